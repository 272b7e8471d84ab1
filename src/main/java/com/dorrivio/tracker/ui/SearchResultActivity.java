/*
 * Shows the history row chosen by the extra_id in the launching intent, and lets the user open its
 * location or their own. A CursorLoader filtered on _id feeds the ResultAdapter. onMap reads the
 * first row's track type to decide between a status toast and DirectionsActivity.
 */
package com.dorrivio.tracker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dorrivio.tracker.provider.history.HistoryContract;
import com.dorrivio.tracker.provider.history.HistoryCursor;
import com.dorrivio.tracker.services.ContactSearchService;
import com.dorrivio.tracker.ui.adapter.ResultAdapter;
import com.phoneutils.crosspromotion.BaseActivity;
import com.theory.truecallerid.tracker.R;

public class SearchResultActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private ResultAdapter adapter;
    /**
     * Stays 0 when the intent carries no extra_id, and becomes -1 when the extra is present but
     * not an int.
     */
    private int recordId;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // The selection is built by concatenation, e.g. recordId 7 gives "_id=7".
        return new CursorLoader(this, HistoryContract.CONTENT_URI, null,
                "_id=" + recordId, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
        // The empty-state label shows only when no row matched, such as for an unknown id.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        initBanner();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        emptyView = (TextView) findViewById(R.id.tvEmpty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchResultActivity.this);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new ResultAdapter(SearchResultActivity.this);
        recyclerView.setAdapter(adapter);

        if (getIntent() != null && getIntent().hasExtra("extra_id")) {
            recordId = getIntent().getIntExtra("extra_id", -1);
        }

        Log.e("SearchResultActivity", "recordId:" + recordId);

        // Loader ids are local to each activity's LoaderManager, so reusing 10 from
        // SearchHistoryActivity does not clash.
        getSupportLoaderManager().initLoader(10, null, this);
    }

    /**
     * Cleared on first use in onInterstitialLoaded.
     */
    private boolean interstitialPending = true;

    @Override
    public void onInterstitialLoaded() {
        // Show the interstitial only once
        if (interstitialPending) {
            interstitialPending = false;
            showInterstitial();
        }
    }

    public void onMap(View view) {
        // Reads only the first row of the adapter's cursor, wrapped in HistoryCursor for typed
        // getters.
        if (adapter.getCount() > 0) {
            HistoryCursor historyCursor = new HistoryCursor(adapter.getCursor());
            historyCursor.moveToPosition(0);
            int trackType = historyCursor.getTrackType();
            // Error and no-location rows only get a message, and a row still tracking gets a
            // progress message. Any other track type opens DirectionsActivity for that row's id,
            // cast to int for the extra.
            if (trackType == ContactSearchService.STATUS_ERROR
                    || trackType == ContactSearchService.STATUS_NO_LOCATION) {
                // invalid track type
                showToast("Location not available for tracked number");
            } else if (trackType == ContactSearchService.STATUS_TRACKING) {
                //track number
                showToast("Tracking number location...");
            } else {
                // show location
                startActivity(new Intent(SearchResultActivity.this, DirectionsActivity.class)
                        .putExtra("extra_id", (int) historyCursor.getId()));
            }

        } else {
            showToast("Can not load location!");
        }
    }

    public void onMyLocation(View view) {
        // Opens the device-location map whatever row is loaded.
        startActivity(new Intent(this, MyLocationActivity.class));
    }
}
