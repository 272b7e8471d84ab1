/*
 * Shows history rows with name, number, address and date, hides the info line when the address is
 * null, and sets no tap handler.
 */
package com.dorrivio.tracker.ui.adapter;

import android.content.Context;
import android.database.Cursor;

import com.dorrivio.tracker.provider.history.HistoryCursor;

/**
 * Shows history rows with their name, number, address and date.
 */
public class ResultAdapter extends CursorRowAdapter {
    public ResultAdapter(Context context) {
    }

    /**
     * Exposes the cursor and row count to callers under list-adapter names.
     */
    public Cursor getCursor() {
        return cursor;
    }

    public int getCount() {
        return getItemCount();
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        HistoryCursor row = new HistoryCursor(cursor);
        row.moveToPosition(position);
        holder.bind(row.getName(), row.getNumber(), row.getAddress(), row.getDate());
    }
}
