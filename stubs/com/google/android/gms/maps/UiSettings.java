/*
 * Stand-in for the Maps SDK's UiSettings: keeps which of the map's controls the app turned on.
 * Nothing is drawn.
 */
package com.google.android.gms.maps;

public class UiSettings {
    private boolean myLocationButton, compass, rotateGestures, zoomGestures, mapToolbar;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }
}
