/*
 * Reads typed columns of a historytable row at the wrapped cursor's current position, looking each
 * column up by name so that any projection that includes it works.
 */
package com.dorrivio.tracker.provider.history;

import android.database.Cursor;
import android.database.CursorWrapper;

public class HistoryCursor extends CursorWrapper {
    public HistoryCursor(Cursor cursor) {
        super(cursor);
    }

    public long getId() {
        // Every getter throws IllegalArgumentException when its column is missing from the
        // projection.
        return getLong(getColumnIndexOrThrow("_id"));
    }

    public String getName() {
        return getString(getColumnIndexOrThrow("name"));
    }

    public String getNumber() {
        return getString(getColumnIndexOrThrow("number"));
    }

    public long getDate() {
        // Milliseconds since the epoch, set from System.currentTimeMillis when the row is saved.
        return getLong(getColumnIndexOrThrow("date"));
    }

    public String getAddress() {
        return getString(getColumnIndexOrThrow("address"));
    }

    public String getEmail() {
        return getString(getColumnIndexOrThrow("email"));
    }

    /**
     * The status column, one of ContactSearchService's STATUS_ values.
     */
    public int getTrackType() {
        return getInt(getColumnIndexOrThrow("status"));
    }
}
