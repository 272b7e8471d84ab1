/*
 * Inflates item_row and keeps its four text views so that binding needs no repeated lookups. bind
 * fills them and hides the info line when info is null.
 */
package com.dorrivio.tracker.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.theory.truecallerid.tracker.R;

/**
 * One row of the history, result and call-log lists.
 */
public class RowViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView numberView;
    public final TextView infoView;
    public final TextView dateView;

    public RowViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches rows itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
        nameView = (TextView) itemView.findViewById(R.id.tvName);
        numberView = (TextView) itemView.findViewById(R.id.tvNumber);
        infoView = (TextView) itemView.findViewById(R.id.tvInfo);
        dateView = (TextView) itemView.findViewById(R.id.tvDate);
    }

    public void bind(String name, String number, String info, long date) {
        nameView.setText(name);
        numberView.setText(number);
        infoView.setText(info);
        infoView.setVisibility(info == null ? View.GONE : View.VISIBLE);
        // Formats the epoch-millisecond date in the device's local time zone with a 24-hour clock.
        dateView.setText(android.text.format.DateFormat.format("dd MMM yyyy, HH:mm", date));
    }
}
