/*
 * Collects column values for history rows through chained setters that fill the inherited
 * contentValues. update then writes those values to the history URI for the rows a HistoryQuery
 * selects.
 */
package com.dorrivio.tracker.provider.history;

import android.content.Context;
import android.net.Uri;

import com.dorrivio.tracker.provider.base.BaseUpdate;

public class HistoryUpdate extends BaseUpdate {
    @Override
    public Uri uri() {
        return HistoryContract.CONTENT_URI;
    }


    public HistoryUpdate setStatus(Integer status) {
        // A null argument stores a null value for the column rather than leaving it out of the
        // update.
        contentValues.put("status", status);
        return this;
    }

    public HistoryUpdate setDate(Long date) {
        contentValues.put("date", date);
        return this;
    }

    public HistoryUpdate setName(String name) {
        contentValues.put("name", name);
        return this;
    }

    public HistoryUpdate setNumber(String number) {
        contentValues.put("number", number);
        return this;
    }

    public HistoryUpdate setAddress(String address) {
        contentValues.put("address", address);
        return this;
    }

    public HistoryUpdate setEmail(String email) {
        contentValues.put("email", email);
        return this;
    }

    public int update(Context context, HistoryQuery where) {
        // With a null where, no selection or arguments are sent, so the provider decides which
        // rows change; the result is the resolver's count of updated rows.
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.selection(), where != null ? where.args() : null);
    }
}
