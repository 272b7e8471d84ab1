/*
 * Builds filtered reads of the history table. The filter methods add equality conditions through
 * BaseQuery and return this, so calls can be chained. query then sends the built selection,
 * arguments and order to the content resolver and wraps the result in a HistoryCursor.
 */
package com.dorrivio.tracker.provider.history;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dorrivio.tracker.provider.base.BaseQuery;

public class HistoryQuery extends BaseQuery<HistoryQuery> {
    public HistoryQuery filterByStatus(Integer... status) {
        addEquals("status", status);
        return this;
    }

    @Override
    protected Uri baseUri() {
        return HistoryContract.CONTENT_URI;
    }

    public HistoryCursor queryAll(Context context) {
        return query(context, null);
    }

    public HistoryCursor query(Context context, String[] projection) {
        Cursor cursor = context.getContentResolver().query(uri(), projection, selection(), args(), order());
        // A null cursor from the resolver is passed on as null rather than wrapped.
        if (cursor == null) {
            return null;
        }
        return new HistoryCursor(cursor);
    }

    public HistoryQuery filterById(long... id) {
        // The column is qualified with the table name, unlike the bare status column in
        // filterByStatus.
        addEquals("historytable._id", toObjectArray(id));
        return this;
    }
}
