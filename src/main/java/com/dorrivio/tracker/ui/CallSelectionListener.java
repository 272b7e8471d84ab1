/*
 * Receives the id of a tapped row from CursorRowAdapter's click handlers.
 */
package com.dorrivio.tracker.ui;

public interface CallSelectionListener {
    void onCallSelected(int id);
}
