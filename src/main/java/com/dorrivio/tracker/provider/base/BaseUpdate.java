/*
 * Collects the column values of one row to write; subclasses supply the target URI and fill
 * contentValues through their setters.
 */
package com.dorrivio.tracker.provider.base;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * Stages column values in contentValues for an insert or an update at uri().
 */
public abstract class BaseUpdate {
    /**
     * Holds the values for one row at a time.
     */
    protected final ContentValues contentValues = new ContentValues();

    public abstract Uri uri();

    public ContentValues values() {
        return contentValues;
    }

    /**
     * Returns the new row's URI, which ends in its numeric id.
     */
    public Uri insert(Context context) {
        return context.getContentResolver().insert(uri(), values());
    }
}
