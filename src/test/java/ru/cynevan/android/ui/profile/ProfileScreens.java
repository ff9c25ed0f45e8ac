/*
 * Makes every profile test start with the demo user signed in, and gathers the steps those tests
 * share: starting the user-data and selector screens by Intent, giving the user an avatar through
 * ApiClient, and finding list rows by their title. Selector screens learn which list to show from
 * a string extra holding the SelectorType name.
 */
package ru.cynevan.android.ui.profile;

import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.robolectric.android.controller.ActivityController;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.profile.selector.BaseSelectorActivity;
import ru.cynevan.android.ui.profile.selector.SelectorType;
import su.elreza.android.util.ViewUtils;

/**
 * The stand-in backend with the demo user signed in, plus the steps of the profile tests: the
 * screens the profile page starts, with the Intents it sends, and the rows of their lists.
 */
public class ProfileScreens extends BackendRule {

    @Override
    protected void before() throws Exception {
        // The parent rule's setup runs first, and signing in comes after it.
        super.before();
        signIn();
    }

    /** "Change details" on the profile page. */
    public UserDataActivity openUserData() {
        return Steps.open(new Intent(app(), UserDataActivity.class));
    }

    /**
     * Gives the demo user an avatar, as a sign-up with a photo does: uploaded, and its crc in the
     * profile. UserDataActivity shows the avatar by its URL and fails for a profile without one.
     */
    public void uploadAvatar(File picture) {
        Reply upload = new Reply();
        // await() blocks until the reply arrives, so the upload has finished before its error is
        // checked.
        ApiClient.getInstance().uploadUserPic(picture.getAbsolutePath(), upload);
        assertNull(upload.await().error);
        Reply profile = new Reply();
        // Reloading the profile after the upload is what brings the new avatar's crc into it;
        // doing it before the upload would read the old profile.
        ApiClient.getInstance().loadGeneralInfo(profile);
        assertNull(profile.await().error);
    }

    /** "Interests", "Cards in use" or "Key dates" on the profile page. */
    public BaseSelectorActivity openSelector(SelectorType type) {
        return startSelector(type).get();
    }

    /** The same, with its controller. */
    public ActivityController<BaseSelectorActivity> startSelector(SelectorType type) {
        Intent intent = new Intent(app(), ViewUtils.resolveActivity(app(), BaseSelectorActivity.class));
        // The type is sent as its enum name, so renaming a SelectorType constant changes the extra
        // the screen receives.
        intent.putExtra(BaseSelectorActivity.EXTRA_SELECTOR_TYPE, type.name());
        return Steps.start(intent);
    }

    /** The shown row of the list whose lbName text starts with the title. */
    public static View row(ListView list, String title) {
        // Only the rows currently laid out are searched, so a row scrolled out of view is not
        // found and the test fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A prefix match lets a title find a row with more text after it: "Серёжа" matches
            // "Серёжа 05/03". The first matching row wins.
            if (((TextView) row.findViewById(R.id.lbName)).getText().toString().startsWith(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
