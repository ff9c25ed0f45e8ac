/*
 * Each network's sign-in is driven by chaining screens by hand. choose starts the sign-in choice,
 * presses a button and captures the intent it started. SocialServers.back then returns results
 * from one screen to the screen that started it, and mainScreen asserts the final MainActivity
 * start. The login saved in AccountManager is a network letter followed by the network's user id:
 * v2051, f100042 or g777. The stored password is the network token. Further tests cover a Google
 * account with no granted token and offline button presses.
 */
package ru.cynevan.android.ui.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;

import com.facebook.LoginActivity;
import com.vk.sdk.VKServiceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.db.model.User;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.login.LoginSelectorActivity;
import ru.cynevan.android.ui.main.MainActivity;
import ru.cynevan.android.utils.GoogleAuthScope;
import su.elreza.android.social.ui.facebook.FacebookActivity;
import su.elreza.android.social.ui.vk.VKActivity;
import su.elreza.android.social.utils.SocialServers;

/**
 * Sign-in with VK, Facebook and Google from the sign-in choice: the network's SDK (or the Google
 * account picker) hands back a token, the app signs up on the stand-in backend or, when the account
 * exists, logs in, and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public SocialServers social = new SocialServers();

    /**
     * choose and the offline test set this controller, and mainScreen and back read it, so each
     * test must start the selector before using them.
     */
    private ActivityController<LoginSelectorActivity> selector;

    /** Opens the sign-in choice and clicks the button: the screen that it starts comes over it. */
    private Intent choose(int button) {
        selector = Steps.start(new Intent(BackendRule.app(), LoginSelectorActivity.class));
        selector.get().findViewById(button).performClick();
        // The started intent is captured before cover, and is returned so the test can open that
        // screen and later answer it.
        Intent next = Steps.awaitStarted(selector.get());
        SocialServers.cover(selector);
        return next;
    }

    /** The main screen that the sign-in has opened. */
    private Intent mainScreen() {
        // The next activity started from the sign-in choice must be MainActivity, and its intent
        // is returned so tests can check its extras.
        Intent main = Steps.awaitStarted(selector.get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    @Test
    public void vkSignInRegistersANewAccount() {
        // The users.get reply must be scripted before the VK screen asks for the profile after
        // login.
        social.reply("api.vk.com/method/users.get", SocialServers.VK_USER);
        Intent vkScreen = choose(R.id.btn_login_vk);
        ActivityController<VKActivity> vk = Steps.start(vkScreen);
        // The VK screen starts the SDK's own login activity at once, and this intent is later
        // answered with back.
        Intent login = Steps.awaitStarted(vk.get());
        assertEquals(VKServiceActivity.class.getName(), login.getComponent().getClassName());

        SocialServers.cover(vk);
        // The token is set before the login result is delivered, so the VK screen finds it when it
        // resumes.
        SocialServers.vkToken();
        SocialServers.back(vk, login, Activity.RESULT_OK, new Intent());
        assertEquals("sex, photo_100, bdate, contacts", social.await("api.vk.com/method/users.get").param("fields"));
        BackendRule.waitFor(vk.get()::isFinishing);
        // This form of back copies the finished VK screen's result to the selector's pending
        // request.
        SocialServers.back(selector, vkScreen, vk.get());

        Intent main = mainScreen();
        // A new account opens page 0 and asks to edit the birthday, while a returning Google user
        // below gets page 1.
        assertEquals(0, main.getIntExtra("default_page", -1));
        assertTrue(main.getBooleanExtra("show_edit_birthday", false));
        assertEquals("v2051", AccountManager.getInstance().getLogin());
        assertEquals("vk-token", AccountManager.getInstance().getPassword());
        User user = AccountManager.getInstance().getUser();
        assertEquals("Иван", user.getString("first_name"));
        assertEquals("ivan@example.com", user.getString("email_address"));
        assertEquals("+79161234567", user.getString("phone_number"));
        assertTrue(backend.onBackend("v2051").optBoolean("social"));
    }

    @Test
    public void facebookSignInRegistersANewAccount() {
        Intent facebookScreen = choose(R.id.btn_login_facebook);
        ActivityController<FacebookActivity> facebook = Steps.start(facebookScreen);
        Intent login = Steps.awaitStarted(facebook.get());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        SocialServers.cover(facebook);
        SocialServers.facebookToken("email", "user_birthday");
        SocialServers.facebookUser();
        // The SDK login result is delivered with no data intent, since the token comes from
        // facebookToken above.
        SocialServers.back(facebook, login, Activity.RESULT_OK, null);
        BackendRule.waitFor(facebook.get()::isFinishing);
        SocialServers.back(selector, facebookScreen, facebook.get());

        assertEquals(0, mainScreen().getIntExtra("default_page", -1));
        assertEquals("f100042", AccountManager.getInstance().getLogin());
        assertEquals("fb-token", AccountManager.getInstance().getPassword());
        assertEquals("ivan@example.com", AccountManager.getInstance().getUser().getString("email_address"));
        assertTrue(backend.onBackend("f100042").optBoolean("social"));
    }

    /** Signs in with the Google account that the account picker answers with. */
    private Intent signInWithGoogle() {
        Intent picker = choose(R.id.btn_login_google_plus);
        // The picker's component must be the one Android's newChooseAccountIntent builds for
        // accounts of type com.google.
        assertEquals(android.accounts.AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"},
                false, null, null, null, null).getComponent(), picker.getComponent());
        // The reply carries the account name and type, as a real account picker would return them.
        SocialServers.back(selector, picker, Activity.RESULT_OK, new Intent()
                .putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, "ivan@gmail.com")
                .putExtra(android.accounts.AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        return mainScreen();
    }

    @Test
    public void googleSignInRegistersANewAccountAndLogsInTheNextTime() {
        Account account = new Account("ivan@gmail.com", "com.google");
        android.accounts.AccountManager accounts = android.accounts.AccountManager.get(BackendRule.app());
        accounts.addAccountExplicitly(account, null, null);
        // The token is stored under the app's OAuth scope, so the sign-in can read it without
        // asking the user.
        accounts.setAuthToken(account, GoogleAuthScope.buildOauthScope(), "g-token");
        social.reply("www.googleapis.com/plus/v1/people/me", "{\"id\":\"777\",\"name\":{\"familyName\":\"Петров\","
                + "\"givenName\":\"Иван\"},\"emails\":[{\"value\":\"ivan@gmail.com\",\"type\":\"account\"}],"
                + "\"image\":{\"url\":\"https://lh3.example/photo.jpg?sz=50\"},\"gender\":\"male\",\"birthday\":\"1990-03-15\"}");

        assertEquals(0, signInWithGoogle().getIntExtra("default_page", -1));
        assertEquals("g-token", social.await("www.googleapis.com/plus/v1/people/me").param("access_token"));
        assertEquals("g777", AccountManager.getInstance().getLogin());
        // display_name joins familyName and givenName with a space, in that order, from the
        // scripted people reply.
        assertEquals("Петров Иван", AccountManager.getInstance().getUser().getString("display_name"));
        assertTrue(backend.onBackend("g777").optBoolean("social"));

        AccountManager.getInstance().logout();
        // After logout the same Google account is signed in again, and page 1 instead of 0 shows
        // that the existing account was logged into.
        assertEquals(1, signInWithGoogle().getIntExtra("default_page", -1));
        assertEquals("g777", AccountManager.getInstance().getLogin());
        assertTrue(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void aGoogleAccountWithoutAGrantedTokenShowsTheRefusal() {
        // The account is added with no auth token for the scope, so the sign-in must stop at the
        // permission step.
        android.accounts.AccountManager.get(BackendRule.app())
                .addAccountExplicitly(new Account("ivan@gmail.com", "com.google"), null, null);
        Intent picker = choose(R.id.btn_login_google_plus);
        SocialServers.back(selector, picker, Activity.RESULT_OK, new Intent()
                .putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, "ivan@gmail.com"));

        // The request_error dialog shows NeedPermission, no activity starts, and the server holds
        // no g777 record.
        assertEquals("NeedPermission", Steps.message(selector.get(), "request_error"));
        assertNull(shadowOf(selector.get()).getNextStartedActivity());
        assertNull(backend.onBackend("g777"));
    }

    @Test
    public void offlineTheNetworkButtonsSaySoAndStartNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) BackendRule.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        selector = Steps.start(new Intent(BackendRule.app(), LoginSelectorActivity.class));
        for (int button : new int[] {R.id.btn_login_vk, R.id.btn_login_facebook, R.id.btn_login_google_plus}) {
            selector.get().findViewById(button).performClick();
            assertEquals(selector.get().getString(R.string.toast_internet_error), Steps.message(selector.get(), "creat_card_error"));
            ((DialogFragment) selector.get().getSupportFragmentManager().findFragmentByTag("creat_card_error")).dismiss();
            BackendRule.settle(0);
            assertNull(shadowOf(selector.get()).getNextStartedActivity());
        }
    }
}
