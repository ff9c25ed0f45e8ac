/*
 * Checks the PIN confirmation flow for an account that signed up but never confirmed. The sign-in
 * selector must route it to the PIN screen, with its login in the extras. On that screen an empty
 * PIN gives the app's own error and a wrong PIN gives the server's error with no sign-in. The
 * resend button makes the server mail a new PIN, and the right PIN then opens the main screen with
 * a token stored. The current PIN is always read from backend.server.getPin, so the test never has
 * to know it.
 */
package ru.cynevan.android.ui.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.dao.UserDao;
import ru.cynevan.android.db.model.User;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.login.LoginSelectorActivity;
import ru.cynevan.android.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PinConfirmTest {

    static final String EMAIL = "petr@example.com";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void anUnconfirmedUserIsAskedForThePinWhichMustBeRight() throws Exception {
        // Signed up on an earlier start, as the form does, but the PIN was never entered.
        User user = new User();
        user.putString("login", EMAIL);
        user.putString("email_address", EMAIL);
        user.putString("first_name", "Пётр");
        user.putString("last_name", "Петров");
        UserDao.save(user);
        AccountManager.getInstance().setLogin(EMAIL);
        AccountManager.getInstance().setPassword("secret1");
        // The sign-up request makes the server create the account and its PIN; await blocks until
        // the reply arrives.
        BackendRule.Reply signUp = new BackendRule.Reply();
        ApiClient.getInstance().signUp(user, "secret1", "e", signUp);
        signUp.await();

        LoginSelectorActivity selector = Steps.open(new Intent(BackendRule.app(), LoginSelectorActivity.class));
        Intent toPin = Steps.awaitStarted(selector);
        assertEquals(EMAIL, toPin.getStringExtra(BaseConfirmActivity.EXTRA_USER_LOGIN));
        FragmentActivity pin = Steps.open(toPin);

        // Saving with the field still empty is refused with the app's PIN error toast.
        Steps.click(pin, R.id.btnSave);
        assertEquals(pin.getString(R.string.toast_error_pin_code), Steps.tapAwayToast(pin));

        String mailed = backend.server.getPin(EMAIL);
        // Picks a PIN that is sure to differ from the mailed one: 2222 when the mailed PIN is
        // 1111, and 1111 otherwise.
        Steps.type(pin, R.id.fldPinCode, mailed.equals("1111") ? "2222" : "1111");
        Steps.click(pin, R.id.btnSave);
        // The wrong-PIN text comes from the server and is compared literally; the account must
        // stay signed out.
        assertEquals("Неверный PIN-код", Steps.tapAwayToast(pin));
        assertFalse(AccountManager.getInstance().isLoggedIn());

        // "Send the PIN again": the server mails a new one (asked again in the rare case the new
        // one happens to be the same), and that one is taken.
        for (int i = 0; i < 3 && mailed.equals(backend.server.getPin(EMAIL)); i++) {
            Steps.click(pin, R.id.btnRepeatAgain);
            for (long end = System.currentTimeMillis() + 5000; mailed.equals(backend.server.getPin(EMAIL))
                    && System.currentTimeMillis() < end; ) {
                BackendRule.settle(10);
                Thread.sleep(10);
            }
        }
        assertNotEquals(mailed, backend.server.getPin(EMAIL));
        // The field still holds the wrong PIN, so it is cleared before the new one is typed.
        Steps.click(pin, R.id.btnClearPinCode);
        Steps.type(pin, R.id.fldPinCode, backend.server.getPin(EMAIL));
        Steps.click(pin, R.id.btnSave);

        assertEquals(MainActivity.class.getName(), Steps.awaitStarted(pin).getComponent().getClassName());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertNotNull(AccountManager.getInstance().getToken());
    }
}
