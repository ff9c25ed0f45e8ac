/*
 * Runs the account flows against the BackendServer that BackendRule starts for each test. A full
 * sign-in must leave a stored user whose name and phone came from the profile request. A restart
 * after only the login step is simulated by clearing AccountManager's static instance through
 * reflection, and the user must still be found. E-mail sign-up must refuse a PIN other than the
 * one the server issued and accept the right one. The right PIN returns a session token that then
 * authorizes the club list request.
 */
package ru.cynevan.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.BackendRule.Reply;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.api.SocialNetwork;
import ru.cynevan.android.db.dao.UserDao;
import ru.cynevan.android.db.model.User;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void signInStoresTheSessionAndLoadsTheProfile() {
        backend.signIn();

        AccountManager account = AccountManager.getInstance();
        assertTrue(account.isLoggedIn());
        // signIn saved only login and email_address, so the name and phone asserted next must have
        // come from loadGeneralInfo.
        User user = UserDao.getById(account.getUserId());
        assertEquals(BackendRule.LOGIN, user.getString("login"));
        assertEquals("Иван", user.getString("first_name"));
        assertEquals("Петров", user.getString("last_name"));
        assertEquals("9161234567", user.getString("phone_number"));
    }

    @Test
    public void aRestartBeforeTheProfileLoadsStillFindsTheSignedInUser() throws Exception {
        Reply login = new Reply();
        ApiClient.getInstance().register(BackendRule.LOGIN, BackendRule.PASSWORD, login);
        assertNull(login.await().error);
        // Unlike BackendRule.signIn, this stops after storing the login, before any profile
        // request.
        User user = new User();
        user.putString("login", BackendRule.LOGIN);
        UserDao.save(user);
        AccountManager.getInstance().setLogin(BackendRule.LOGIN);

        Field instance = AccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next getInstance() build a new
        // AccountManager, which init then fills from the stored state only.
        instance.set(null, null);
        AccountManager.getInstance().init(BackendRule.app());
        assertEquals(BackendRule.LOGIN, AccountManager.getInstance().getUser().getString("login"));
    }

    @Test
    public void signUpIsCompletedOnlyByTheMailedPin() {
        String login = "new@example.com";
        User user = new User();
        user.putString("login", login);
        Reply signUp = new Reply();
        ApiClient.getInstance().signUp(user, "secret1", SocialNetwork.E_Mail.getCode(), signUp);
        signUp.await();
        assertNull(signUp.error);
        // The PIN the server issued for this login, read straight from the server.
        String pin = backend.server.getPin(login);

        // Adds 1 and wraps at 10000, keeping 4 digits: 0420 becomes 0421 and 9999 becomes 0000, so
        // for a 4-digit PIN the result always differs.
        Reply wrong = submitPin(login, String.format("%04d", (Integer.parseInt(pin) + 1) % 10000));
        assertNotNull(wrong.error);
        assertNull(wrong.data);

        Reply right = submitPin(login, pin);
        assertNull(right.error);
        // The PIN screen stores this token and the user, then loads the club list with them.
        String token = right.data.optJSONObject("jresponse").optJSONObject("data").optString("stoken");
        assertFalse(token.isEmpty());
        AccountManager.getInstance().setToken(token);
        UserDao.save(user);
        AccountManager.getInstance().setUser(user);
        Reply clubs = new Reply();
        ApiClient.getInstance().loadProfile(clubs);
        clubs.await();
        assertNull(clubs.error);
    }

    private Reply submitPin(String login, String pin) {
        Map<String, String> params = new HashMap<>();
        params.put("acc", login);
        params.put("pin", pin);
        Reply reply = new Reply();
        ApiClient.getInstance().completeSignUp(SocialNetwork.E_Mail.getCode(), params, reply);
        return reply.await();
    }
}
