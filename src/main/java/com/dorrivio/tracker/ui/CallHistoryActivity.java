/*
 * Lists the device call log and returns the call the user picks to the activity that started this
 * one. onCreate wires the RecyclerView to a CallHistoryAdapter and starts a cursor loader over the
 * call log. When loading finishes, the cursor goes to the adapter and either the empty view or the
 * list is shown. Selecting a call sets the result and closes the screen.
 */
package com.dorrivio.tracker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrivio.tracker.ui.adapter.CallHistoryAdapter;
import com.phoneutils.crosspromotion.BaseActivity;
import com.theory.truecallerid.tracker.R;

public class CallHistoryActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, CallSelectionListener {

    private CallHistoryAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private boolean interstitialPending = false;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection and selection load every column of every call, ordered by _ID
        // descending so the highest IDs come first.
        return new CursorLoader(this, CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls._ID + " DESC");
    }

    @Override
    public void onCallSelected(int callId) {
        // The caller reads the chosen ID from extra_call_id in its activity result.
        setResult(RESULT_OK, new Intent().putExtra("extra_call_id", callId));

        finish();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the cursor keeps the adapter from using one that the loader is about to close.
        adapter.setCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.setCursor(data);
        // Both visibilities come from the adapter's count after the new cursor is set, so exactly
        // one of the two views is visible.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view_layout);

        initBanner();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        emptyView = (TextView) findViewById(R.id.tvEmpty);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new CallHistoryAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // ID 10 names this loader within the activity; initLoader reuses an existing loader and
        // its data after a configuration change.
        getSupportLoaderManager().initLoader(10, null, this);
    }


    @Override
    public void onInterstitialLoaded() {
        // The flag is cleared before showing, so a later load does not show a second interstitial.
        if (interstitialPending) {
            interstitialPending = false;
            showInterstitial();
        }
    }
}
