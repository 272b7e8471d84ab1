/*
 * Shows the device's position on a map with a marker whose tap opens a card with the geocoded
 * street address. Setup runs as a chain of callbacks: onCreate asks for fine location, and the
 * grant connects a Play Services client. onConnected then checks location settings, and a passing
 * check loads the map, either directly or after the resolution dialog returns RESULT_OK under
 * 1003. The map-ready callback turns on the my-location layer and subscribes to fused location
 * updates. Each update recentres the camera and moves the marker, and the address is resolved off
 * the main thread, at most once per position.
 */
package com.dorrivio.tracker.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.phoneutils.crosspromotion.BaseActivity;
import com.theory.truecallerid.tracker.R;

import java.util.List;
import java.util.Locale;

public class MyLocationActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {


    /**
     * Latest fix from onLocationChanged. resolveAddress reads it on a worker thread, so it must be
     * set before any lookup starts, which the first fix does before calling startAddressLookup.
     */
    protected LatLng homeLocation;
    protected CardView addressCard;
    protected GoogleMap map;
    /**
     * Null until the first fix; that null check in onLocationChanged separates first-time setup
     * from later moves.
     */
    protected Marker marker;

    // Google Api Client (Google Play Service - Location)
    private GoogleApiClient apiClient;
    // Location Request object
    private LocationRequest locationRequest;

    private SupportMapFragment mapFragment;
    /**
     * Non-null once a lookup for the current homeLocation has been started, which makes
     * startAddressLookup a no-op; onLocationChanged clears it when the marker moves.
     */
    private AsyncTask<Void, Void, String> addressTask;
    private TextView addressText;

