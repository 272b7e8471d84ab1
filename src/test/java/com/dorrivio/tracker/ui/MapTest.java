/*
 * Tests the two map screens with a shadow GPS provider and a replacement Geocoder. fix posts a
 * location at (1,2) and idles the looper so listeners run. MyLocationActivity asks for the
 * fine-location permission, follows the fix and shows its address. DirectionsActivity draws a line
 * from the fix to the geocoded address of a history row.
 */
package com.dorrivio.tracker.ui;

import android.app.*;
import android.content.Intent;
import android.location.*;
import android.os.Looper;
import android.widget.TextView;

import com.dorrivio.tracker.Wait;
import com.dorrivio.tracker.provider.history.HistoryUpdate;
import com.theory.truecallerid.tracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.HostGeocoder.class)
public class MapTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * GPS is turned on in an initializer, so each test starts with the provider enabled.
     */
    ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
    { gps.setProviderEnabled("gps", true); }
    String[] fine = {"android.permission.ACCESS_FINE_LOCATION"};

    void fix() {
        Location l = new Location("gps");
        l.setLatitude(1);
        l.setLongitude(2);
        gps.simulateLocation(l);
        // Idling delivers the simulated fix to listeners on the main looper.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void myLocation() throws Exception {
        MyLocationActivity a = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(fine[0], asked.requestedPermissions[0]);
        // A denial (-1) makes no new request, and a grant (0) with the permission held lets the
        // map start.
        a.onRequestPermissionsResult(100, fine, new int[]{-1});
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
        shadowOf(app).grantPermissions(fine);
        a.onRequestPermissionsResult(100, fine, new int[]{0});
        fix();
        TextView t = a.findViewById(R.id.tvAddress);
        Wait.until(() -> t.length() > 0);
        // The address "1.0,2.0" comes from HostGeocoder's address line for the fix. The trailing
        // newline is part of what the activity shows.
        assertEquals("true true lat/lng: (1.0,2.0) lat/lng: (1.0,2.0) 1.0,2.0\n", a.map.isMyLocationEnabled() + " "
                + a.addressCard.isShown() + " " + a.marker.getPosition() + " " + a.map.getCameraPosition().target + " " + t.getText());
        a.onClose(null);
        assertFalse(a.addressCard.isShown());

        // With GPS off, the activity opens location settings for a result and creates no map.
        gps.setProviderEnabled("gps", false);
        a = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", settings.getAction());
        assertNull(a.map);
        gps.setProviderEnabled("gps", true);
        // The settings result arrives with GPS back on, and the activity then creates the map with
        // my-location enabled.
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(a.map.isMyLocationEnabled());
    }

    @Test
    public void directions() throws Exception {
        shadowOf(app).grantPermissions(fine);
        // The history row's id is passed as extra_id, and its address "Pune" is the destination.
        Intent i = new Intent().putExtra("extra_id", Integer.parseInt(
                new HistoryUpdate().setName("Asha").setAddress("Pune").insert(app).getLastPathSegment()));
        DirectionsActivity d = Robolectric.buildActivity(DirectionsActivity.class, i).setup().get();
        fix();
        Wait.until(() -> !d.map.getPolylines().isEmpty());
        // Geocoding by name must not run on the main thread.
        assertFalse(HostGeocoder.onMainThread);
        // The line runs from the fix (1,2) to Pune at (18.5,73.8). The fix marker is titled "You",
        // and the second map marker carries the row's name.
        assertEquals("[lat/lng: (1.0,2.0), lat/lng: (18.5,73.8)] You Asha lat/lng: (18.5,73.8)", d.map.getPolylines().get(0).getPoints()
                + " " + d.marker.getTitle() + " " + d.map.getMarkers().get(1).getTitle() + " " + d.map.getMarkers().get(1).getPosition());
    }

    // The host's Geocoder: a point's address names it; "Pune" is found by name
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * OR-assigned on each name lookup, so one call from the main thread keeps it true.
         */
        static boolean onMainThread;

        @Implementation protected List<Address> getFromLocation(double la, double lo, int n) {
            Address a = new Address(null);
            a.setLatitude(la);
            a.setLongitude(lo);
            // The address line is just "lat,lon", which lets the screen's displayed address be
            // checked against the fix.
            a.setAddressLine(0, la + "," + lo);
            return Arrays.asList(a);
        }

        @Implementation protected List<Address> getFromLocationName(String s, int n) {
            onMainThread |= Looper.getMainLooper().isCurrentThread();
            // Only "Pune" resolves, to (18.5,73.8). Any other name gets an empty list.
            return "Pune".equals(s) ? getFromLocation(18.5, 73.8, n) : Arrays.asList();
        }
    }
}
