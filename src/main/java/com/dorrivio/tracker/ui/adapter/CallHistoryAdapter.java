package com.dorrivio.tracker.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivio.tracker.ui.CallSelectionListener;

/**
 * Shows the call log; tapping a call calls the listener with its _ID.
 */
public class CallHistoryAdapter extends RecyclerView.Adapter<RowViewHolder> {
    private Cursor cursor;
    private CallSelectionListener listener;

    public CallHistoryAdapter(Context context) {
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    public void setListener(CallSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        cursor.moveToPosition(position);
        final int id = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls._ID));
        String type;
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
        holder.bind(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)),
                type, cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCallSelected(id);
                }
            }
        });
    }
}
