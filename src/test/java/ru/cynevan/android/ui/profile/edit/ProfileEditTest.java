/*
 * Tests the profile page, page 0 of MainActivity, using the Screens rule for sign-in, the backend
 * and waiting. openProfile opens the page and waits until the reload from the backend shows the
 * expected phone. Edits are saved when the screen pauses, and the tests then wait for the backend
 * record of that login to change. The birthday is set in a DatePickerDialog reached through a
 * child fragment, and a birthday the backend refuses is rolled back locally.
 */
package ru.cynevan.android.ui.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static ru.cynevan.android.ui.base.Steps.text;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.BackendRule.Reply;
import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.api.SocialNetwork;
import ru.cynevan.android.db.dao.UserDao;
import ru.cynevan.android.db.model.User;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.main.MainActivity;
import ru.cynevan.android.ui.main.Screens;
import su.elreza.android.util.DateFormatter;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @Rule
    public Screens app = new Screens();

    @Test
    public void phoneGenderAndBirthdayAreSavedToTheBackend() {
        app.signIn();
        // The phone passed in is the one the backend holds for this account, so the wait ends when
        // the reload is done.
        ActivityController<MainActivity> screen = openProfile("+7 (916)123-45-67");
        MainActivity main = screen.get();
        assertEquals("Иван Петров", text(main, R.id.fullname));

        // Calendar months are 0-based, so JANUARY gives 01 in the label.
        pickBirthday(main, 1985, Calendar.JANUARY, 2);
        assertEquals("Дата рождения: 02.01.1985", text(main, R.id.lbBirthday));
        ((EditText) main.findViewById(R.id.fldPhoneNumber)).setText("9035551234");
        main.findViewById(R.id.rbtnFemale).performClick();
        // Pausing the screen triggers the save.
        screen.pause();

        // The ten typed digits are sent with a +7 prefix and without the mask's formatting.
        Screens.waitFor(() -> "+79035551234".equals(app.onBackend(BackendRule.LOGIN).optString("phone")));
        assertEquals("f", app.onBackend(BackendRule.LOGIN).optString("gender"));
        // The backend keeps the birthday as yyyy/MM/dd.
        assertEquals("1985/01/02", app.onBackend(BackendRule.LOGIN).optString("birthday"));
    }

    @Test
    public void aBirthdayPickedAfterTheScreenTurnsIsTaken() {
        app.signIn();
        ActivityController<MainActivity> screen = openProfile("+7 (916)123-45-67");
        screen.get().findViewById(R.id.btnChangeBirthday).performClick();
        // The picker is shown, then the activity is recreated with the picker still open;
        // settle(100) lets the restored dialog show again before it is found anew.
        Screens.settle(0);
        screen.recreate();
        Screens.settle(100);

        setBirthday(screen.get(), 1985, Calendar.JANUARY, 2);
        assertEquals("Дата рождения: 02.01.1985", text(screen.get(), R.id.lbBirthday));
    }

    @Test
    public void aSocialAccountAlsoEditsItsEmail() {
        signInWithVk();
        ActivityController<MainActivity> screen = openProfile("+7 (916)111-22-33");
        MainActivity main = screen.get();
        EditText email = (EditText) main.findViewById(R.id.fldEmailAddress);
        // A social account gets an editable e-mail field, and the plain e-mail label is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.emailContainer).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.email).getVisibility());

        // A wrong address is marked and nothing is saved.
        email.setText("anna@");
        // Pausing with an invalid address marks the field and leaves the stored e-mail empty.
        screen.pause();
        assertNotNull(email.getError());
        assertEquals("", AccountManager.getInstance().getUser().getString("email_address"));

        screen.resume();
        // On resume the field is reloaded from the stored, still empty value.
        Screens.waitFor(() -> email.getText().length() == 0);
        email.setText("anna@mail.example");
        screen.pause();
        // The backend record is looked up under the social login "v77".
        Screens.waitFor(() -> "anna@mail.example".equals(app.onBackend("v77").optString("email")));
    }

    @Test
    public void aShortPhoneIsMarkedAndNotSaved() {
        app.signIn();
        ActivityController<MainActivity> screen = openProfile("+7 (916)123-45-67");
        EditText phone = (EditText) screen.get().findViewById(R.id.fldPhoneNumber);
        // A number pasted whole, a digit longer than the mask holds, is cut to it.
        phone.setText("89035551234");
        // The mask keeps ten digits after +7, so 8903555123 is shown and the final 4 is dropped.
        assertEquals("+7 (890)355-51-23", phone.getText().toString());

        phone.setText("903555");
        screen.pause();
        // Six digits are too short; the field is marked and the stored phone is unchanged.
        assertNotNull(phone.getError());
        assertEquals("9161234567", AccountManager.getInstance().getUser().getString("phone_number"));
    }

    @Test
    public void aBirthdayTheBackendDidNotTakeIsRolledBack() throws Exception {
        app.signIn();
        MainActivity main = openProfile("+7 (916)123-45-67").get();
        // Offline before the pick, so the save of the birthday fails.
        app.goOffline();

        pickBirthday(main, 1985, Calendar.JANUARY, 2);
        String offline = main.getString(R.string.toast_internet_error);
        Screens.waitFor(() -> offline.equals(Steps.toast(main)));
        // The label and the stored birthday both return to the value held before the pick.
        assertEquals("Дата рождения: 17.05.1990", text(main, R.id.lbBirthday));
        assertEquals("1990/05/17", DateFormatter.format("yyyy/MM/dd",
                AccountManager.getInstance().getUser().getLong("birthday")));
    }

    /** The profile page, once its reload from the backend has shown this phone number. */
    private ActivityController<MainActivity> openProfile(String phone) {
        ActivityController<MainActivity> screen = app.openMain(0);
        EditText field = (EditText) screen.get().findViewById(R.id.fldPhoneNumber);
        // Waits for the backend reload, then settles so the page's own posted work is done before
        // the test edits it.
        Screens.waitFor(() -> phone.equals(field.getText().toString()));
        Screens.settle(100);
        return screen;
    }

    private static void pickBirthday(MainActivity main, int year, int month, int day) {
        main.findViewById(R.id.btnChangeBirthday).performClick();
        // settle(0) runs the showing of the picker so that setBirthday can find it.
        Screens.settle(0);
        setBirthday(main, year, month, day);
    }

    /** Sets the date in the open birthday picker. */
    private static void setBirthday(MainActivity main, int year, int month, int day) {
        // The picker is a child fragment of ProfileEditFragment, found by tag each time, so it
        // also works after a recreate.
        DialogFragment picker = (DialogFragment) Steps.fragment(main, ProfileEditFragment.class)
                .getChildFragmentManager().findFragmentByTag("birthday_dialog");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        dialog.updateDate(year, month, day);
        // Only the positive button applies the date.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(0);
    }

    /** A VK account as the sign-in choice makes it: sign-up with the SDK's token, then its data. */
    private static void signInWithVk() {
        User user = new User();
        user.putString("login", "v77");
        user.putString("first_name", "Анна");
        user.putString("last_name", "Смирнова");
        user.putString("email_address", "");
        user.putString("phone_number", "9161112233");
        user.putBoolean("sex", false);
        user.putBoolean("is_social", true);
        user.putLong("birthday", DateFormatter.parseDate("yyyy/MM/dd", "1992/03/04"));
        Reply signUp = new Reply();
        ApiClient.getInstance().signUp(user, "vk-token", SocialNetwork.Vkontakte.getCode(), signUp);
        signUp.await();
        // The user is saved locally only after sign-up returns, and before the account is set up
        // to use it.
        UserDao.save(user);
        AccountManager account = AccountManager.getInstance();
        account.setLogin("v77");
        account.setPassword("vk-token");
        account.setToken(signUp.data.optString("stoken"));
        Reply saved = new Reply();
        ApiClient.getInstance().saveGeneralInfo(saved);
        saved.await();
    }
}
