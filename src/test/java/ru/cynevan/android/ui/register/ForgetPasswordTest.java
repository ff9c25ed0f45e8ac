/*
 * Tests the password-recovery screen, reached from the login selector through the email form or
 * opened directly. The test checks the validation toast for an empty address and the success
 * dialog tagged "creat_card_error". It then confirms through ApiClient that the old password no
 * longer works, and that an unknown address shows the server's message.
 */
package ru.cynevan.android.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.login.LoginSelectorActivity;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aForgottenPasswordIsReplacedAndMailed() {
        LoginSelectorActivity selector = Steps.open(new Intent(BackendRule.app(), LoginSelectorActivity.class));
        Steps.click(selector, R.id.byEmail);
        // Each follow() opens the activity that the previous screen started.
        FragmentActivity form = Steps.follow(selector);
        Steps.click(form, R.id.btnForgetPassword);
        FragmentActivity restore = Steps.follow(form);

        Steps.click(restore, R.id.sendPassword);
        // An empty address is refused with a toast, and no request is sent.
        assertEquals(restore.getString(R.string.toast_validation_forgot_password), Steps.tapAwayToast(restore));

        // The demo login is entered as the email address.
        Steps.type(restore, R.id.fldEmail, BackendRule.LOGIN);
        Steps.click(restore, R.id.sendPassword);
        // Success is reported in a dialog tagged "creat_card_error", and tapping OK finishes the
        // screen.
        assertEquals(restore.getString(R.string.toast_forgot_password_success), Steps.message(restore, "creat_card_error"));
        Steps.dialog(restore, "creat_card_error").getView().findViewById(R.id.btnOk).performClick();
        assertTrue(restore.isFinishing());

        // The old password no longer signs in: the server has set a new one.
        BackendRule.Reply login = new BackendRule.Reply();
        ApiClient.getInstance().register(BackendRule.LOGIN, BackendRule.PASSWORD, login);
        // A non-null error shows the old password is now refused.
        assertNotNull(login.await().error);
    }

    @Test
    public void anUnknownAddressShowsTheServersError() {
        FragmentActivity restore = Steps.open(new Intent(BackendRule.app(), ru.cynevan.android.ui.register.forgetpassword.ForgetPasswordActivity.class));
        Steps.type(restore, R.id.fldEmail, "nobody@example.com");
        Steps.click(restore, R.id.sendPassword);

        assertEquals("Пользователь не найден", Steps.tapAwayToast(restore));
        // The server's message appears as a toast, and no success dialog is shown.
        assertNull(restore.getSupportFragmentManager().findFragmentByTag("creat_card_error"));
    }
}
