/*
 * Stand-in for Google Play services' LocationSettingsResult: the outcome of the settings check.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

public class LocationSettingsResult {
    private final Status status;

    LocationSettingsResult(Status status) {
        this.status = status;
    }

    public Status a() {
        return status;
    }

    /** Whether location can be had, that is whether the location provider is on. */
    public boolean c() {
        return status.g() == 0;
    }
}
