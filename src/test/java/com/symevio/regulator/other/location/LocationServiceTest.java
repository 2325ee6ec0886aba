/*
 * Drives the location service under Robolectric. The service is started with its start action, and
 * a GPS location is fed in through the shadow LocationManager. The first test checks that the
 * nearest dealers and the latitude land in Settings, and that the foreground notification then
 * opens the closest-dealer screen. The second test checks that the service is in the foreground
 * straight after its start command. Location permissions and the GPS provider are set up before
 * the service starts, and the location is simulated only once the service has asked for GPS
 * updates.
 */
package com.symevio.regulator.other.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.dealers.ClosestDealerActivity;
import com.symevio.regulator.extra.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;

public class LocationServiceTest extends AppTest {

    @Test
    public void aFixAsksTheClosestDealersAndNotifies() throws Exception {
        login();
        // Starting from an empty list lets the later wait tell when the dealers answer has been
        // stored.
        Settings.nearestDealers = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Without an enabled GPS provider the shadow manager records no request, and the wait
        // below would not end.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class,
                new Intent(app, LocationService.class).setAction(LocationService.ACTION_START)).create().startCommand(0, 1);
        // The location must be simulated only after the service has registered for GPS updates; a
        // location sent earlier would reach no listener.
        waitFor(() -> !shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(44.3041);
        fix.setLongitude(-123.2459);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);

        waitFor(() -> !Settings.nearestDealers.isEmpty());
        // The latitude is kept as text, so the assertion compares it against the string "44.3041".
        assertEquals("44.3041", Settings.currentLat);
        assertEquals("1", Settings.nearestDealers.get(0).dealerId);
        // The result replaces the foreground notification under the same id.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id last used for the foreground, which shows the
        // result took that same slot.
        int id = shadowOf(controller.get()).getLastForegroundNotificationId();
        Intent opens = shadowOf(shadowOf(notifications).getNotification(id).contentIntent).getSavedIntent();
        assertEquals(ClosestDealerActivity.class.getName(), opens.getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void startEntersTheForegroundBeforeAnyFix() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class,
                new Intent(app, LocationService.class).setAction(LocationService.ACTION_START)).create().startCommand(0, 1);
        // No location is simulated here, so a notification at this point can only come from the
        // start command itself.
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        controller.destroy();
    }
}
