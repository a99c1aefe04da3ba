/*
 * Checks, under Robolectric, how the location-picking screen reacts to the device's location
 * providers. With GPS on and a fix simulated, it lists nearby places nearest first and records the
 * location permission as held. With both GPS and network off, it records that permission as
 * unavailable. Each test starts with both location permissions granted and a signed-in user. A
 * shadow of the system LocationManager lets the test switch providers and feed fixes to the
 * screen.
 */
package com.veltetro.location;

import static com.veltetro.fun.AppTesting.texts;
import static com.veltetro.fun.AppTesting.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.veltetro.base.DeviceSettings;
import com.veltetro.fun.AppTesting;
import com.veltetro.fun.R;
import com.veltetro.fun.ui.feed.LocationSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class LocationHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowLocationManager locations;

    @Before
    public void locationAllowed() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric hands out one LocationManager per application, so provider switches and
        // fixes made through this shadow reach the screen built later.
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        AppTesting.loginAs("+86 138 0000 0003", "pass1234");
    }

    @Test
    public void theDevicesLocationListsThePlacesNearestFirst() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // setup() runs create, start and resume, so the screen is live and GPS is already on
        // before the fix below is delivered.
        LocationSelectActivity screen = Robolectric.buildActivity(LocationSelectActivity.class).setup().get();

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.903);
        here.setLongitude(116.420);
        // The fix is delivered to whatever listeners the screen registered on the shadowed
        // manager.
        locations.simulateLocation(here);

        // The places arrive asynchronously, so the list text is read only once the nearest
        // expected place has appeared.
        waitUntil("places", () -> texts(screen.findViewById(R.id.recycler_view)).contains("Central Station"));
        String places = texts(screen.findViewById(R.id.recycler_view));
        // Nearest first means the index of the nearer place is smaller; the full list text is the
        // failure message.
        assertTrue(places, places.indexOf("Central Station") < places.indexOf("City Library"));
        assertTrue(DeviceSettings.hasDevicePermission("location"));
    }

    @Test
    public void withNoProviderOnLocationIsMarkedUnavailable() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The flag starts as true, so the assertion below shows that the screen cleared it rather
        // than never set it.
        DeviceSettings.setDevicePermission("location", true);

        // No fix is simulated here, since none could come with every provider off.
        Robolectric.buildActivity(LocationSelectActivity.class).setup();

        assertFalse(DeviceSettings.hasDevicePermission("location"));
    }
}
