/*
 * Lets the user pick their country from an autocomplete list and stores its name, calling code and
 * letter code for other screens. onCreate reads the extra_finish flag and calls loadCountries,
 * which parses the country list in the background and hands it to showCountries. Choosing a
 * suggestion writes the preferences, and onNext moves on to HomeActivity only once a calling code
 * is stored.
 */
package com.dorrivio.tracker.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dorrivio.tracker.model.CountryList;
import com.dorrivio.tracker.model.CountryModel;
import com.dorrivio.tracker.services.PreferenceUtils;
import com.dorrivio.tracker.util.NumberFormatter;
import com.google.gson.Gson;
import com.theory.truecallerid.tracker.R;

import java.util.Collections;

public class CountrySelectionActivity extends AdBaseActivity {
    private AppCompatAutoCompleteTextView countryInput;

    /**
     * When true, pressing back opens HomeActivity instead of returning to the previous screen.
     */
    private boolean finishAfterSelection = false;

    private void loadCountries() {
        new AsyncTask<Void, Void, CountryList>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the main thread before the background work, so the progress
                // dialog can be shown here.
                showProgress("Loading...");
            }

            @Override
            protected CountryList doInBackground(Void... params) {
                CountryList list = null;
                try {
                    // The first run parses country.json from assets, sorts it and caches the JSON
                    // in the country_list preference; later runs parse the cached copy instead.
                    if (PreferenceUtils.getSharedPreference(CountrySelectionActivity.this, "country_list") == null) {
                        String jsonResponse = NumberFormatter.readAsset(getAssets(), "country.json");
                        list = new Gson().fromJson(jsonResponse, CountryList.class);
                        Collections.sort(list.getCountries());

                        //writing local data for future purpose
                        PreferenceUtils.setSharedPreference(CountrySelectionActivity.this, "country_list", new Gson().toJson(list));
                    } else {
                        list = new Gson().fromJson(PreferenceUtils.getSharedPreference(CountrySelectionActivity.this, "country_list", null), CountryList.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            protected void onPostExecute(CountryList countryList) {
                super.onPostExecute(countryList);
                // onPostExecute runs on the main thread, so the progress dialog and the adapter
                // can be updated here.
                hideProgress();
                showCountries(countryList);
            }
        }.execute();
    }

    private void showCountries(CountryList list) {
        ArrayAdapter<CountryModel> adapter = new ArrayAdapter<CountryModel>(this, R.layout.simple_spinner_item, list.getCountries());
        countryInput.setAdapter(adapter);
        // Suggestions appear after the first typed character.
        countryInput.setThreshold(1);
        // Restores the previous choice using the same toString text that is saved on selection.
        if (PreferenceUtils.getSharedPreference(this, "key_country_name_code") != null) {
            countryInput.setText(PreferenceUtils.getSharedPreference(this, "key_country_name_code"));
        }
        countryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CountryModel model = (CountryModel) adapterView.getItemAtPosition(position);
                // Only picking a suggestion saves these values. The calling code stored is the
                // first one listed, and CallReceiver uses it to format numbers. user_country_name
                // serves as the fallback address in CallerIdService and DirectionsActivity.
                PreferenceUtils.setSharedPreference(CountrySelectionActivity.this, "key_country_name_code", model.toString());
                PreferenceUtils.setSharedPreference(CountrySelectionActivity.this, "user_country_name", model.getName());
                PreferenceUtils.setSharedPreference(CountrySelectionActivity.this, "user_country_phone_code", model.getCallingCodes().get(0));
                PreferenceUtils.setSharedPreference(CountrySelectionActivity.this, "user_country_code", model.getAlpha2Code());
            }
        });
    }

    private void goHome() {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing keeps this screen off the back stack.
        finish();
    }


    @Override
    public void onBackPressed() {
        if (finishAfterSelection) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_selection);

        initBanner();

        countryInput = (AppCompatAutoCompleteTextView) findViewById(R.id.autoCountry);
        if (getIntent() != null) {
            if (getIntent().hasExtra("extra_finish")) {
                finishAfterSelection = getIntent().getBooleanExtra("extra_finish", false);
            }
        }

        loadCountries();
    }

    public void onNext(View view) {
        // Typed text alone does not count; a suggestion must have been picked in this session or
        // an earlier one.
        if (!TextUtils.isEmpty(PreferenceUtils.getSharedPreference(this, "user_country_phone_code"))) {
            goHome();
        } else {
            countryInput.setError("Kindly select/type your country name.");
        }
    }
}
