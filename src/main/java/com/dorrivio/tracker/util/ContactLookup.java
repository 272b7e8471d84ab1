/*
 * Queries the phone's contacts through PhoneLookup for a number's display name or photo, and
 * writes a lookup server's answer as a finished history row. ContactSearchService uses the name
 * lookup to label located numbers.
 */
package com.dorrivio.tracker.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dorrivio.tracker.model.ContactModel;
import com.dorrivio.tracker.provider.history.HistoryUpdate;
import com.dorrivio.tracker.services.ContactSearchService;

import java.io.InputStream;

/**
 * Reads the phone's contacts for a number, and saves caller lookups to the search history.
 */
public class ContactLookup {

    private static Cursor lookup(Context context, String number, String column) {
        // Uri.encode keeps characters such as "+" and "#" from breaking the path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // Asks for a single column, so callers read it at index 0.
        return context.getContentResolver().query(uri, new String[]{column}, null, null, null);
    }

    /**
     * The name that the contacts hold for the number, or null.
     */
    public static String getContactName(Context context, String number) {
        Cursor cursor = lookup(context, number, ContactsContract.PhoneLookup.DISPLAY_NAME);
        if (cursor == null) {
            return null;
        }
        try {
            // When several contacts match, the first row's name is used.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The photo of the contact that holds the number, or null.
     */
    public static Bitmap getContactPhoto(Context context, String number) {
        Cursor cursor = lookup(context, number, ContactsContract.PhoneLookup._ID);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ContentResolver resolver = context.getContentResolver();
            // The PhoneLookup _ID is the contact's id, used here to build its Contacts URI.
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(0));
            InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver, contactUri);
            // A contact without a photo gives a null stream and so a null result.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } finally {
            cursor.close();
        }
    }

    /**
     * Saves the lookup as a history row, located when it has an address.
     */
    public static void saveContact(String number, ContactModel contact, Context context) {
        // Unlike track, this writes a finished row. ContactSearchService scans only
        // STATUS_TRACKING rows, so it never picks this one up.
        new HistoryUpdate()
                .setName(contact.getName())
                .setNumber(number)
                .setAddress(contact.getAddress())
                .setEmail(contact.getEmail())
                .setDate(System.currentTimeMillis())
                .setStatus(contact.getAddress() != null ? ContactSearchService.STATUS_LOCATED : ContactSearchService.STATUS_NO_LOCATION)
                .insert(context);
    }
}
