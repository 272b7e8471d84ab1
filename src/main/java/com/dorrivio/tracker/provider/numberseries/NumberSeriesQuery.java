/*
 * Reads the number series table. filterByNumber adds an equality condition through BaseQuery, and
 * query sends the built selection, arguments and order to the content resolver, wrapping a
 * non-null cursor in a NumberSeriesCursor.
 */
package com.dorrivio.tracker.provider.numberseries;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dorrivio.tracker.provider.base.BaseQuery;

public class NumberSeriesQuery extends BaseQuery<NumberSeriesQuery> {
    public NumberSeriesQuery filterByNumber(String... number) {
        addEquals("number", number);
        return this;
    }

    @Override
    protected Uri baseUri() {
        return NumberSeriesContract.CONTENT_URI;
    }

    public NumberSeriesCursor queryAll(Context context) {
        // A null projection asks the resolver for every column.
        return query(context, null);
    }

    public NumberSeriesCursor query(Context context, String[] projection) {
        Cursor cursor = context.getContentResolver().query(uri(), projection, selection(), args(), order());
        if (cursor == null) {
            return null;
        }
        return new NumberSeriesCursor(cursor);
    }
}
