/*
 * Names the provider URI and column list for the history table, which HistoryQuery reads and
 * HistoryUpdate writes.
 */
package com.dorrivio.tracker.provider.history;

import android.net.Uri;
import android.provider.BaseColumns;

public class HistoryContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.theory.truecallerid.tracker.provider/historytable");

    /**
     * Column names in table order; _id comes from BaseColumns.
     */
    public static final String[] COLUMNS = new String[]{"_id", "name", "number", "date", "address", "email", "status"};
}
