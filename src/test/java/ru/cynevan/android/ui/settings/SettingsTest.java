/*
 * Tests the settings actions reached from the main screen: logout, password change, the about and
 * EULA screens, and the info page. Most tests sign in through the Screens rule, open the main
 * screen with openMain(2), and follow each started intent by hand with Steps.started and
 * Steps.open, because Robolectric does not launch activities. Password tests confirm the result
 * twice: in AccountManager, and by calling ApiClient.register against the server with the expected
 * password. The logout test also checks that the alarm and two app components are switched off,
 * then switched back on by the next sign-in in the same process.
 */
package ru.cynevan.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.cynevan.android.ui.base.Steps.type;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.gcm.GcmBroadcastReceiver;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.login.LoginSelectorActivity;
import ru.cynevan.android.ui.main.MainActivity;
import ru.cynevan.android.ui.main.Screens;
import ru.cynevan.android.ui.settings.about.phone.PhoneAboutActivity;
import ru.cynevan.android.ui.settings.info.BaseInfoActivity;
import ru.cynevan.android.ui.settings.info.phone.PhoneInfoActivity;
import ru.cynevan.android.ui.settings.password.phone.PhonePasswordActivity;
import ru.cynevan.android.utils.scheduling_works.SchedulingLauncher;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The Screens rule supplies signIn, openMain, waitFor and settle, which every test here uses.
     */
    @Rule
    public Screens app = new Screens();

    @Test
    public void logOutStopsTheBillboardAlarmAndGoesBackToTheSignInChoice() {
        app.signIn();
        MainActivity main = app.openMain(2).get();
        // The single alarm asserted next is only scheduled once the club list has loaded, so the
        // test waits for that first.
        Screens.waitFor(() -> Screens.clubsLoaded(main));
        // The same shadow is read three times: before logout, after logout and after the second
        // sign-in, since it lists the alarms scheduled so far.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());

        main.findViewById(R.id.btnLogout).performClick();
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Logout must disable both SchedulingLauncher and GcmBroadcastReceiver, read through the
        // package manager by enabled below.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, enabled(main, SchedulingLauncher.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, enabled(main, GcmBroadcastReceiver.class));
        Intent next = Steps.started(main);
        assertEquals(LoginSelectorActivity.class.getName(), next.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TASK checks that this flag is set whatever other flags
        // the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The next sign-in in the same process arms the alarm again.
        app.signIn();
        app.openMain(1);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The old main activity serves only as a Context here, since component enabled state
        // belongs to the whole package.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, enabled(main, SchedulingLauncher.class));
    }

    @Test
    public void changeThePasswordOnTheBackend() {
        app.signIn();
        MainActivity main = app.openMain(2).get();
        // The clubs page's requests have come back: the new password's session would refuse them.
        Screens.waitFor(() -> Screens.clubsLoaded(main));
        main.findViewById(R.id.btnDropPassword).performClick();
        Intent intent = Steps.started(main);
        assertEquals(PhonePasswordActivity.class.getName(), intent.getComponent().getClassName());
        PhonePasswordActivity screen = Steps.open(intent);

        type(screen, R.id.fldOldPassword, BackendRule.PASSWORD);
        type(screen, R.id.fldNewPassword, "secret7");
        type(screen, R.id.fldRepeatPassword, "secret7");
        screen.findViewById(R.id.btnSend).performClick();
        // The change completes asynchronously, so the test polls until the screen's latest toast
        // is the success message.
        Screens.waitFor(() -> screen.getString(R.string.toast_password_was_changed).equals(Steps.toast(screen)));

        assertEquals("secret7", AccountManager.getInstance().getPassword());
        assertNull(signIn("secret7").error);
        // The screen finishes only after a delay, so time is settled before the check.
        Screens.settle(600);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongOldPasswordOrAMismatchedRepeatIsNotSent() {
        app.signIn();
        // No main screen is needed here: the password screen is opened directly after sign-in.
        PhonePasswordActivity screen = Steps.open(new Intent(BackendRule.app(), PhonePasswordActivity.class));

        type(screen, R.id.fldOldPassword, "wrong1");
        type(screen, R.id.fldNewPassword, "secret7");
        type(screen, R.id.fldRepeatPassword, "secret7");
        screen.findViewById(R.id.btnSend).performClick();
        assertEquals(screen.getString(R.string.toast_old_password_not_equal_invalid), Steps.toast(screen));

        type(screen, R.id.fldOldPassword, BackendRule.PASSWORD);
        type(screen, R.id.fldRepeatPassword, "secret8");
        // A mismatched repeat shows an inline error on the field as soon as it is typed, before
        // Send is pressed.
        assertNotNull(((EditText) screen.findViewById(R.id.fldRepeatPassword)).getError());
        screen.findViewById(R.id.btnSend).performClick();
        assertEquals(screen.getString(R.string.toast_password_not_equal_confirmation_invalid), Steps.toast(screen));

        // Settling as long as in the success case makes the not-finishing check meaningful, and
        // the old password must still be stored and still accepted by the server.
        Screens.settle(600);
        assertEquals(BackendRule.PASSWORD, AccountManager.getInstance().getPassword());
        assertNull(signIn(BackendRule.PASSWORD).error);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndTheEulaIsLoaded() {
        app.signIn();
        MainActivity main = app.openMain(2).get();

        main.findViewById(R.id.btnAboutApp).performClick();
        Intent intent = Steps.started(main);
        assertEquals(PhoneAboutActivity.class.getName(), intent.getComponent().getClassName());
        Activity about = Steps.open(intent);
        assertEquals("Версия 1.0", ((TextView) about.findViewById(R.id.lbVersion)).getText().toString());

        // The EULA button is found on the main screen, not on the about screen opened just above.
        main.findViewById(R.id.eula).performClick();
        intent = Steps.started(main);
        assertEquals(EulaActivity.class.getName(), intent.getComponent().getClassName());
        Activity eula = Steps.open(intent);
        // The shadow's last loaded URL shows which page the WebView was given, here a bundled
        // asset.
        assertEquals("file:///android_asset/eula.html",
                shadowOf((WebView) eula.findViewById(R.id.content)).getLastLoadedUrl());
    }

    @Test
    public void theInfoPageShowsTheTitleAndPageItIsStartedWith() {
        // No sign-in happens in this test: the info page works from its two extras alone.
        Intent intent = new Intent(BackendRule.app(), PhoneInfoActivity.class);
        intent.putExtra(BaseInfoActivity.EXTRA_TITLE, "Помощь");
        intent.putExtra(BaseInfoActivity.EXTRA_RESOURCE, "http://help.example/faq.html");
        Activity info = Steps.open(intent);

        assertEquals("Помощь", ((TextView) info.findViewById(R.id.lbTitle)).getText().toString());
        assertEquals("http://help.example/faq.html",
                shadowOf((WebView) info.findViewById(R.id.info)).getLastLoadedUrl());

        // Without the page it has nothing to show and closes.
        intent.removeExtra(BaseInfoActivity.EXTRA_RESOURCE);
        // The same intent without the resource extra opens an activity that is already finishing.
        assertTrue(Steps.open(intent).isFinishing());
    }

    private static int enabled(Context context, Class<?> component) {
        // An Android component that was never set reports COMPONENT_ENABLED_STATE_DEFAULT, so the
        // asserts above pass only for a state the app wrote explicitly.
        return context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, component));
    }

    private static BackendRule.Reply signIn(String password) {
        // Calls register with BackendRule.LOGIN and the given password and blocks on await, so the
        // error field is null only when the server accepts that password.
        BackendRule.Reply reply = new BackendRule.Reply();
        ApiClient.getInstance().register(BackendRule.LOGIN, password, reply);
        return reply.await();
    }
}
