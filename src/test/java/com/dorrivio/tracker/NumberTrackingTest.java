/*
 * Tests number tracking from typing, contact suggestions, search history and the call log. History
 * rows go through HistoryUpdate and are read back with state. lookup seeds number-series rows and
 * runs ContactSearchService until no row is left at status 1. shown builds an activity and waits
 * for its list, then lays it out so that items can be clicked.
 */
package com.dorrivio.tracker;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.*;

import com.dorrivio.tracker.provider.history.*;
import com.dorrivio.tracker.provider.numberseries.*;
import com.dorrivio.tracker.services.*;
import com.dorrivio.tracker.ui.*;
import com.theory.truecallerid.tracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static com.dorrivio.tracker.util.NumberFormatter.formatNumber;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NumberTrackingTest {
    Context app = RuntimeEnvironment.getApplication();

    /**
     * Serves as both the contacts and the call-log provider, with two rows whose _id is 7 and 8.
     */
    public static class Host extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor("number _id name date type display_name data1".split(" "));
            // With selection args, only the row whose _id equals the first arg is returned.
            // Without them, both rows are returned. For example, i=8 gives "09810 12348" as number
            // and "0044 20 7948" as data1.
            for (int i = 7; i < 9; i++) if (a == null || a[0].equals("" + i)) c.addRow(new Object[]{"09810 1234" + i, i, "N", 0, 3, "Ravi", "0044 20 794" + i});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    {
        // JUnit builds a new instance for each test, so this initializer sets phone code 91 before
        // every test.
        PreferenceUtils.setSharedPreference(app, "user_country_phone_code", "91");
    }

    int row(String number, int status) {
        // The new row's id is parsed from the URI that insert returns.
        return (int) ContentUris.parseId(new HistoryUpdate().setNumber(number).setStatus(status).insert(app));
    }

    String state(int id) {
        HistoryCursor c = new HistoryQuery().filterById(id).queryAll(app);
        c.moveToFirst();
        return c.getNumber() + " " + c.getTrackType() + " " + c.getAddress() + " " + c.getName();
    }

    void lookup(String... series) throws Exception {
        for (String n : series) {
            ContentValues v = new ContentValues();
            v.put("number", n);
            // Series rows get state "S"+prefix and operator "O"+prefix, so assertions can tell
            // which prefix matched.
            v.put("state", "S" + n);
            v.put("operator", "O" + n);
            app.getContentResolver().insert(NumberSeriesContract.CONTENT_URI, v);
        }
        buildService(ContactSearchService.class, new Intent()).create().startCommand(0, 1);
        // The service works in the background, so the test waits until no history row is still at
        // status 1.
        Wait.until(() -> new HistoryQuery().filterByStatus(1).queryAll(app).getCount() == 0);
    }

    <T extends Activity> T shown(Class<T> c, Intent i) throws Exception {
        T a = buildActivity(c, i).setup().get();
        RecyclerView r = a.findViewById(R.id.recycler);
        Wait.until(() -> r.getAdapter().getItemCount() > 0);
        // RecyclerView creates child views only after a layout pass, and the clicks below use
        // getChildAt.
        r.layout(0, 0, 480, 800);
        return a;
    }

    Intent opened(Activity a, Class<?> c) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(new ComponentName(app, c), next.getComponent());
        return next;
    }

    String result(Activity a) {
        return state(opened(a, SearchResultActivity.class).getIntExtra("extra_id", 0));
    }

    TrackActivity track() {
        setupContentProvider(Host.class, "com.android.contacts");
        return buildActivity(TrackActivity.class).setup().get();
    }

    @Test
    public void trackTypedNumber() throws Exception {
        TrackActivity track = track();
        TextView input = track.findViewById(R.id.etNumber);
        // Lookup with an empty field only sets an error.
        track.onLookup(null);
        assertEquals("Number can not be blank!", input.getError().toString());
        input.setText("09810 12345");
        track.onLookup(null);
        lookup("981");
        SearchResultActivity screen = shown(SearchResultActivity.class, opened(track, SearchResultActivity.class));
        assertEquals("S981", ((TextView) screen.findViewById(R.id.tvInfo)).getText().toString());
        screen.onMap(null);
        opened(screen, DirectionsActivity.class);
        // Status 1 toasts that tracking is still running, while 3 and 4 toast that no location is
        // available.
        for (int s : new int[]{1, 3, 4}) {
            shown(SearchResultActivity.class, new Intent().putExtra("extra_id", row("+9155", s))).onMap(null);
            assertEquals(s == 1 ? "Tracking number location..." : "Location not available for tracked number", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void trackSuggestedContact() {
        AutoCompleteTextView input = track().findViewById(R.id.etNumber);
        input.setText("20");
        // Position 1 picks Host's second row. Its data1 "0044 20 7948" is formatted to "+44207948"
        // and stored at status 1.
        input.getOnItemClickListener().onItemClick(null, null, 1, 0);
        assertEquals("+44207948 1 null null", result((Activity) input.getContext()));
    }

    @Test
    public void searchHistory() throws Exception {
        row("+911", 2);
        row("+912", 2);
        SearchHistoryActivity history = shown(SearchHistoryActivity.class, null);
        ((RecyclerView) history.findViewById(R.id.recycler)).getChildAt(0).performClick();
        assertEquals("+912 2 null null", result(history));
        shadowOf(history).clickMenuItem(R.id.action_remove_history);
        // button1 is the dialog's positive button, which confirms clearing the history.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Wait.until(() -> history.findViewById(R.id.tvEmpty).isShown());
    }

    @Test
    public void trackCallFromLog() throws Exception {
        setupContentProvider(Host.class, "call_log");
        TrackerHomeActivity home = buildActivity(TrackerHomeActivity.class).setup().get();
        home.onCallHistory(null);
        Intent calls = opened(home, CallHistoryActivity.class);
        CallHistoryActivity picker = shown(CallHistoryActivity.class, calls);
        ((RecyclerView) picker.findViewById(R.id.recycler)).getChildAt(1).performClick();
        // The picker's result is fed back to the home activity, which then opens the search
        // result.
        shadowOf(home).receiveResult(calls, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+91981012348 1 null null", result(home));
    }

    @Test
    public void formatAndLookup() throws Exception {
        // "+44 (20) 7" and "0044-207" both become "+44207". "0 9810" drops its zero and gets "+91"
        // added, and null stays null.
        assertEquals("+44207 +44207 +919810 null", formatNumber("91", "+44 (20) 7") + " " + formatNumber("91", "0044-207") + " " + formatNumber("91", "0 9810") + " " + formatNumber("91", null));
        row("+919810123", 1);
        row("+915555", 1);
        row("+91", 1);
        lookup("98", "9810", "981");
        // "+919810123" matches all three prefixes but takes the longest, 9810, and goes to status
        // 2. "+915555" matches none and goes to 3. "+91" has no local digits and goes to 4.
        assertEquals("+919810123 2 S9810 O9810|+915555 3 null null|+91 4 null null", state(1) + "|" + state(2) + "|" + state(3));
    }
}
