/*
 * Runs as a started, unbound service. It walks the enabled providers, keeps the cached fix with
 * the largest timestamp and hands it to the account. It then asks the best enabled provider for a
 * single update. Every path ends the service: at once when no provider or permission is available,
 * otherwise after the update arrives. onDestroy drops the listener registration.
 */
package ru.cynevan.android.services;

import android.app.Service;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import ru.cynevan.android.account.AccountManager;

/**
 * Gives the account the device position, which shop address requests send along. The newest last
 * known fix is set at once; then one fresh fix is asked for, set when it comes, and the service
 * stops.
 */
public class UserLocationService extends Service implements LocationListener {

    private LocationManager locationManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be used through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Kept in a field so that onDestroy can remove this listener.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            Location lastKnown = null;
            // Only enabled providers are asked; a provider with no cached fix returns null and is
            // skipped.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Example: a network fix at time 1000 and a gps fix at 900 leave the network fix.
                // When no provider has a cached fix, null is passed to setLocation.
                if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
            }
            AccountManager.getInstance().setLocation(lastKnown);

            // An empty Criteria accepts any provider; null means none is enabled, and the code
            // falls through to stopSelf.
            String provider = locationManager.getBestProvider(new Criteria(), true);
            if (provider != null) {
                // A null looper delivers the update on the calling thread's looper, the main
                // thread here. The service keeps running until onLocationChanged stops it.
                locationManager.requestSingleUpdate(provider, this, null);
                return START_NOT_STICKY;
            }
        } catch (SecurityException e) {
            // No location permission: the account keeps no position.
        }
        // Passing startId stops the service only if no newer start request has arrived since this
        // one.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        AccountManager.getInstance().setLocation(location);
        stopSelf();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }
}
