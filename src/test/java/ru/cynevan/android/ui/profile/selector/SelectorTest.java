/*
 * Checks the profile selector screen for interests and for bank cards in use. Each test opens
 * BaseSelectorActivity for one SelectorType. It then waits with loaded until the list shows the
 * expected number of rows, flips row toggles found by their title, and saves. The saved choice is
 * read back from app.onBackend() as a comma-separated string.
 */
package ru.cynevan.android.ui.profile.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.profile.ProfileScreens;
import ru.cynevan.android.ui.profile.selector.fragment.InterestsSelectorFragment;
import ru.cynevan.android.ui.profile.selector.fragment.InterestsSelectorFragment2;

/**
 * My interests, and the bank cards I use (BaseSelectorActivity with each selector).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectorTest {

    @Rule
    public ProfileScreens app = new ProfileScreens();

    @Test
    public void myInterestsArePickedAndSaved() {
        // The catalogue is stored; the screen shows it at once while the server is busy.
        BackendRule.Reply catalogue = new BackendRule.Reply();
        // The interest catalogue is requested and awaited before the screen opens, so it is
        // already stored when the selector starts.
        ApiClient.getInstance().loadInterestList(catalogue);
        catalogue.await();
        BaseSelectorActivity screen;
        ListView list;
        synchronized (app.server) {
            screen = app.openSelector(SelectorType.INTERESTS);
            Steps.fragment(screen, InterestsSelectorFragment2.class);
            list = loaded(screen, 5);
            // A switch flipped before my interests come stays as flipped.
            Steps.flip(toggle(list, "Кино", R.id.chkInterests));
        }
        // Спорт turning checked shows that the user's own interests have arrived. Кино must still
        // be checked after that, so the arrival must not undo the earlier flip.
        BackendRule.waitFor(() -> toggle(list, "Спорт", R.id.chkInterests).isChecked());
        assertEquals(true, toggle(list, "Кино", R.id.chkInterests).isChecked());

        Steps.flip(toggle(list, "Спорт", R.id.chkInterests));
        Steps.click(screen.findViewById(R.id.btnSave));

        // The screen finishing signals that the save has completed, so the stored value can be
        // read after it.
        BackendRule.waitFor(screen::isFinishing);
        assertEquals("2,3", app.onBackend().optString("interests"));
    }

    @Test
    public void myInterestsAreShownAgainAfterTheScreenTurns() {
        ActivityController<BaseSelectorActivity> screen = app.startSelector(SelectorType.INTERESTS);
        loaded(screen.get(), 5);
        // recreate rebuilds the activity the way a configuration change would, and the list must
        // load again.
        screen.recreate();

        ListView list = loaded(screen.get(), 5);
        // The refresh lists all interests first and marks mine when its second request answers.
        BackendRule.waitFor(() -> toggle(list, "Спорт", R.id.chkInterests).isChecked());
    }

    @Test
    public void theBankCardsIUseArePickedAndSaved() {
        BaseSelectorActivity screen = app.openSelector(SelectorType.CARDS_IN_USAGE);
        Steps.fragment(screen, InterestsSelectorFragment.class);
        ListView list = loaded(screen, 3);
        // Visa starts checked, so the user's existing card choice must be applied before any flip.
        assertEquals(true, toggle(list, "Visa", R.id.chkCard).isChecked());

        Steps.flip(toggle(list, "Master Card", R.id.chkCard));
        // The test waits until the flip shows, so the save sends both cards.
        BackendRule.waitFor(() -> toggle(list, "Master Card", R.id.chkCard).isChecked());
        Steps.click(screen.findViewById(R.id.btnSave));

        BackendRule.waitFor(screen::isFinishing);
        assertEquals("1,2", app.onBackend().optString("creditcards"));
    }

    @Test
    public void interestsThatCouldNotLoadCanBeRetried() throws Exception {
        app.goOffline();
        BaseSelectorActivity screen = app.openSelector(SelectorType.INTERESTS);
        View error = screen.findViewById(R.id.errorView);
        // Offline, the failed load must make the error view visible.
        BackendRule.waitFor(() -> error.getVisibility() == View.VISIBLE);

        app.goOnline();
        Steps.click(screen.findViewById(R.id.btnRepeat));
        loaded(screen, 5);
        // After a retry online, the rows load and the error view must be hidden again.
        assertEquals(View.GONE, error.getVisibility());
    }

    /** The selector's list once it shows this many rows from the backend. */
    private static ListView loaded(BaseSelectorActivity screen, int rows) {
        ListView list = (ListView) screen.findViewById(R.id.lvSelector);
        // The adapter check comes first, because a list with no adapter yet also has a row count.
        BackendRule.waitFor(() -> list.getAdapter() != null && list.getChildCount() == rows);
        BackendRule.settle(500);
        return list;
    }

    private static CompoundButton toggle(ListView list, String title, int id) {
        View toggle = ProfileScreens.row(list, title).findViewById(id);
        // A toggle that is not shown would mean the row uses another layout, so the test fails
        // here rather than flipping a hidden view.
        assertTrue(toggle.isShown());
        return (CompoundButton) toggle;
    }
}
