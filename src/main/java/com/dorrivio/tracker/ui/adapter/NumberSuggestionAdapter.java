/*
 * Feeds contact rows with a display name and a phone number to an AutoCompleteTextView. The
 * constructor installs the field's item-click listener. A tapped suggestion's number is read from
 * this adapter's current cursor, the field is cleared, and the number is saved as a tracked lookup
 * through NumberFormatter.track. The new row id then goes to the listener.
 */
package com.dorrivio.tracker.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.dorrivio.tracker.ui.OnSuggestionClickListener;
import com.dorrivio.tracker.util.NumberFormatter;
import com.theory.truecallerid.tracker.R;

/**
 * Suggests contacts for the typed number; tapping one tracks that number and hands the new history
 * row's id to the listener.
 */
public class NumberSuggestionAdapter extends CursorAdapter {
    private OnSuggestionClickListener listener;

    public NumberSuggestionAdapter(final Context context, final AutoCompleteTextView input) {
        // Starts with no cursor and with flags 0, so no automatic requery or content observer is
        // set up.
        super(context, null, 0);
        input.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = getCursor();
                cursor.moveToPosition(position);
                String number = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                input.setText("");
                // Inserts the history row and starts the lookup service before returning, so rowId
                // refers to a saved row.
                int rowId = NumberFormatter.track(context, number);
                if (listener != null) {
                    listener.onSuggestionClick(rowId);
                }
            }
        });
    }

    public void setListener(OnSuggestionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Suggestions reuse the shared item_row layout and fill only its name and number views.
        return LayoutInflater.from(context).inflate(R.layout.item_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.tvName)).setText(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)));
        ((TextView) view.findViewById(R.id.tvNumber)).setText(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)));
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        // The number, not the name, is the text the field uses for a picked suggestion.
        return cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
    }
}
