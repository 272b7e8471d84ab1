/*
 * Stand-in for Google Play services' LocationServices, whose fused location provider runs in the
 * Play services host program. Here the fixes come from the platform's LocationManager (GPS
 * provider), and the settings check asks it whether that provider is on.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {
    /** The location API, for GoogleApiClient.Builder.addApi. */
    public static final Api API = new Api();
    /** Location updates. */
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    /** The location settings check. */
    public static final SettingsApi SettingsApi = new SettingsApi();

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static class FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();

        /** Hands the GPS provider's fixes, at the request's interval, to the listener on the main thread. */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            android.location.LocationListener forwarder = forwarders.get(listener);
            if (forwarder == null) {
                forwarder = listener::onLocationChanged;
                forwarders.put(listener, forwarder);
            }
            locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0,
                    forwarder, Looper.getMainLooper());
        }

        /** Stops the fixes to the listener. */
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forwarder = forwarders.remove(listener);
            if (forwarder != null) {
                locationManager(client).removeUpdates(forwarder);
            }
        }
    }

    public static class SettingsApi {
        /** Status SUCCESS when the GPS provider is on, RESOLUTION_REQUIRED when it is off. */
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            boolean on = locationManager(client).isProviderEnabled(LocationManager.GPS_PROVIDER);
            return new PendingResult<>(new LocationSettingsResult(new Status(on ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED)));
        }
    }
}
