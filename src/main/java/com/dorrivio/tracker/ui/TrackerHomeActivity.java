/*
 * Home screen whose buttons open tracking, history and the call log. A call picked in the call log
 * comes back with its _ID, which is resolved to a number through the system call log, saved as a
 * tracked lookup and shown in SearchResultActivity.
 */
package com.dorrivio.tracker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;

import com.dorrivio.tracker.util.NumberFormatter;
import com.phoneutils.crosspromotion.BaseActivity;
import com.theory.truecallerid.tracker.R;

/**
 * Opens number tracking, the search history, and the call log to track a number from it.
 */
public class TrackerHomeActivity extends BaseActivity {
    /**
     * Identifies the call-log result in onActivityResult.
     */
    private static final int REQUEST_CALL = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tracker_home);
        initBanner();
    }

    public void onTrack(View view) {
        startActivity(new Intent(this, TrackActivity.class));
    }

    public void onSearchHistory(View view) {
        startActivity(new Intent(this, SearchHistoryActivity.class));
    }

    public void onCallHistory(View view) {
        startActivityForResult(new Intent(this, CallHistoryActivity.class), REQUEST_CALL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without extra_call_id are ignored.
        if (requestCode == REQUEST_CALL && resultCode == RESULT_OK && data != null && data.hasExtra("extra_call_id")) {
            // Fetches only NUMBER for the one call with that _ID, so column 0 below is the number.
            Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER},
                    CallLog.Calls._ID + "=?", new String[]{String.valueOf(data.getIntExtra("extra_call_id", -1))}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // track saves the history row and starts the lookup service before returning,
                    // so the result screen opens with an id for a saved row.
                    startActivity(new Intent(this, SearchResultActivity.class)
                            .putExtra("extra_id", NumberFormatter.track(this, cursor.getString(0))));
                }
                cursor.close();
            }
        }
    }
}
