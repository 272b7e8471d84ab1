/*
 * Draws a straight line on the map from the user's location to the area of a contact looked up by
 * ID. onCreate loads the contact from the extra_id extra. Each location update from
 * MyLocationActivity starts a background geocode of the contact's address, and drawPath then adds
 * the line and two markers.
 */
package com.dorrivio.tracker.ui;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dorrivio.tracker.model.ContactModel;
import com.dorrivio.tracker.services.PreferenceUtils;
import com.dorrivio.tracker.util.NumberFormatter;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.theory.truecallerid.tracker.R;

import java.util.List;
import java.util.Locale;

public class DirectionsActivity extends MyLocationActivity {
    /**
     * Null when the intent has no extra_id, in which case geocodeTarget uses the country fallback.
     */
    private ContactModel contact;

    /**
     * Draws a line from homeLocation to the contact's geocoded point, target, and adds markers for
     * both ends.
     */
    private void drawPath(LatLng target) {
        PolylineOptions path = new PolylineOptions().add(homeLocation, target).width(5.0F).color(getResources().getColor(R.color.colorPrimary));
        map.addPolyline(path);

        marker.setTitle("You");
        marker.showInfoWindow();

        MarkerOptions markerOptions = new MarkerOptions().position(target)
                .icon(hueToMarkerIcon(getResources().getColor(R.color.colorAccent))).title((contact != null ? contact.getName() : "Person"));
        map.addMarker(markerOptions).showInfoWindow();
    }

    @Override
    public float getZoomLevel() {
        // Sets Google Maps zoom level 5, a wide regional scale.
        return 5;
    }

    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        addressCard.setVisibility(View.GONE);
        map.setOnMarkerClickListener(null);
        // Geocoding can block, so it runs off the main thread.
        new AsyncTask<Void, Void, LatLng>() {
            @Override
            protected LatLng doInBackground(Void... voids) {
                return geocodeTarget();
            }

            @Override
            protected void onPostExecute(LatLng target) {
                // Each location update adds another line and marker; earlier ones are not removed
                // here.
                drawPath(target);
            }
        }.execute();
    }

    // Geocodes the contact's address, falling back to the user's country.
    protected LatLng geocodeTarget() {
        // (0, 0) is returned when geocoding fails or finds nothing, so the line then ends at that
        // point.
        LatLng latLng = new LatLng(0, 0);
        String city = null;
        if (contact != null) {
            city = contact.getAddress();
        }
        // A contact with no address, or no contact at all, falls back to the country chosen in
        // CountrySelectionActivity.
        if (city == null) {
            city = PreferenceUtils.getSharedPreference(this, "user_country_name");
        }

        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            // Only the best match is requested.
            List<Address> addressList = geocoder.getFromLocationName(city, 1);
            if (addressList != null && addressList.size() > 0) {
                latLng = new LatLng(addressList.get(0).getLatitude(), addressList.get(0).getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("DirectionsActivity", "latlng:" + latLng.toString());
        return latLng;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            if (getIntent().hasExtra("extra_id")) {
                // 0 is the ID used when the extra is present but does not hold an int.
                contact = NumberFormatter.getContactById(this, getIntent().getIntExtra("extra_id", 0));
            }
        }
    }
}
