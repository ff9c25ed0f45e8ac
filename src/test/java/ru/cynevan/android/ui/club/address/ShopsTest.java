/*
 * Tests the club shops list, dialling a shop and the map of shops. The @Before method signs in
 * with cards and fixes the device location, so that the distances and the nearest-first order are
 * the same on every run. openShops opens the list from a club screen and waits for the overlay and
 * for an exact row count. markers reads the map's markers after a settle. Started intents are
 * taken from the shadow in order, so each started call consumes the next one.
 */
package ru.cynevan.android.ui.club.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.cynevan.android.BackendRule.settle;
import static ru.cynevan.android.ui.base.Steps.click;
import static ru.cynevan.android.ui.base.Steps.dialogText;
import static ru.cynevan.android.ui.base.Steps.open;
import static ru.cynevan.android.ui.base.Steps.started;
import static ru.cynevan.android.ui.base.Steps.text;
import static ru.cynevan.android.ui.club.ClubScreens.KNIGI;
import static ru.cynevan.android.ui.club.ClubScreens.KOLOSOK;
import static ru.cynevan.android.ui.club.ClubScreens.openFromClub;
import static ru.cynevan.android.ui.club.ClubScreens.waitForOverlay;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;
import ru.cynevan.android.ui.club.BaseClubActivity;
import ru.cynevan.android.ui.club.ClubScreens;
import ru.cynevan.android.ui.club.address.children.map.BaseMapActivity;

/** The club's shops, dialling one, and the shops on the map. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signInAtTheKremlin() {
        ClubScreens.signInWithCards(backend);
        // A fixed position makes the distance labels and the row order stable.
        Location here = new Location("gps");
        here.setLatitude(55.7520);
        here.setLongitude(37.6175);
        AccountManager.getInstance().setLocation(here);
    }

    private BaseAddressActivity openShops(int clubId, int rows) {
        // Opened through the club screen's addresses button, as the user reaches it.
        BaseAddressActivity shops = openFromClub(clubId, R.id.btnAddresses);
        waitForOverlay();
        ListView list = (ListView) shops.findViewById(R.id.lvAddresses);
        // rows is 0 for a club without shops, so the wait ends as soon as the empty list is laid
        // out.
        BackendRule.waitFor(() -> list.getChildCount() == rows);
        return shops;
    }

    /** The map's markers once the screen has placed them, as "title|snippet". */
    private static List<String> markers(BaseMapActivity screen) {
        settle(500);
        // The map comes from the SupportMapFragment in flBody; the markers are read as the screen
        // placed them.
        GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.flBody)).getMap();
        List<String> out = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            out.add(marker.getTitle() + "|" + marker.getSnippet());
        }
        return out;
    }

    @Test
    public void theShopsShowHoursPhoneAndDistanceDialAndAllGoOnTheMap() {
        BaseAddressActivity shops = openShops(KOLOSOK, 2);
        ListView rows = (ListView) shops.findViewById(R.id.lvAddresses);
        // The nearer shop comes first.
        View nearest = rows.getChildAt(0);
        assertEquals("Колосок на Тверской", text(nearest, R.id.lbName));
        assertTrue(text(nearest, R.id.lbOpenHours).contains("08:00-22:00"));
        // The distance shows as a decimal number followed by "км".
        assertTrue(text(nearest, R.id.lbDistance).matches("[0-9.]+ км"));

        click(nearest.findViewById(R.id.lbPhone));
        // Tapping the phone label starts ACTION_DIAL with a tel: URI of the shop's number.
        Intent dial = started(shops);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+7 495 000-00-01", dial.getDataString());

        // The bar's map button.
        click(shops, R.id.btnNext);
        BaseMapActivity map = open(started(shops));
        // Three markers: the two shops plus the user's own position.
        assertEquals(3, markers(map).size());
        assertTrue(markers(map).contains("Колосок у парка|Парковая ул., 7"));
        GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.flBody)).getMap();
        // The own position is the third marker, added after the shops.
        Marker me = googleMap.getMarkers().get(2);
        assertEquals("Я здесь", me.getTitle());
        // Once the camera has moved over them all, the own position is pointed out.
        settle(0);
        assertTrue(me.isInfoWindowShown());
    }

    @Test
    public void aShopTappedShowsAloneOnTheMap() {
        BaseAddressActivity shops = openShops(KOLOSOK, 2);
        ListView rows = (ListView) shops.findViewById(R.id.lvAddresses);
        // Tapping row 1 opens the map for that shop alone.
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        List<String> onMap = markers(open(started(shops)));

        // The tapped shop plus the own position, with the shop listed first.
        assertEquals(2, onMap.size());
        assertEquals("Колосок у парка|Парковая ул., 7", onMap.get(0));
    }

    @Test
    public void aClubWithoutShopsSaysSoAndOpensNoMap() {
        // Gives the user a card in that club before its screen is opened through openFromClub.
        ClubScreens.addKnigiCard();
        BaseAddressActivity shops = openShops(KNIGI, 0);
        assertEquals(View.VISIBLE, shops.findViewById(R.id.emptyMessage).getVisibility());

        click(shops, R.id.btnNext);
        // With no shops the map button starts nothing and a toast dialog explains why.
        assertNull(shadowOf(shops).getNextStartedActivity());
        assertEquals("У клуба нет адресов магазинов", dialogText(shops, ToastDialogFragment.TOAST_TAG));
    }

    @Test
    public void signedOutTheShopsScreenOpensOnTheError() {
        BaseClubActivity club = ClubScreens.openClub(KOLOSOK);
        click(club, R.id.btnAddresses);
        // Signing out after the tap but before the started screen is created makes the shops
        // screen load while signed out.
        AccountManager.getInstance().logout();
        BaseAddressActivity shops = open(started(club));
        waitForOverlay();
        assertEquals(View.VISIBLE, shops.findViewById(R.id.errorView).getVisibility());
    }
}
