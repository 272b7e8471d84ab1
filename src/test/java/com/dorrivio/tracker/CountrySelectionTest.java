/*
 * Checks the country picker end to end. Its suggestions load asynchronously, and picking an entry
 * stores the phone code, the ISO code and the country list. Next then opens HomeActivity, which
 * shows the stored name.
 */
package com.dorrivio.tracker;

import android.app.Application;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivio.tracker.services.PreferenceUtils;
import com.dorrivio.tracker.ui.CountrySelectionActivity;
import com.dorrivio.tracker.ui.HomeActivity;
import com.theory.truecallerid.tracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountrySelectionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void choosingACountryStoresItAndHomeShowsIt() throws Exception {
        final CountrySelectionActivity activity = Robolectric.buildActivity(CountrySelectionActivity.class).setup().get();
        final AppCompatAutoCompleteTextView input = (AppCompatAutoCompleteTextView) activity.findViewById(R.id.autoCountry);
        // The adapter is set from background work, so the test polls until it exists.
        Wait.until(() -> input.getAdapter() != null);

        // Next with nothing chosen only sets an error on the input.
        activity.onNext(null);
        assertEquals("Kindly select/type your country name.", input.getError().toString());

        input.setText("In");
        // Typing "In" filters asynchronously, so the test waits until the list has narrowed to
        // fewer than 20 entries.
        Wait.until(() -> input.getAdapter().getCount() < 20);
        // A throwaway ListView over the same adapter supplies the AdapterView that onItemClick
        // reads the chosen item from.
        ListView list = new ListView(activity);
        list.setAdapter(input.getAdapter());
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals("India (+91)")) {
                input.getOnItemClickListener().onItemClick(list, null, i, i);
            }
        }
        // Picking "India (+91)" stores the code without the plus sign, plus the two-letter country
        // code and a cached list.
        assertEquals("91", PreferenceUtils.getSharedPreference(app, "user_country_phone_code"));
        assertEquals("IN", PreferenceUtils.getSharedPreference(app, "user_country_code"));
        assertNotNull(PreferenceUtils.getSharedPreference(app, "country_list"));

        activity.onNext(null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("India", ((TextView) home.findViewById(R.id.tvCountryInfo)).getText().toString());
    }
}
