/*
 * Shares a club card on VK and on Facebook and checks the per-network count the server keeps. Each
 * test first scripts the network's responses on SocialServers, then opens the club and follows the
 * share intent into the social library's screen. After confirming, the test waits for that screen
 * to finish and copies its result code and intent back to the club by hand. It then waits until
 * the server's share count for that network reaches 1.
 */
package ru.cynevan.android.ui.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.SocialProvider;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.club.BaseClubActivity;
import ru.cynevan.android.ui.club.ClubScreens;
import su.elreza.android.social.ui.facebook.FacebookActivity;
import su.elreza.android.social.ui.vk.VKActivity;
import su.elreza.android.social.utils.SocialServers;

/**
 * Sharing a club from its card screen: the post goes to the network through the social library's
 * screen, and the share is reported to the stand-in backend with the network's user id.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareClubTest {

    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public SocialServers social = new SocialServers();

    @Before
    public void signIn() {
        // Every test starts signed in with the club cards that ClubScreens provides.
        ClubScreens.signInWithCards(backend);
    }

    /** The number of shares on that network that the backend holds for the signed-in user. */
    private int shares(SocialProvider network) {
        // The key is "shares" followed by the enum ordinal plus one, so ordinal 0 reads "shares1",
        // and optInt yields 0 while the key is absent.
        return backend.onBackend().optInt("shares" + (network.ordinal() + 1));
    }

    @Test
    public void aClubSharedOnVKIsReportedToTheBackend() {
        SocialServers.vkToken();
        // The scripted user makes both the wall post's owner_id and the saved VK uid come out as
        // 2051.
        social.reply("api.vk.com/method/users.get", SocialServers.VK_USER);
        social.reply("api.vk.com/method/wall.post", "{\"response\":{\"post_id\":12}}");
        BaseClubActivity club = ClubScreens.openClub(ClubScreens.KOLOSOK);
        club.findViewById(R.id.btnPostToVk).performClick();
        Intent post = Steps.awaitStarted(club);
        VKActivity vk = Steps.<VKActivity>open(post);
        assertEquals("Я в клубе «Колосок»", SocialServers.text(vk, R.id.lbFeedName));

        vk.findViewById(R.id.btnConfirm).performClick();
        SocialServers.Call wallPost = social.await("api.vk.com/method/wall.post");
        assertEquals("2051", wallPost.param("owner_id"));
        assertEquals("Я в клубе «Колосок»", wallPost.param("message"));
        assertEquals("http://kolosok.example", wallPost.param("attachments"));
        BackendRule.waitFor(vk::isFinishing);
        // Robolectric does not deliver the VK screen's result, so its code and intent are passed
        // to the club's pending request by hand.
        shadowOf(club).receiveResult(post, shadowOf(vk).getResultCode(), shadowOf(vk).getResultIntent());

        // The report is asynchronous, so the test polls; the Facebook count staying 0 shows that
        // shares are counted per network.
        BackendRule.waitFor(() -> shares(SocialProvider.VK) == 1);
        assertEquals("2051", AccountManager.getInstance().getSocialUid(SocialProvider.VK));
        assertEquals(0, shares(SocialProvider.FACEBOOK));
    }

    @Test
    public void aClubSharedOnFacebookIsReportedToTheBackend() {
        // The Facebook token is granted with the email and publish_actions permissions before the
        // share starts.
        SocialServers.facebookToken("email", "publish_actions");
        SocialServers.facebookUser();
        social.reply("graph.facebook.com/v2.2/me/feed", "{\"id\":\"100042_8\"}");
        BaseClubActivity club = ClubScreens.openClub(ClubScreens.KOLOSOK);
        club.findViewById(R.id.btnPostToFacebook).performClick();
        Intent post = Steps.awaitStarted(club);
        FacebookActivity facebook = Steps.<FacebookActivity>open(post);
        assertEquals("Ссылка: http://kolosok.example", SocialServers.text(facebook, R.id.lbFeedLink));

        facebook.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Я в клубе «Колосок»", social.await("graph.facebook.com/v2.2/me/feed").param("message"));
        BackendRule.waitFor(facebook::isFinishing);
        // As with VK, the Facebook screen's result is handed back to the club by hand.
        shadowOf(club).receiveResult(post, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());

        BackendRule.waitFor(() -> shares(SocialProvider.FACEBOOK) == 1);
        assertEquals("100042", AccountManager.getInstance().getSocialUid(SocialProvider.FACEBOOK));
    }
}
