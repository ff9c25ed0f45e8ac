/*
 * Starts FacebookActivity through Steps with an action and its extras in the Intent, then drives
 * it by clicks and by SocialServers' helpers. The SocialServers rule routes the Graph API's POSTs
 * to a local HTTPS server and clears sessions afterwards. The sign-in test covers the screen while
 * LoginActivity is up and sets the token and user. It then brings the screen back with RESULT_OK
 * and posts a link. The logout test opens with a session already open and checks that logging out
 * leaves no session or user and offers sign-in again. The check-in test checks the place picker's
 * location, radius and limit.
 */
package su.elreza.android.social.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.PlacePickerFragment;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.ui.base.Steps;
import su.elreza.android.social.R;
import su.elreza.android.social.ui.facebook.FacebookAction;
import su.elreza.android.social.ui.facebook.FacebookActivity;
import su.elreza.android.social.ui.facebook.fragment.FacebookLoginFragment;
import su.elreza.android.social.utils.FacebookUtils;
import su.elreza.android.social.utils.SocialServers;
import su.elreza.android.social.utils.SocialServers.Call;

/**
 * The social library's Facebook screens: sign in and post a link, sign out and in again, and the
 * place picker of a check-in. Facebook's sign-in screen hands back a token; the Graph API's
 * answers come from SocialServers.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookScreensTest {

    @Rule
    public SocialServers facebook = new SocialServers();

    /**
     * The link and name given here are what the screen is expected to display and then send as the
     * post's link and message.
     */
    static Intent postScreen() {
        return new Intent(RuntimeEnvironment.getApplication(), FacebookActivity.class)
                .putExtra(FacebookActivity.Extras.ACTION, FacebookAction.POST_FEED.name())
                .putExtra(FacebookActivity.Extras.Post.LINK, "http://kolosok.example")
                .putExtra(FacebookActivity.Extras.Post.NAME, "Я в клубе «Колосок»");
    }

    @Test
    public void signInThenPostALink() {
        // The controller is kept because the sign-in round trip needs to cover the screen and
        // bring it back.
        ActivityController<FacebookActivity> controller = Steps.start(postScreen());
        FacebookActivity screen = controller.get();
        // With no open session, the screen's first move is to start Facebook's LoginActivity.
        Intent login = Steps.awaitStarted(screen);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Order matters. The screen is covered first, as LoginActivity comes over it. The token
        // and user are set while it is covered, and only then is the result delivered, so on
        // resume the screen finds an open session and a user.
        SocialServers.cover(controller);
        SocialServers.facebookToken("email", "user_birthday", "publish_actions");
        SocialServers.facebookUser();
        SocialServers.back(controller, login, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnLogout).getVisibility());
        // The greeting is built from the user's name, which facebookUser sets.
        assertEquals("Иван Петров, вы хотите поделиться?", SocialServers.text(screen, R.id.lbUserName));
        assertEquals("Я в клубе «Колосок»", SocialServers.text(screen, R.id.lbFeedName));
        assertEquals("Ссылка: http://kolosok.example", SocialServers.text(screen, R.id.lbFeedLink));

        // The reply is registered before the click, because the post starts as soon as the button
        // is pressed.
        facebook.reply("graph.facebook.com/v2.2/me/feed", "{\"id\":\"100042_7\"}");
        screen.findViewById(R.id.btnConfirm).performClick();
        // The feed post is a POST, so unlike the SDK's GETs it reaches the local server, where its
        // parameters can be read.
        Call post = facebook.await("graph.facebook.com/v2.2/me/feed");
        assertEquals("Я в клубе «Колосок»", post.param("message"));
        assertEquals("http://kolosok.example", post.param("link"));
        BackendRule.waitFor(screen::isFinishing);
        // Only after the post succeeds does the screen finish, with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void loggingOutOffersFacebookSignInAgain() {
        // The session is already open before the screen starts, so open can be used and no sign-in
        // screen appears.
        SocialServers.facebookToken("email", "publish_actions");
        SocialServers.facebookUser();
        FacebookActivity screen = Steps.<FacebookActivity>open(postScreen());
        // Waits until the user's name is shown, so logout is pressed on a fully loaded screen.
        SocialServers.text(screen, R.id.lbUserName);

        screen.findViewById(R.id.btnLogout).performClick();
        BackendRule.settle(0);
        assertNull(Session.getActiveSession());
        assertNull(FacebookUtils.getUser());
        // After logout, the content area holds the login fragment.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.flFragment) instanceof FacebookLoginFragment);
        screen.findViewById(R.id.btnLogin).performClick();
        assertEquals(LoginActivity.class.getName(), Steps.awaitStarted(screen).getComponent().getClassName());
        // Pressing login starts a new session in the OPENING state and starts LoginActivity again.
        assertEquals(SessionState.OPENING, Session.getActiveSession().getState());
    }

    /**
     * The picker's place search is a GET, which Facebook SDK 3 can't send from the JVM (see
     * SocialServers.facebookUser), so it ends with the error that the screen's listener logs.
     */
    @Test
    public void checkInShowsFacebooksPlacePickerAroundTheLocation() {
        // A token is set but no user is, since the check-in flow is checked only as far as the
        // picker.
        SocialServers.facebookToken("email", "publish_actions");
        FacebookActivity screen = Steps.<FacebookActivity>open(new Intent(RuntimeEnvironment.getApplication(), FacebookActivity.class)
                .putExtra(FacebookActivity.Extras.ACTION, FacebookAction.POST_PLACE.name())
                .putExtra(FacebookActivity.Extras.Location.LAT, 55.757).putExtra(FacebookActivity.Extras.Location.LONG, 37.615));

        // The picker is placed in the same container the login fragment uses.
        PlacePickerFragment picker = (PlacePickerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.flFragment);
        assertEquals(55.757, picker.getLocation().getLatitude(), 0);
        assertEquals(37.615, picker.getLocation().getLongitude(), 0);
        // The radius and result limit are the screen's fixed search settings.
        assertEquals(500, picker.getRadiusInMeters());
        assertEquals(20, picker.getResultsLimit());
        // The picker loads half a second after it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BackendRule.waitFor(() -> !ShadowLog.getLogsForTag("FB").isEmpty());
        // The logged search error does not close the screen.
        assertFalse(screen.isFinishing());
    }
}
