/*
 * Stand-in for the Maps SDK's UiSettings: keeps which of the map's five controls, set by a() to
 * e(), the app turned on. Nothing is drawn.
 */
package com.google.android.gms.maps;

public class UiSettings {
    private final boolean[] enabled = new boolean[5];

    public void a(boolean on) {
        enabled[0] = on;
    }

    public void b(boolean on) {
        enabled[1] = on;
    }

    public void c(boolean on) {
        enabled[2] = on;
    }

    public void d(boolean on) {
        enabled[3] = on;
    }

    public void e(boolean on) {
        enabled[4] = on;
    }

    /** Whether the control set by a() to e(), index 0 to 4, is on. */
    public boolean isEnabled(int index) {
        return enabled[index];
    }
}
