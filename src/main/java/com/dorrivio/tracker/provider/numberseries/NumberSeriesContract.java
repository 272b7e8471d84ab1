/*
 * Names the provider URI and column list for the number series table, which maps numbers to an
 * operator, a state and coordinates.
 */
package com.dorrivio.tracker.provider.numberseries;

import android.net.Uri;
import android.provider.BaseColumns;

public class NumberSeriesContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.theory.truecallerid.tracker.provider/numberseries");

    public static final String[] COLUMNS = new String[]{"_id", "number", "operator", "state", "latitude", "longitude"};
}
