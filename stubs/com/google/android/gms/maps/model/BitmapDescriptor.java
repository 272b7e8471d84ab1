/*
 * Stand-in for the Maps SDK's BitmapDescriptor: a marker icon, here the hue of the default marker.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
