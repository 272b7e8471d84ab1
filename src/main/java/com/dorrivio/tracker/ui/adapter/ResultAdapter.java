package com.dorrivio.tracker.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorrivio.tracker.provider.history.HistoryCursor;

/**
 * Shows history rows with their name, number, address and date.
 */
public class ResultAdapter extends RecyclerView.Adapter<RowViewHolder> {
    private Cursor cursor;

    public ResultAdapter(Context context) {
    }

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        return cursor;
    }

    public int getCount() {
        return getItemCount();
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
        holder.bind(row.getName(), row.getNumber(), row.getAddress(), row.getDate());
    }
}
