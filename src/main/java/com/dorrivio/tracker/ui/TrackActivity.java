/*
 * Takes a phone number and suggests matching device contacts as the user types. On lookup it
 * records the number through NumberFormatter.track and opens SearchResultActivity for the returned
 * id. Suggestions come from two contact phone-filter queries, one with the typed text as is and
 * one with "+" and the saved country calling code in front, merged into one cursor for
 * NumberSuggestionAdapter. Tapping a suggestion opens SearchResultActivity for the id the adapter
 * reports.
 */
package com.dorrivio.tracker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.TextView;

import com.dorrivio.tracker.services.PreferenceUtils;
import com.dorrivio.tracker.ui.adapter.NumberSuggestionAdapter;
import com.dorrivio.tracker.util.NumberFormatter;
import com.phoneutils.crosspromotion.BaseActivity;
import com.theory.truecallerid.tracker.R;

public class TrackActivity extends BaseActivity {

    private AutoCompleteTextView numberInput;
    private TextView countryCodeView;
    private String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);

        initBanner();

        numberInput = (AutoCompleteTextView) findViewById(R.id.etNumber);
        countryCodeView = (TextView) findViewById(R.id.tvCountryCode);

        countryCode = PreferenceUtils.getSharedPreference(TrackActivity.this, "user_country_phone_code");
        // The stored code is shown with a "+" prefix and reused to build the prefixed suggestion
        // query.
        countryCodeView.setText("+" + countryCode);

        // Suggestions start after two typed characters.
        numberInput.setThreshold(2);

        final NumberSuggestionAdapter numberSuggestionAdapter = new NumberSuggestionAdapter(TrackActivity.this, numberInput);
        numberInput.setAdapter(numberSuggestionAdapter);
        numberSuggestionAdapter.setListener(new OnSuggestionClickListener() {
            @Override
            public void onSuggestionClick(int id) {
                startActivity(new Intent(TrackActivity.this, SearchResultActivity.class)
                        .putExtra("extra_id", id));
            }
        });

        numberSuggestionAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence filter) {

                Cursor c;

                // A null filter yields no cursor, so no suggestions appear.
                if (filter != null) {

                    String[] columns = {android.provider.ContactsContract.Contacts.DISPLAY_NAME,
                            android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,
                            android.provider.ContactsContract.Contacts._ID};

                    Uri uri = Uri.withAppendedPath(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(filter.toString()));
                    Cursor cursor = getContentResolver().query(uri, columns, null, null, null);

                    // Second query with the country code added, e.g. code "44" and typed "7700"
                    // search for "+447700", catching contacts saved in international form.
                    uri = Uri.withAppendedPath(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode("+" + countryCode + filter.toString()));
                    Cursor cursor1 = getContentResolver().query(uri, columns, null, null, null);

                    // MergeCursor lists every row of the first query and then every row of the
                    // second, so a contact matched by both appears twice.
                    c = new MergeCursor(new Cursor[]{cursor, cursor1});
                } else {

                    c = null;
                }
                return c;
            }
        });
    }

    public void onLookup(View view) {

        // Whitespace-only input counts as blank; the untrimmed text is what gets tracked.
        if (numberInput.getText().toString().trim().isEmpty()) {
            numberInput.setError("Number can not be blank!");
        } else {

            // save in history as tracking and start the lookup. The number is read before the
            // field is cleared below.
            int id = NumberFormatter.track(this, numberInput.getText().toString());

            numberInput.setText("");

            // lookup number
            startActivity(new Intent(this, SearchResultActivity.class)
                    .putExtra("extra_id", id));

        }

    }

}
