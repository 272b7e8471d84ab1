/*
 * Binds call-log rows into the shared row views, labels each call's type and passes its _ID to the
 * click listener.
 */
package com.dorrivio.tracker.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

/**
 * Shows the call log; tapping a call calls the listener with its _ID.
 */
public class CallHistoryAdapter extends CursorRowAdapter {
    public CallHistoryAdapter(Context context) {
    }

    public void setCursor(Cursor cursor) {
        swapCursor(cursor);
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        // Moves the shared cursor before reading, because it sits wherever the last bind left it.
        cursor.moveToPosition(position);
        int id = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls._ID));
        String type;
        // Only incoming, outgoing and missed calls are named; any other type, such as rejected,
        // shows "Other".
        switch (cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE))) {
            case CallLog.Calls.INCOMING_TYPE:
                type = "Incoming";
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                type = "Outgoing";
                break;
            case CallLog.Calls.MISSED_TYPE:
                type = "Missed";
                break;
            default:
                type = "Other";
                break;
        }
        // The cached name is null for callers not in the contacts, and that leaves the name view
        // empty.
        holder.bind(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)),
                type, cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE)));
        setClickId(holder, id);
    }
}
