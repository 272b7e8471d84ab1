/*
 * Stand-in for Google Play services' ConnectionResult. Connecting never fails here, so none is
 * ever made; the type is only named by OnConnectionFailedListener.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
