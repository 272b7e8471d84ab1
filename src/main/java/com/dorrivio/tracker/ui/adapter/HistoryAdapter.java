package com.dorrivio.tracker.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivio.tracker.provider.history.HistoryCursor;
import com.dorrivio.tracker.ui.CallSelectionListener;

/**
 * Shows saved lookups; tapping one calls the listener with the row's _id.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RowViewHolder> {
    private Cursor cursor;
    private CallSelectionListener listener;

    public HistoryAdapter(Context context) {
    }

    public void swapCursor(Cursor cursor) {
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
        HistoryCursor row = new HistoryCursor(cursor);
        row.moveToPosition(position);
        final int id = (int) row.getId();
        holder.bind(row.getName(), row.getNumber(), null, row.getDate());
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
