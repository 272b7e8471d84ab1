/*
 * Accumulates WHERE clause text and its bound arguments for subclass queries. Each filter call
 * appends to both, so selection() and args() must be read together to keep placeholders and values
 * in step.
 */
package com.dorrivio.tracker.provider.base;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a selection from equality filters. Each filter matches any of its values, and filters
 * added one after another must all match. Values are passed as arguments, never in the SQL text.
 */
public abstract class BaseQuery<T extends BaseQuery<T>> {
    /**
     * selection and args grow in step: each "=?" appended goes with exactly one added argument, in
     * the same order.
     */
    private final StringBuilder selection = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    protected abstract Uri baseUri();

    public Uri uri() {
        return baseUri();
    }

    protected void addEquals(String column, Object[] values) {
        // For example, id(3, 7) followed by a filter on status with 1 gives "(_id=? OR _id=?) AND
        // (status=?)" with the args 3, 7 and 1.
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append("(");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                selection.append(" OR ");
            }
            selection.append(column).append("=?");
            // Values are bound by toString, so a long 42 becomes the argument "42".
            args.add(values[i].toString());
        }
        selection.append(")");
    }

    protected Object[] toObjectArray(long[] array) {
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            res[i] = array[i];
        }
        return res;
    }

    /**
     * Matches the unqualified "_id" column.
     */
    @SuppressWarnings("unchecked")
    public T id(long... id) {
        addEquals("_id", toObjectArray(id));
        return (T) this;
    }

    public String selection() {
        // null instead of empty text, so a query with no filters matches every row.
        return selection.length() == 0 ? null : selection.toString();
    }

    public String[] args() {
        return args.isEmpty() ? null : args.toArray(new String[args.size()]);
    }

    /**
     * No query here sets an order, so the provider's default applies.
     */
    public String order() {
        return null;
    }
}