    //Create LocationRequest object
    private LocationRequest createLocationRequest(Context context) {

        LocationRequest locationRequest = new LocationRequest();
        // 5 * 60 * 1000 = 300000 ms, so updates are wanted about every five minutes, but they may
        // arrive as often as every 150000 ms (two and a half minutes) when fixes are available
        // sooner.
        locationRequest.setInterval(5 * 60 * 1000L);
        locationRequest.setFastestInterval(150000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return locationRequest;
    }

    //Convert a location object to a LatLng Object
    private LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    private void connectApiClient() {

        // The request is built before connect() because onConnected hands it to
        // checkLocationSettings, and enableMyLocationLayer later subscribes with it.
        locationRequest = createLocationRequest(this);

        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Google API connect
        apiClient.connect();

    }

    private void loadMap() {

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Assigned before enableMyLocationLayer runs, because that method and every later
                // onLocationChanged use this field.
                map = googleMap;
                enableMyLocationLayer();
            }
        });

    }

    //Enable location layers
    private void enableMyLocationLayer() {
        // Either fine or coarse permission is enough here. Updates are requested only from this
        // branch and only after map is set, so onLocationChanged never runs while map is null.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.getUiSettings().setCompassEnabled(true);
            map.getUiSettings().setRotateGesturesEnabled(true);
            map.getUiSettings().setZoomGesturesEnabled(true);
            map.getUiSettings().setMapToolbarEnabled(true);
        }
    }

    //Start the address lookup
    private void startAddressLookup() {

        // While addressTask is set, repeated marker taps start no further geocoder call.
        if (addressTask == null) {

            addressCard.setVisibility(View.VISIBLE);

            addressTask = new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... voids) {
                    // Runs on a background thread, since Geocoder lookups can block.
                    return resolveAddress();
                }

                @Override
                protected void onPostExecute(String address) {
                    super.onPostExecute(address);
                    // Back on the main thread, so the TextView can be written.
                    addressText.setText(address);


                }
            };

            addressTask.execute();
        }

    }

    public float getZoomLevel() {
        // 500 / 500 is integer division giving 1, so Math.log(radius) is 0 and the method returns
        // 16 every time; the cast to int truncates any fraction before widening to float.
        double radius = 500 / 500;
        return (int) (16 - Math.log(radius) / Math.log(2));
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {

        Log.e("MyLocationActivity", "onLocationChanged: HomeLocation is null");

        homeLocation = toLatLng(location);

        // Zoom the map to homeLocation
        CameraPosition position = new CameraPosition.Builder()
                .target(homeLocation)
                .zoom(getZoomLevel())
                .build();

        map.moveCamera(CameraUpdateFactory.newCameraPosition(position));


        // First fix: the click listener and marker are created once here; later fixes only move
        // the marker.
        if (marker == null) {
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {

                    addressCard.setVisibility(View.VISIBLE);

                    startAddressLookup();
                    // Returning true consumes the tap, so the map skips its default marker
                    // behaviour of centring and opening an info window.
                    return true;
                }
            });

            // Not yet mapped
            marker = map.addMarker(new MarkerOptions().position(homeLocation)
                    .icon(hueToMarkerIcon(getResources().getColor(R.color.colorPrimary))));

            // Address lookup
            startAddressLookup();

        } else {
            // Marker found
            marker.setPosition(homeLocation);
            // Cleared so the next lookup resolves the new position. It starts right away only if
            // the card is open, otherwise on the next marker click.
            addressTask = null;

            if (addressCard.getVisibility() == View.VISIBLE) {
                startAddressLookup();
            }
        }

    }

    @Override
    public void onConnected(Bundle bundle) {
        // checkLocationSettings uses apiClient, which is connected at this point.
        checkLocationSettings();

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    //Converts a color to a BitmapDescriptor of its hue for use
    //as a Map marker icon.
    public BitmapDescriptor hueToMarkerIcon(int hue) {
        // colorToHSV fills hue (0-360), saturation and value; only hue feeds defaultMarker, e.g.
        // pure red 0xFFFF0000 gives hue 0.
        float[] hsv = new float[3];
        //convert the color to HSV
        Color.colorToHSV(hue, hsv);
        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }

    //Checks whether the device currently has location services enabled.
    //Uses the Location Settings API from Google Play Services.
    public void checkLocationSettings() {
        // The check is made against locationRequest, so it tests the settings that request's
        // high-accuracy priority needs.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);    //the location request

        //always show the user dialog
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> pendingResult =
                LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        Log.e("MyLocationActivity", "Start resolution request");
        pendingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {

                Status status = locationSettingsResult.getStatus();
                Log.e("MyLocationActivity", "Status:" + status.isSuccess());

                // SUCCESS loads the map, and RESOLUTION_REQUIRED starts a resolution with request
                // code 1003, whose success onActivityResult handles. Any other code leaves the map
                // unloaded.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        //all is well

                        loadMap();


                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        //need to do the resolution
                        try {
                            // 1003 is the request code onActivityResult matches; a failed send
                            // leaves the map unloaded.
                            status.startResolutionForResult(MyLocationActivity.this, 1003);
                        } catch (IntentSender.SendIntentException e) {
                            //handle the exception if the pendingintent is now cancelled
                            //do nothing because resolution has not started
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //Returns the address lines for the current location
    protected String resolveAddress() {
        try {

            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            // At most one result is asked for. An empty list makes get(0) throw, and that case,
            // like a geocoder I/O failure or a null homeLocation, lands in the catch and yields
            // the fallback text.
            List<Address> addresses =
                    geocoder.getFromLocation(homeLocation.latitude,
                            homeLocation.longitude, 1);

            String line1 = addresses.get(0).getAddressLine(0);
            String line2 = addresses.get(0).getAddressLine(1);
            String line3 = addresses.get(0).getAddressLine(2);

            // Each non-empty line is appended with a trailing newline and blanks are skipped, e.g.
            // lines "A", null, "C" give "A\nC\n".
            StringBuilder stringBuilder = new StringBuilder();

            if (!TextUtils.isEmpty(line1))
                stringBuilder.append(line1).append("\n");
            if (!TextUtils.isEmpty(line2))
                stringBuilder.append(line2).append("\n");
            if (!TextUtils.isEmpty(line3))
                stringBuilder.append(line3).append("\n");

            return stringBuilder.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "Address not available!";
        }
    }

    public void onClose(View view) {
        // Only hides the card. addressTask is kept, so tapping the marker again at the same
        // position reshows the old text without a new lookup.
        addressCard.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initBanner();

        // The map fragment comes from the layout; its map is fetched in loadMap only once the
        // settings check passes.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        addressCard = (CardView) findViewById(R.id.cardAddress);
        addressText = (TextView) findViewById(R.id.tvAddress);

        // Only fine location is asked for here. onPermissionGranted connects once it is granted.
        requestPermission(100, Manifest.permission.ACCESS_FINE_LOCATION);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user turned location on through the resolution that checkLocationSettings started.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            loadMap();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // apiClient is null until fine location is granted, so these calls can throw; the catch
        // lets super.onDestroy still run.
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPermissionDenied(int requestCode, String permission) {
        // re-request, unless the user chose never to be asked again
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            requestPermission(100, permission);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, String permission) {
        // Check permissions
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(100, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
          connectApiClient();
        }
    }

    /**
     * Starts true, so the first loaded interstitial is shown and any later load is ignored.
     */
    private boolean interstitialPending = true;

    @Override
    public void onInterstitialLoaded() {
        if (interstitialPending) {
            interstitialPending = false;
            showInterstitial();
        }
    }
}
