/*
 * Shows history rows with name, number and date, hides the info line and reports the tapped row's
 * _id.
 */
package com.dorrivio.tracker.ui.adapter;

import android.content.Context;

import com.dorrivio.tracker.provider.history.HistoryCursor;

/**
 * Shows saved lookups; tapping one calls the listener with the row's _id.
 */
public class HistoryAdapter extends CursorRowAdapter {
    public HistoryAdapter(Context context) {
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        HistoryCursor row = new HistoryCursor(cursor);
        row.moveToPosition(position);
        holder.bind(row.getName(), row.getNumber(), null, row.getDate());
        // The long _id is narrowed to int to fit the listener.
        setClickId(holder, (int) row.getId());
    }
}
