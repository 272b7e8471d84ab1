/*
 * Lists the search history from HistoryContract, highest _id first, and opens SearchResultActivity
 * for a tapped row. As results load, it switches between the list and an empty-state label. A
 * CursorLoader feeds the HistoryAdapter, and the options menu offers a confirmation dialog that
 * deletes every history row.
 */
package com.dorrivio.tracker.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dorrivio.tracker.provider.history.HistoryContract;
import com.dorrivio.tracker.ui.adapter.HistoryAdapter;
import com.dorrivio.tracker.util.NumberFormatter;
import com.phoneutils.crosspromotion.BaseActivity;
import com.theory.truecallerid.tracker.R;

public class SearchHistoryActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, CallSelectionListener {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private HistoryAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.recycler_view_layout);

        initBanner();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        emptyView = (TextView) findViewById(R.id.tvEmpty);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchHistoryActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The activity itself receives row taps through onCallSelected.
        adapter = new HistoryAdapter(SearchHistoryActivity.this);
        adapter.setListener(SearchHistoryActivity.this);
        recyclerView.setAdapter(adapter);

        // Loader id 10 with this activity as callbacks; onCreateLoader builds the query.
        getSupportLoaderManager().initLoader(10, null, this);
        NumberFormatter.update(SearchHistoryActivity.this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // All columns and no filter, ordered by _id descending so the highest ids come first.
        return new CursorLoader(this, HistoryContract.CONTENT_URI,
                null, null,
                null, "_id DESC");
    }

    public void showClearHistoryDialog() {

        AlertDialog.Builder builder;

        // Material alert theme on Lollipop (API 21) and later; older devices get the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(SearchHistoryActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(SearchHistoryActivity.this);
        }
        builder.setCancelable(true);
        builder.setMessage("Are you sure to clear Search History?");
        builder.setTitle("Clear Search History");
        builder.setPositiveButton("Clear All", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A null selection deletes every row under the history URI.
                getContentResolver().delete(HistoryContract.CONTENT_URI, null, null);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.show();

    }

    @Override
    public void onCallSelected(int id) {
        // Passes the row's _id as extra_id; SearchResultActivity queries for that row.
        startActivity(new Intent(this, SearchResultActivity.class)
                .putExtra("extra_id", id));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the old cursor once the loader resets it.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
        // Exactly one of the empty label and the list is visible, decided by the adapter's item
        // count after the swap.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {
            // Only the clear-history item is handled here; the dialog does the delete.
            case R.id.action_remove_history:
                showClearHistoryDialog();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Starts false and nothing in this class sets it true, so onInterstitialLoaded never shows one
     * from this screen.
     */
    private boolean interstitialPending = false;

    @Override
    public void onInterstitialLoaded() {
        if (interstitialPending) {
            interstitialPending = false;
            showInterstitial();
        }
    }
}
