/*
 * Reads the number, operator and state columns of a numberseries row at the current position,
 * looking each up by name and throwing if the projection lacks it.
 */
package com.dorrivio.tracker.provider.numberseries;

import android.database.Cursor;
import android.database.CursorWrapper;

public class NumberSeriesCursor extends CursorWrapper {
    public NumberSeriesCursor(Cursor cursor) {
        super(cursor);
    }

    public String getNumber() {
        return getString(getColumnIndexOrThrow("number"));
    }

    public String getOperator() {
        return getString(getColumnIndexOrThrow("operator"));
    }

    public String getState() {
        return getString(getColumnIndexOrThrow("state"));
    }
}
