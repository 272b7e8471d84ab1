/*
 * Stand-in for Google Play services' Status, as the location settings check gives it: code 0 when
 * the location provider is on, 6 (the user must turn it on) when it is off.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

public class Status {
    private final int code;

    public Status(int code) {
        this.code = code;
    }

    /** Whether the check succeeded. */
    public boolean isSuccess() {
        return code == 0;
    }

    /** The status code. */
    public int getStatusCode() {
        return code;
    }

    /** Opens the system's location settings; the activity gets the result under requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }
}
