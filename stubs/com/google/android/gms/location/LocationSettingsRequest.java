/*
 * Stand-in for Google Play services' LocationSettingsRequest: the location request whose settings
 * are checked.
 */
package com.google.android.gms.location;

public class LocationSettingsRequest {
    final LocationRequest request;

    private LocationSettingsRequest(LocationRequest request) {
        this.request = request;
    }

    public static class Builder {
        private LocationRequest request;

        public Builder addLocationRequest(LocationRequest request) {
            this.request = request;
            return this;
        }

        /** Asks for the settings dialog to be shown always; here the system settings screen opens. */
        public Builder setAlwaysShow(boolean alwaysShow) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(request);
        }
    }
}
