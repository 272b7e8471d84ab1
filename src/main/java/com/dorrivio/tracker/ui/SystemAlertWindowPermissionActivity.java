/*
 * Shows an explanation layout whose allow button opens the overlay settings page for this package.
 * Returning to the screen rechecks the permission.
 */
package com.dorrivio.tracker.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.dorrivio.tracker.services.CallerIdService;
import com.phoneutils.crosspromotion.BaseActivity;
import com.theory.truecallerid.tracker.R;

/**
 * Says why caller ID needs to draw over other apps and opens the system screen that allows it.
 * Closes itself once the permission holds.
 */
public class SystemAlertWindowPermissionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay_permission);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume, so it runs on return from the settings page and on first start when
        // the permission is already granted.
        if (CallerIdService.hasOverlayPermission(this)) {
            finish();
        }
    }

    public void onAllow(View view) {
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }
}
