/*
 * Stand-in for Google Play services' PendingResult. The result is known when the call is made, so
 * setResultCallback hands it over at once.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
