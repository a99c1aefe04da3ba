/*
 * startUpdates registers one shared listener with each enabled provider, network and GPS, and
 * stores the callback. stopUpdates removes the listener and drops the callback. Status and
 * provider changes pass straight to the callback. Each fix first gets its address looked up on a
 * new thread and is then posted to the main thread.
 */
package com.veltetro.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Location updates from Android's LocationManager, from the network and GPS providers that are
 * enabled, handed to one callback on the main thread.
 */
public class LocationHelper {

    /**
     * These are passed to requestLocationUpdates as the minimum time and distance between updates:
     * 5 s and 10 m.
     */
    private static final long MIN_TIME_MS = 5000;
    private static final float MIN_DISTANCE_M = 10;

    private final Context context;
    private final LocationManager locationManager;
    private LocationCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The Geocoder may ask the network, so the address is looked up off the main thread.
            new Thread(() -> {
                String address = findAddress(location);
                mainHandler.post(() -> {
                    // The callback is checked at delivery time, so a fix whose lookup finishes
                    // after stopUpdates is dropped.
                    if (callback != null) {
                        callback.onLocation(new CommonLocation(location.getLatitude(), location.getLongitude(), address));
                    }
                });
            }).start();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (callback != null) {
                callback.onStatusChanged(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (callback != null) {
                callback.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (callback != null) {
                callback.onProviderDisabled(provider);
            }
        }
    };

    public LocationHelper(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void startUpdates(LocationCallback callback) {
        this.callback = callback;
        int started = 0;
        try {
            // Network is tried first; when both providers are enabled, both feed the same
            // listener, so fixes from each can arrive interleaved.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, listener, Looper.getMainLooper());
                    started++;
                }
            }
        } catch (SecurityException e) {
            // This removes the listener from any provider registered before the failure, so a
            // partial start does not keep running.
            locationManager.removeUpdates(listener);
            callback.onStartFailed(e.getMessage());
            return;
        }
        // Zero means neither provider was enabled, so no location will ever reach the callback.
        if (started == 0) {
            callback.onStartFailed("no location provider enabled");
        }
    }

    public void stopUpdates() {
        locationManager.removeUpdates(listener);
        callback = null;
    }

    /**
     * The first address line the Geocoder finds, or null.
     */
    private String findAddress(Location location) {
        // Without a Geocoder backend the fix is still delivered, only with a null address.
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            // Asks for a single result; any failure during the lookup also yields null.
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
            return null;
        }
    }
}
