/*
 * Stand-in for Google Play services' LocationSettingsStatusCodes: the status codes of the location
 * settings check.
 */
package com.google.android.gms.location;

public class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
}
