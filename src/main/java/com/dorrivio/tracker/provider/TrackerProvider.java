/*
 * Keeps the search history and the number series in one SQLite database and serves them through
 * the ContentResolver. Every operation picks its table from the URI's last path segment. Every
 * write notifies observers of that same URI, and query registers its cursors on it, so lists
 * showing a table are told to refresh after an insert, update or delete.
 */
package com.dorrivio.tracker.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the tables named by the last path segment of HistoryContract.CONTENT_URI and
 * NumberSeriesContract.CONTENT_URI. Selections, arguments and order are passed on as given.
 */
public class TrackerProvider extends ContentProvider {
    /**
     * Created in onCreate; the database file is opened, or created through the helper's onCreate,
     * on the first getReadableDatabase or getWritableDatabase call.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "tracker.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // status holds ContactSearchService's STATUS_ values, and date holds milliseconds
                // since the epoch from System.currentTimeMillis.
                db.execSQL("CREATE TABLE historytable (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT, date INTEGER, address TEXT, email TEXT, status INTEGER)");
                // Rows come from assets/numberseries.csv, and number holds a series' leading
                // digits, which ContactSearchService matches against a number's prefixes.
                db.execSQL("CREATE TABLE numberseries (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, operator TEXT, state TEXT, latitude REAL, longitude REAL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the requested URI, so a notifyChange on that URI reaches observers of
        // this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row cannot be written, and that -1 then ends
        // the returned URI.
        long id = helper.getWritableDatabase().insert(uri.getLastPathSegment(), null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }
}
