/*
 * Checks the privacy screen on first and later starts. Accepting opens home and finishes. A later
 * launch forwards to home straight away. Only the first launch starts ContactSearchService to fill
 * the number-series table.
 */
package com.dorrivio.tracker;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dorrivio.tracker.provider.numberseries.NumberSeriesCursor;
import com.dorrivio.tracker.provider.numberseries.NumberSeriesQuery;
import com.dorrivio.tracker.services.ContactSearchService;
import com.dorrivio.tracker.ui.HomeActivity;
import com.dorrivio.tracker.ui.PrivacyActivity;
import com.dorrivio.tracker.ui.WebviewData;
import com.theory.truecallerid.tracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void acceptOpensHomeAndLaterStartsSkipTheScreen() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The plain-text view must show the welcome text.
        assertTrue(((TextView) activity.findViewById(R.id.plaintext)).getText().toString().startsWith("Welcome!"));

        // The link opens the web view activity, while the accept button opens home.
        activity.findViewById(R.id.linktext).performClick();
        assertEquals(WebviewData.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.getstart).performClick();
        assertEquals(HomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Acceptance is kept, so a second launch finishes at once and opens home.
        PrivacyActivity again = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartFillsTheNumberSeriesOnce() throws Exception {
        Robolectric.buildActivity(PrivacyActivity.class).setup();
        // A first start asks for ACTION_ADD_SERIES, and the test then runs that intent itself.
        Intent seed = shadowOf(app).getNextStartedService();
        assertEquals(ContactSearchService.ACTION_ADD_SERIES, seed.getAction());

        Robolectric.buildService(ContactSearchService.class, seed).create().startCommand(0, 1);
        // The series fills in the background, so the test polls until a row exists.
        Wait.until(() -> new NumberSeriesQuery().queryAll(app).getCount() > 0);
        // Row 1 is the first series entry, prefix "9810" with state "Delhi".
        NumberSeriesCursor first = new NumberSeriesQuery().id(1).queryAll(app);
        first.moveToFirst();
        assertEquals("9810", first.getNumber());
        assertEquals("Delhi", first.getState());

        // The queue is cleared so that any service the second start requested would be the next
        // one returned.
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(PrivacyActivity.class).setup();
        // The second start requests no seeding.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
