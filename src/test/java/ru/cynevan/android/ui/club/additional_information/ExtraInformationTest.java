/*
 * Tests the club's extra information screen. For Колосок the screen is reached through the card
 * screen's info button; it must show the details text in a WebView and one slide in the pager.
 * Книжный двор has nothing to show, so its button is hidden. That screen, started directly with a
 * club id, shows its empty message instead of the slides.
 */
package ru.cynevan.android.ui.club.additional_information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.cynevan.android.ui.base.Steps.open;
import static ru.cynevan.android.ui.club.ClubScreens.KNIGI;
import static ru.cynevan.android.ui.club.ClubScreens.KOLOSOK;
import static ru.cynevan.android.ui.club.ClubScreens.openClub;
import static ru.cynevan.android.ui.club.ClubScreens.openFromClub;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.club.ClubScreens;

/** The club's extra information with its slides. */
@RunWith(RobolectricTestRunner.class)
public class ExtraInformationTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        ClubScreens.signInWithCards(backend);
    }

    @Test
    public void theDetailsShowAsAPageAboveTheSlides() {
        AdditionalInformationActivity info = openFromClub(KOLOSOK, R.id.btnInfo);

        WebView page = (WebView) info.findViewById(R.id.web_view_info);
        // The details are loaded as data with a base URL, and Robolectric's shadow records the
        // HTML that was passed in.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Скидка 5% по карте."));
        ViewPager slides = (ViewPager) info.findViewById(R.id.promoGallery);
        assertEquals(1, slides.getAdapter().getCount());
        // Pager pages carry the tag "view" plus their index, so the first slide is found as view0.
        View slide = slides.findViewWithTag("view0");
        assertNotNull(slide);
        // The slide's image view carries its request URL as its tag, as the logo does on the card
        // screen.
        assertTrue(String.valueOf(slide.findViewById(R.id.slideView).getTag()).contains("/img/slide1.png"));
    }

    @Test
    public void aClubWithNothingToTellHidesTheButtonAndTheScreenSaysSo() {
        // Gives the user a Книжный двор card first, so that club's card screen can open.
        ClubScreens.addKnigiCard();
        assertEquals(View.GONE, openClub(KNIGI).findViewById(R.id.btnInfo).getVisibility());

        // The billboard still opens it.
        AdditionalInformationActivity info = open(new Intent(BackendRule.app(), AdditionalInformationActivity.class)
                .putExtra("club_id", Integer.valueOf(KNIGI)));
        assertEquals(View.VISIBLE, info.findViewById(R.id.emptyInfoMessage).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.clubSlides).getVisibility());
    }
}
