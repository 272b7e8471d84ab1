/*
 * Base RecyclerView adapter over one cursor. Subclasses bind a row and call setClickId, and every
 * tap goes to the single CallSelectionListener.
 */
package com.dorrivio.tracker.ui.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivio.tracker.ui.CallSelectionListener;

/**
 * A list of cursor rows; tapping a row calls the listener with the id given at bind time.
 */
public abstract class CursorRowAdapter extends RecyclerView.Adapter<RowViewHolder> {
    /**
     * Shared with subclasses, which move it to each position while binding.
     */
    protected Cursor cursor;
    private CallSelectionListener listener;

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        // Rebinds the row count and every row from the new cursor; a null cursor shows an empty
        // list.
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

    /**
     * The listener is read when the tap happens, so one set after binding still receives the
     * click.
     */
    protected void setClickId(RowViewHolder holder, final int id) {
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
