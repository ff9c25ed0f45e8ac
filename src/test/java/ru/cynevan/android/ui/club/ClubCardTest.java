/*
 * Robolectric tests of a club's card screen. Each test signs in through ClubScreens with the
 * seeded cards, then opens the Колосок card screen the way the club list does. It then checks what
 * the screen shows or what its buttons start. The user id saved in the setup is used to read and
 * change the stored card. The last test starts the phone screen directly with an integer extra
 * instead of going through the list.
 */
package ru.cynevan.android.ui.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static ru.cynevan.android.ui.base.Steps.click;
import static ru.cynevan.android.ui.base.Steps.open;
import static ru.cynevan.android.ui.base.Steps.started;
import static ru.cynevan.android.ui.base.Steps.text;
import static ru.cynevan.android.ui.club.ClubScreens.KOLOSOK;
import static ru.cynevan.android.ui.club.ClubScreens.openClub;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.LocalUrls;
import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.dao.UserInClubDao;
import ru.cynevan.android.db.model.UserInClub;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.club.children.ImagePreviewActivity;
import ru.cynevan.android.ui.club.phone.PhoneClubActivity;
import su.elreza.android.cache.CacheLocation;
import su.elreza.android.image.RequestManager;

/** The club card screen and its full-screen previews. */
@RunWith(RobolectricTestRunner.class)
public class ClubCardTest {

    /**
     * A fresh backend for each test; every request the screens make goes to it.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The signed-in user's id, set before each test; the card lookups by club and user need it.
     */
    private int me;

    @Before
    public void signIn() {
        // Leaves the user signed in with the catalogue, cards and promos stored, so the card
        // screen has data to show.
        me = ClubScreens.signInWithCards(backend);
    }

    @Test
    public void theCardScreenShowsNumberBarcodeLogoAndLatestPromo() {
        // openClub returns only after the wait overlay has closed and the promocodes loader has
        // finished, so the checks below see a settled screen.
        BaseClubActivity club = openClub(KOLOSOK);

        assertEquals("4600000000015", text(club, R.id.lbCardNumber));
        // The barcode is drawn at the view's laid-out size and kept for the full-screen view.
        ImageView barcode = (ImageView) club.findViewById(R.id.clubBarcode);
        // Assumes a BitmapDrawable; any other drawable type fails the cast before the size check.
        Bitmap drawn = ((BitmapDrawable) barcode.getDrawable()).getBitmap();
        assertEquals(barcode.getWidth(), drawn.getWidth());
        // The barcode must be found in the request manager's cache under the local URL built from
        // the club id and the card number; the full-screen test below reads the same key from the
        // image cache.
        assertNotEquals(CacheLocation.NOT_CACHED,
                RequestManager.getInstance().getCacheResolver().locate(LocalUrls.toLocalUrl(KOLOSOK, "4600000000015")));
        // The logo's request is on its view.
        assertTrue(String.valueOf(club.findViewById(R.id.imgClubLogo).getTag()).contains("/img/club1.png"));
        // The club's only promo is the latest, still unread.
        assertEquals("Скидка на выпечку", text(club, R.id.promoName));
        // The visible flMarker is what shows the promo as unread.
        assertEquals(View.VISIBLE, club.findViewById(R.id.flMarker).getVisibility());
        assertEquals("http://kolosok.example", text(club, R.id.lbClubSite));
        // The club has a promocode; a real card has no "add a real card" button; no card face.
        assertTrue(club.findViewById(R.id.toPromocodes).isEnabled());
        assertEquals(View.GONE, club.findViewById(R.id.addCard).getVisibility());
        assertEquals(View.GONE, club.findViewById(R.id.clubCardAction).getVisibility());
    }

    @Test
    public void theBarcodeOpensFullScreenInLandscapeAndTheCardFaceInPortrait() {
        // The first test finds clubCardAction GONE on the seeded card; this test gives the card an
        // md5code before the screen opens and then clicks that button.
        UserInClub card = UserInClubDao.getByClubAndUser(KOLOSOK, me);
        card.putString("md5code", "5d41402a");
        UserInClubDao.save(card);
        BaseClubActivity club = openClub(KOLOSOK);

        click(club, R.id.barcodeAction);
        // started(club) is the Intent the click started; open brings up that activity.
        Activity barcode = open(started(club));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, barcode.getRequestedOrientation());
        ImageView image = (ImageView) barcode.findViewById(R.id.image);
        // assertSame: the preview must show the very bitmap object held in the image cache, not a
        // second drawing of it.
        assertSame(RequestManager.getInstance().getImageCache().getBitmap(LocalUrls.toLocalUrl(KOLOSOK, "4600000000015")),
                ((BitmapDrawable) image.getDrawable()).getBitmap());
        // A tap closes it.
        image.performClick();
        assertTrue(barcode.isFinishing());

        // The click goes to the club screen, which is still there under the barcode preview that
        // just finished.
        click(club, R.id.clubCardAction);
        Intent face = started(club);
        // The extra URL must equal the one ApiClient builds from the card as now stored, md5code
        // included.
        assertEquals(ApiClient.getInstance().buildCardFaceUrl(UserInClubDao.getByClubAndUser(KOLOSOK, me)),
                face.getStringExtra(ImagePreviewActivity.extraUrl));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, open(face).getRequestedOrientation());
    }

    @Test
    public void aClubIdNotSentAsALongClosesTheScreen() {
        // KOLOSOK is an int, so the extra is stored as an Integer rather than a Long.
        Intent intent = new Intent(BackendRule.app(), PhoneClubActivity.class)
                .putExtra(BaseClubActivity.EXTRA_CLUB_ID, KOLOSOK);
        // The screen must already be finishing by the time it has been shown.
        assertTrue(Steps.show(Robolectric.buildActivity(PhoneClubActivity.class, intent)).get().isFinishing());
    }
}
