/*
 * Checks the query and update builders for history and number series. Status filters match any of
 * the listed values, and chained filters must all hold. update touches only the rows its query
 * selects, and id(1) on the series table returns the first row inserted.
 */
package com.dorrivio.tracker;

import android.content.ContentValues;
import android.content.Context;

import com.dorrivio.tracker.provider.history.HistoryCursor;
import com.dorrivio.tracker.provider.history.HistoryQuery;
import com.dorrivio.tracker.provider.history.HistoryUpdate;
import com.dorrivio.tracker.provider.numberseries.NumberSeriesContract;
import com.dorrivio.tracker.provider.numberseries.NumberSeriesCursor;
import com.dorrivio.tracker.provider.numberseries.NumberSeriesQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private long insert(String number, int status) {
        // The row id is the last path segment of the URI that insert returns.
        return Long.parseLong(new HistoryUpdate().setNumber(number).setStatus(status).insert(context).getLastPathSegment());
    }

    @Test
    public void filtersAndUpdatesSelectTheRightRows() {
        long first = insert("+911", 1);
        long second = insert("+912", 4);
        insert("+913", 2);

        // Statuses 1 and 4 match the first two rows and leave out the status-2 row.
        HistoryCursor anyOf = new HistoryQuery().filterByStatus(1, 4).queryAll(context);
        assertEquals(2, anyOf.getCount());

        // Chained filters combine, so the status filter and the id filter together leave one row.
        HistoryCursor both = new HistoryQuery().filterByStatus(1, 4).filterById(second).queryAll(context);
        assertEquals(1, both.getCount());
        both.moveToFirst();
        assertEquals("+912", both.getNumber());

        // update returns how many rows changed, which is 1 for a filter on a single id.
        assertEquals(1, new HistoryUpdate().setName("Asha").update(context, new HistoryQuery().filterById(first)));
        HistoryCursor named = new HistoryQuery().queryAll(context);
        while (named.moveToNext()) {
            // Every other row must keep a null name.
            assertEquals(named.getId() == first ? "Asha" : null, named.getName());
        }
    }

    @Test
    public void idFindsTheFirstSeriesRow() {
        // On an empty table, id(1) finds nothing.
        assertEquals(0, new NumberSeriesQuery().id(1).queryAll(context).getCount());
        for (String number : new String[]{"9810", "9811"}) {
            ContentValues values = new ContentValues();
            values.put("number", number);
            context.getContentResolver().insert(NumberSeriesContract.CONTENT_URI, values);
        }
        NumberSeriesCursor cursor = new NumberSeriesQuery().id(1).queryAll(context);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("9810", cursor.getNumber());
    }
}
