/*
 * Checks how HomeActivity starts. With no stored country it opens the country picker and finishes.
 * With one, it asks for four permissions one at a time, each after the last result, and then opens
 * the overlay-permission screen when overlays are not allowed.
 */
package com.dorrivio.tracker;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.dorrivio.tracker.services.PreferenceUtils;
import com.dorrivio.tracker.ui.CountrySelectionActivity;
import com.dorrivio.tracker.ui.HomeActivity;
import com.dorrivio.tracker.ui.SystemAlertWindowPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutACountryHomeOpensCountrySelection() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // No user_country_name is stored here, so home finishes at once and hands over to country
        // selection.
        assertTrue(home.isFinishing());
        assertEquals(CountrySelectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionsAreAskedInOrderThenTheOverlayScreenOpens() {
        PreferenceUtils.setSharedPreference(app, "user_country_name", "India");
        // Overlays are denied so that the flow ends on the overlay-permission screen once every
        // permission is granted.
        ShadowSettings.setCanDrawOverlays(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        String[] order = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS};
        // Each granted result must make the next request. The permission is granted on the app
        // first so that the activity sees it as held.
        for (String permission : order) {
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            assertEquals(permission, request.requestedPermissions[0]);
            shadowOf(app).grantPermissions(permission);
            home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        assertEquals(SystemAlertWindowPermissionActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDenialIsAskedAgainUnlessNeverToAskAgain() {
        PreferenceUtils.setSharedPreference(app, "user_country_name", "India");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // A denial while the rationale flag is false makes no new request, so the last request is
        // the same object.
        home.onRequestPermissionsResult(100, request.requestedPermissions, denied);
        assertSame(request, shadowOf(home).getLastRequestedPermission());
        // With the rationale flag true, the same denial makes the activity ask again, so a new
        // request object appears.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[0], true);
        home.onRequestPermissionsResult(100, request.requestedPermissions, denied);
        assertNotSame(request, shadowOf(home).getLastRequestedPermission());
    }
}
