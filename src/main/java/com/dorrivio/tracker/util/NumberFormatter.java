/*
 * Helpers around a tracked number: reading bundled assets as text, normalising a typed number to
 * international form, saving it as a STATUS_TRACKING history row while starting
 * ContactSearchService, and reading a history row back into a ContactModel.
 */
package com.dorrivio.tracker.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.dorrivio.tracker.model.ContactModel;
import com.dorrivio.tracker.provider.history.HistoryCursor;
import com.dorrivio.tracker.provider.history.HistoryQuery;
import com.dorrivio.tracker.provider.history.HistoryUpdate;
import com.dorrivio.tracker.services.ContactSearchService;
import com.dorrivio.tracker.services.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NumberFormatter {

    public static String readAsset(AssetManager assets, String name) throws IOException {
        InputStream in = assets.open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until read returns -1 at the end of the stream. The whole text
            // is then decoded as UTF-8, so multi-byte characters split across chunks stay intact.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Keeps digits and a leading "+". A number with "+" stays as it is, "00" in front becomes "+",
     * otherwise a leading "0" is dropped and "+" and the country code go in front.
     */
    public static String formatNumber(String countryCode, String number) {
        if (number == null) {
            return null;
        }
        String digits = number.replaceAll("[^0-9]", "");
        // Checked on the original text because the digit-only copy has lost the "+": "+91
        // 98765-43210" gives "+919876543210".
        if (number.trim().startsWith("+")) {
            return "+" + digits;
        }
        // The international prefix "00" becomes "+", so "0091 98765" gives "+9198765".
        if (digits.startsWith("00")) {
            return "+" + digits.substring(2);
        }
        if (digits.startsWith("0")) {
            digits = digits.substring(1);
        }
        // With code 91, "098765 43210" becomes "+919876543210"; with no stored code the digits
        // come back without "+".
        return TextUtils.isEmpty(countryCode) ? digits : "+" + countryCode + digits;
    }

    /**
     * Starts ContactSearchService to look up the numbers still tracking.
     */
    public static void update(Context context) {
        // IntentService queues the intent, so a call made while a scan runs starts another scan
        // after it.
        context.startService(new Intent(context, ContactSearchService.class));
    }

    /**
     * Saves the number, formatted with the stored calling code, as a tracked lookup, starts the
     * lookup and returns the new row's id.
     */
    public static int track(Context context, String number) {
        Uri uri = new HistoryUpdate()
                .setNumber(formatNumber(PreferenceUtils.getSharedPreference(context, "user_country_phone_code"), number))
                .setDate(System.currentTimeMillis())
                .setStatus(ContactSearchService.STATUS_TRACKING)
                .insert(context);
        // The service starts after the insert, so its scan already sees the new STATUS_TRACKING
        // row.
        update(context);
        // The id is the URI's last segment, which TrackerProvider appends with withAppendedId; a
        // URI ending in "/42" gives 42.
        return Integer.parseInt(uri.getLastPathSegment());
    }

    public static ContactModel getContactById(Context context, long id) {
        // Returns null when the provider gives no cursor or no row has this id; the status and
        // date columns are not copied.
        HistoryCursor cursor = new HistoryQuery().filterById(id).queryAll(context);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ContactModel contact = new ContactModel();
            contact.setName(cursor.getName());
            contact.setNumber(cursor.getNumber());
            contact.setAddress(cursor.getAddress());
            contact.setEmail(cursor.getEmail());
            return contact;
        } finally {
            cursor.close();
        }
    }
}
