/*
 * Checks UserLocationService under Robolectric. Location permissions are granted and a GPS
 * last-known fix is set up first. Starting the service must then store that fix on the account at
 * once. After that it must store the next fix the location manager delivers, and then stop itself.
 */
package ru.cynevan.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.account.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class UserLocationServiceTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theServiceTakesTheLastAndThenAFreshFixAndStops() {
        // The grants are set on the application shadow before the service is built, so the service
        // sees them from its first command.
        shadowOf(BackendRule.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf(
                (LocationManager) BackendRule.app().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The last known fix 55.75, 37.61 is what the first assertion reads back as latitude
        // 55.75, before any update is simulated.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(55.75, 37.61));

        ServiceController<UserLocationService> service =
                Robolectric.buildService(UserLocationService.class).create().startCommand(0, 1);
        assertEquals(55.75, AccountManager.getInstance().getLocation().latitude, 1e-9);

        locations.simulateLocation(fix(55.79, 37.77));
        // The simulated fix is delivered through the main looper, so the looper is idled before
        // the account is read. The new longitude 37.77 tells the fresh fix apart from the last one
        // (37.61).
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37.77, AccountManager.getInstance().getLocation().longitude, 1e-9);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The time is set to now so the fix carries a current timestamp rather than zero.
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
