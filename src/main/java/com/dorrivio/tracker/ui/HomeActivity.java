/*
 * Shows the saved country and offers caller-ID, country and search screens, but only once a
 * country has been stored; without one it hands straight off to CountrySelectionActivity. After
 * the screen is built it starts a permission chain. Every grant re-checks contacts, call log,
 * phone state and outgoing calls in that order and requests the first one still missing, so each
 * grant leads to the next request. With all four held, it opens the overlay permission screen if
 * CallerIdService reports that permission missing.
 */
package com.dorrivio.tracker.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrivio.tracker.services.CallerIdService;
import com.dorrivio.tracker.services.PreferenceUtils;
import com.theory.truecallerid.tracker.R;

public class HomeActivity extends AdBaseActivity {

    private TextView countryInfoView;

    private void requestContactsPermission() {
        requestPermission(100, Manifest.permission.READ_CONTACTS);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // The value stored under "user_country_name" decides the path; TextUtils.isEmpty treats
        // both null and empty as unset.
        String countryCode = PreferenceUtils.getSharedPreference(HomeActivity.this, "user_country_name");

        if (TextUtils.isEmpty(countryCode)) {
            startActivity(new Intent(HomeActivity.this, CountrySelectionActivity.class)
                    .putExtra("extra_finish", false));
            // extra_finish is false on this first-run hand-off, and this activity is finished so
            // Back does not return to a home screen whose layout was never set.
            finish();
        } else {
            setContentView(R.layout.home_activity);
            initBanner();

            countryInfoView = (TextView) findViewById(R.id.tvCountryInfo);

            setShowCrossAds(true);

            startLoader("http://apps-catalog.example/getapps", "main");

            countryInfoView.setText(PreferenceUtils.getSharedPreference(HomeActivity.this, "user_country_name"));
            // Starts the chain with contacts; onPermissionGranted requests the rest one at a time.
            requestContactsPermission();
        }
    }

    /**
     * A denial re-requests the same permission straight away, unless the user chose never to be
     * asked again.
     */
    @Override
    public void onPermissionDenied(int requestCode, String permission) {
        // re-request
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            requestPermission(100, permission);
        }
    }

    /**
     * Ignores which permission was just granted and re-checks from the top, so a grant that
     * arrives out of order still leads to the first missing one; request code 100 is reused for
     * every step.
     */
    @Override
    public void onPermissionGranted(int requestCode, String permission) {

        // Check permissions...
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(100, Manifest.permission.READ_CONTACTS);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(100, Manifest.permission.READ_CALL_LOG);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(100, Manifest.permission.READ_PHONE_STATE);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.PROCESS_OUTGOING_CALLS) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(100, Manifest.permission.PROCESS_OUTGOING_CALLS);
        } else if (!CallerIdService.hasOverlayPermission(this)) {
            CallerIdService.launchPermissionActivity(this);
        }
    }

    public void onCallerId(View view) {
        startActivity(new Intent(this, CallerIdSettingsActivity.class));
    }

    /**
     * Unlike the first-run path, extra_finish is true here, though this screen still finishes
     * after starting the picker.
     */
    public void onCountry(View view) {
        startActivity(new Intent(HomeActivity.this, CountrySelectionActivity.class)
                .putExtra("extra_finish", true));
        finish();
    }

    public void onSearch(View v) {
        startActivity(new Intent(this, TrackerHomeActivity.class));
    }

}
