/*
 * Runs on the IntentService worker thread, one intent at a time. ACTION_ADD_SERIES parses the
 * bundled CSV into numberseries rows in a single bulkInsert. Any other intent, or a null one,
 * scans history rows in STATUS_TRACKING. For each, it finds the longest matching series prefix and
 * rewrites the row's status, plus its address and name once located.
 */
package com.dorrivio.tracker.services;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;

import com.dorrivio.tracker.provider.history.HistoryCursor;
import com.dorrivio.tracker.provider.history.HistoryQuery;
import com.dorrivio.tracker.provider.history.HistoryUpdate;
import com.dorrivio.tracker.provider.numberseries.NumberSeriesContract;
import com.dorrivio.tracker.provider.numberseries.NumberSeriesCursor;
import com.dorrivio.tracker.provider.numberseries.NumberSeriesQuery;
import com.dorrivio.tracker.util.ContactLookup;
import com.dorrivio.tracker.util.NumberFormatter;

import java.io.IOException;

/**
 * With ACTION_ADD_SERIES, fills the numberseries table from assets/numberseries.csv. Otherwise
 * looks up every history row still tracking against the number series.
 */
public class ContactSearchService extends IntentService {
    public static final String ACTION_ADD_SERIES = "com.dorrivio.tracker.ACTION_ADD_SERIES";

    /**
     * A row starts as TRACKING, and lookup moves it to LOCATED, NO_LOCATION or ERROR;
     * ContactLookup.saveContact writes LOCATED or NO_LOCATION directly.
     */
    public static final int STATUS_TRACKING = 1;
    public static final int STATUS_LOCATED = 2;
    public static final int STATUS_NO_LOCATION = 3;
    public static final int STATUS_ERROR = 4;

    public ContactSearchService() {
        super("ContactSearchService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_ADD_SERIES.equals(intent.getAction())) {
            addSeries();
        } else {
            trackNumbers();
        }
    }

    private void addSeries() {
        String csv;
        try {
            csv = NumberFormatter.readAsset(getAssets(), "numberseries.csv");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The first line is skipped as a header, and each later line needs five comma-separated
        // fields: number, operator, state, latitude, longitude.
        String[] lines = csv.split("\n");
        ContentValues[] rows = new ContentValues[lines.length - 1];
        for (int i = 1; i < lines.length; i++) {
            // trim drops a trailing \r left by CRLF line ends, so the longitude still parses.
            String[] fields = lines[i].trim().split(",");
            ContentValues values = new ContentValues();
            values.put("number", fields[0]);
            values.put("operator", fields[1]);
            values.put("state", fields[2]);
            // A non-numeric coordinate throws NumberFormatException, which ends the handler before
            // bulkInsert runs, so no rows are added.
            values.put("latitude", Double.parseDouble(fields[3]));
            values.put("longitude", Double.parseDouble(fields[4]));
            rows[i - 1] = values;
        }
        getContentResolver().bulkInsert(NumberSeriesContract.CONTENT_URI, rows);
    }

    private void trackNumbers() {
        HistoryCursor cursor = new HistoryQuery().filterByStatus(STATUS_TRACKING).queryAll(this);
        if (cursor == null) {
            return;
        }
        // Read once for all rows; it is compared with the digits after "+", and is null when never
        // set.
        String countryCode = PreferenceUtils.getSharedPreference(this, "user_country_phone_code");
        while (cursor.moveToNext()) {
            lookup(cursor.getId(), cursor.getNumber(), countryCode);
        }
        cursor.close();
    }

    /**
     * Matches the number's national digits against the series' leading digits; the longest
     * matching series wins.
     */
    private void lookup(long id, String number, String countryCode) {
        HistoryUpdate update = new HistoryUpdate();
        // Keeps only digits, so "+91 98765-43210" becomes "919876543210".
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        // The country code is removed only from numbers written with a leading "+": with code 91
        // the example becomes "9876543210". A number without "+" keeps all its digits.
        if (number != null && number.startsWith("+") && !TextUtils.isEmpty(countryCode) && digits.startsWith(countryCode)) {
            digits = digits.substring(countryCode.length());
        }
        if (digits.isEmpty()) {
            update.setStatus(STATUS_ERROR);
        } else {
            // Every leading substring is a candidate series: "987" gives "9", "98" and "987", and
            // all of them go into one number filter.
            String[] prefixes = new String[digits.length()];
            for (int i = 0; i < prefixes.length; i++) {
                prefixes[i] = digits.substring(0, i + 1);
            }
            NumberSeriesCursor series = new NumberSeriesQuery().filterByNumber(prefixes).queryAll(this);
            String operator = null;
            String state = null;
            int longest = 0;
            while (series != null && series.moveToNext()) {
                // Strictly greater, so among matches of equal length the first row the cursor
                // returns wins.
                if (series.getNumber().length() > longest) {
                    longest = series.getNumber().length();
                    operator = series.getOperator();
                    state = series.getState();
                }
            }
            if (series != null) {
                series.close();
            }
            // Either no series matched or the query returned no cursor.
            if (longest == 0) {
                update.setStatus(STATUS_NO_LOCATION);
            } else {
                // A name from the phone's contacts takes precedence over the operator name.
                String name = ContactLookup.getContactName(this, number);
                update.setAddress(state).setName(name != null ? name : operator).setStatus(STATUS_LOCATED);
            }
        }
        // Writes the staged columns to this one row, chosen by its _id.
        update.update(this, new HistoryQuery().filterById(id));
    }
}
