/*
 * Tests the sign-in flow: the e-mail form, the upgrade demand, a failing profile save, the
 * empty-password check, the server address choice and the support mail link. Screens are reached
 * as the user reaches them, starting from LoginSelectorActivity, and are followed through their
 * started intents. Errors show as dialog fragments found by tag. assertOnlyShown checks that the
 * wait overlay has closed behind an error.
 */
package ru.cynevan.android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.BackendUrl;
import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.main.MainActivity;
import ru.cynevan.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The e-mail sign-in form, reached from the sign-in choice as the user reaches it. */
    static FragmentActivity loginForm() {
        LoginSelectorActivity selector = Steps.open(new Intent(BackendRule.app(), LoginSelectorActivity.class));
        Steps.click(selector, R.id.byEmail);
        return Steps.follow(selector);
    }

    /** The dialog is the only one still showing: the wait overlay has closed. */
    private static void assertOnlyShown(Dialog dialog) {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown == dialog || !shown.isShowing());
        }
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndTheRightOneOpensTheMainScreen() {
        FragmentActivity form = loginForm();
        Steps.type(form, R.id.fldEmail, BackendRule.LOGIN);
        Steps.type(form, R.id.fldPassword, "wrong1");
        Steps.click(form, R.id.btnLogin);

        // A wrong password shows the dialog tagged "creat_card_error", and the account stays
        // signed out.
        assertEquals(form.getString(R.string.toast_email_or_password_is_wrong), Steps.message(form, "creat_card_error"));
        assertFalse(AccountManager.getInstance().isLoggedIn());

        // The dialog is dismissed before retrying, so the next lookup by tag is not this one.
        Steps.dialog(form, "creat_card_error").dismiss();
        Steps.type(form, R.id.fldPassword, BackendRule.PASSWORD);
        Steps.click(form, R.id.btnLogin);

        // awaitStarted waits for the asynchronous sign-in to start MainActivity on page 1.
        Intent main = Steps.awaitStarted(form);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("default_page", 0));
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals(BackendRule.LOGIN, AccountManager.getInstance().getLogin());
    }

    @Test
    public void anAppOlderThanTheServersMinimumIsToldToUpgradeAndNotKeptWaiting() throws Exception {
        // Set on the seed before signing in, so that the server demands a newer app.
        backend.server.seed.put("min_version", "1.1");
        FragmentActivity form = loginForm();
        Steps.type(form, R.id.fldEmail, BackendRule.LOGIN);
        Steps.type(form, R.id.fldPassword, BackendRule.PASSWORD);
        Steps.click(form, R.id.btnLogin);

        assertEquals(form.getString(R.string.server_must_upgrade), Steps.message(form, "upgrade_dialog"));
        // Lets the wait overlay close before checking that only the upgrade dialog remains.
        BackendRule.settle(500);
        assertOnlyShown(Steps.dialog(form, "upgrade_dialog").getDialog());
    }

    @Test
    public void aProfileSaveThatFailsShowsTheErrorAndClosesTheWait() throws Exception {
        // As after a social sign-up: the profile is saved while the wait overlay shows.
        backend.signIn();
        LoginSelectorActivity selector = Steps.open(new Intent(BackendRule.app(), LoginSelectorActivity.class));
        backend.goOffline();
        selector.loadProfile();

        BackendRule.waitFor(() -> selector.getSupportFragmentManager().findFragmentByTag("creat_card_error") != null);
        BackendRule.settle(500);
        assertOnlyShown(Steps.dialog(selector, "creat_card_error").getDialog());
    }

    @Test
    public void anEmptyPasswordIsRefusedWithoutAsking() {
        FragmentActivity form = loginForm();
        Steps.type(form, R.id.fldEmail, BackendRule.LOGIN);
        Steps.click(form, R.id.btnLogin);

        assertEquals(form.getString(R.string.toast_validation_error), Steps.message(form, "creat_card_error"));
        // No request is made, so the button is still enabled.
        assertTrue(form.findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void theServerAddressChangedOnTheFormIsKeptForTheNextStart() throws Exception {
        // Port 0 lets the second server take any free port.
        BackendServer other = BackendServer.start(0);
        try {
            FragmentActivity form = loginForm();
            Steps.click(form, R.id.selectServer);
            // The dialog shows the address currently in use, which is the rule's server.
            assertEquals(backend.server.getUrl(),
                    Steps.text(Steps.dialog(form, "select_server_dialog").getView(), R.id.server));

            Steps.type(Steps.dialog(form, "select_server_dialog").getView(), R.id.server, other.getUrl());
            Steps.dialog(form, "select_server_dialog").getView().findViewById(R.id.saveServer).performClick();
            BackendRule.settle(100);

            // The next start: App.onCreate loads the saved address over the built-in one.
            BackendUrl.url = "https://backend.example:8080/Amber1";
            BackendUrl.loadUrl(BackendRule.app());
            assertEquals(other.getUrl(), BackendUrl.url);
        } finally {
            // Stopped in finally, so that a failed assertion does not leave the second server
            // running.
            other.stop();
        }
    }

    @Test
    public void connectWithUsOffersTheMailAppsForSupport() {
        LoginSelectorActivity selector = Steps.open(new Intent(BackendRule.app(), LoginSelectorActivity.class));
        Steps.click(selector, R.id.btnConnectWithUs);

        // The tap starts a chooser titled with the support string, wrapping an ACTION_SENDTO mail
        // intent with a mailto URI.
        Intent chooser = Steps.awaitStarted(selector);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(selector.getString(R.string.btn_connect_with_us_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:info@contact.example"), mail.getData());
    }
}
