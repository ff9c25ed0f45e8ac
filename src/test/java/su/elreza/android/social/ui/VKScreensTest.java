/*
 * Starts VKActivity through Steps with a VKAction and its extras. VK's API answers come from
 * replies registered with the SocialServers rule before the screen makes its calls. The check-in
 * test checks the places.search query and the list row shown for the second place, then checks the
 * place_id that places.checkin sends after a pick. The logout test checks that the screen hides
 * logout and offers VK's sign-in. After a cover-and-back with a fresh token, the post form must
 * show again.
 */
package su.elreza.android.social.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vk.sdk.VKServiceActivity;
import com.vk.sdk.VKSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.ui.base.Steps;
import su.elreza.android.social.R;
import su.elreza.android.social.ui.vk.VKAction;
import su.elreza.android.social.ui.vk.VKActivity;
import su.elreza.android.social.utils.SocialServers;
import su.elreza.android.social.utils.SocialServers.Call;

/**
 * The social library's VK screens: check in at a place picked nearby, and sign out and in again
 * before a post. VK's API answers from SocialServers; VK's sign-in screen hands back a token.
 */
@RunWith(RobolectricTestRunner.class)
public class VKScreensTest {

    @Rule
    public SocialServers vk = new SocialServers();

    static Intent vkScreen(VKAction action) {
        // The action travels as the enum's name in a String extra.
        return new Intent(RuntimeEnvironment.getApplication(), VKActivity.class).putExtra(VKActivity.Extras.ACTION, action.name());
    }

    static Intent postScreen() {
        return vkScreen(VKAction.POST_FEED).putExtra(VKActivity.Extras.Post.LINK, "http://kolosok.example")
                .putExtra(VKActivity.Extras.Post.MESSAGE, "Я в клубе «Колосок»");
    }

    @Test
    public void checkInAtAPlacePickedNearby() {
        // The token is saved before the screen opens, so it loads places and the user straight
        // away.
        SocialServers.vkToken();
        // Both places are registered before the screen opens, because its search starts as soon as
        // it opens. The second place, id 302 and 480 away, is the one picked below.
        vk.reply("api.vk.com/method/places.search", "{\"response\":{\"count\":2,\"items\":["
                + "{\"id\":301,\"title\":\"Кафе «Колосок»\",\"address\":\"Тверская, 1\",\"distance\":120,\"icon\":\"https://vk.com/c.png\"},"
                + "{\"id\":302,\"title\":\"Книжный двор\",\"address\":\"Арбат, 5\",\"distance\":480,\"icon\":\"https://vk.com/b.png\"}]}}");
        vk.reply("api.vk.com/method/users.get", SocialServers.VK_USER);
        vk.reply("api.vk.com/method/places.checkin", "{\"response\":{\"id\":77}}");
        VKActivity screen = Steps.<VKActivity>open(vkScreen(VKAction.POST_PLACE)
                .putExtra(VKActivity.Extras.Location.LAT, 55.757).putExtra(VKActivity.Extras.Location.LONG, 37.615));

        // Parameters arrive as strings from the query or the body, so the coordinates are compared
        // as text.
        Call search = vk.await("api.vk.com/method/places.search");
        assertEquals("55.757", search.param("latitude"));
        assertEquals("37.615", search.param("longitude"));
        assertEquals("50", search.param("count"));
        ListView places = (ListView) screen.findViewById(R.id.listPlaces);
        // The adapter is set only once the search answer has been handled.
        BackendRule.waitFor(() -> places.getAdapter() != null);
        // Populating the items makes the ListView create its row views, so getChildCount and
        // getChildAt have rows to return.
        shadowOf(places).populateItems();
        assertEquals(2, places.getChildCount());
        View second = places.getChildAt(1);
        assertEquals("Книжный двор", ((TextView) second.findViewById(R.id.placeName)).getText().toString());
        assertEquals("Арбат, 5", ((TextView) second.findViewById(R.id.placeAddress)).getText().toString());
        // The distance 480 from the reply is shown with a metre suffix.
        assertEquals("480 м", ((TextView) second.findViewById(R.id.placeDistance)).getText().toString());

        // Position 1 is the second place, so the check-in must send its id, 302.
        shadowOf(places).performItemClick(1);
        assertEquals("Иван Петров, вы хотите отметиться здесь?", SocialServers.text(screen, R.id.lbUserName));
        assertEquals("Книжный двор", SocialServers.text(screen, R.id.lbPlaceName));

        screen.findViewById(R.id.btnConfirm).performClick();
        assertEquals("302", vk.await("api.vk.com/method/places.checkin").param("place_id"));
        BackendRule.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void loggingOutOffersVKSignInAndThenThePostAgain() {
        SocialServers.vkToken();
        vk.reply("api.vk.com/method/users.get", SocialServers.VK_USER);
        ActivityController<VKActivity> controller = Steps.start(postScreen());
        VKActivity screen = controller.get();
        assertEquals("Иван Петров, вы хотите поделиться?", SocialServers.text(screen, R.id.lbUserName));
        assertEquals("Ссылка: http://kolosok.example", SocialServers.text(screen, R.id.lbFeedLink));

        screen.findViewById(R.id.btnLogout).performClick();
        BackendRule.settle(0);
        assertFalse(VKSdk.isLoggedIn());
        // After logout, the logout button is hidden rather than just disabled.
        assertEquals(View.GONE, screen.findViewById(R.id.btnLogout).getVisibility());
        screen.findViewById(R.id.btnLogin).performClick();
        Intent login = Steps.awaitStarted(screen);
        assertEquals(VKServiceActivity.class.getName(), login.getComponent().getClassName());

        // The same cover, new token and back steps as a real sign-in. An empty Intent is passed as
        // the result data.
        SocialServers.cover(controller);
        SocialServers.vkToken();
        SocialServers.back(controller, login, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnLogout).getVisibility());
        // Once signed in again, the screen returns to the post form with the message given at the
        // start.
        assertEquals("Я в клубе «Колосок»", SocialServers.text(screen, R.id.lbFeedName));
    }
}
