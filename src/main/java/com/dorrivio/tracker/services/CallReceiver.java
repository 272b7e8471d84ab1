/*
 * Reacts to outgoing-call and phone-state broadcasts by starting or stopping CallerIdService. A
 * new outgoing call or a ringing state leads to startCallerIdService. That method checks the
 * user's switch for the call direction, formats the number with the saved country calling code and
 * passes it in the extras that CallerIdService reads. An idle state stops the service, which
 * removes the overlay.
 */
package com.dorrivio.tracker.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dorrivio.tracker.util.NumberFormatter;

public class CallReceiver extends BroadcastReceiver {

    private static final String TAG = CallReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "call receiver...");

        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            startCallerIdService(context, intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER), false);
        } else if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String state = bundle.getString(TelephonyManager.EXTRA_STATE);
                // Only ringing and idle are handled; other states, such as an answered call, leave
                // any overlay in place.
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    startCallerIdService(context, intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER), true);
                } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    context.stopService(new Intent(context, CallerIdService.class));
                }
            }
        }
    }

    private void startCallerIdService(Context context, String number, boolean isIncoming) {
        // Incoming calls need key_incoming_call (default on) and outgoing calls need
        // key_outgoing_call (default off); each direction passes straight through the other
        // direction's check.
        if (!isIncoming || PreferenceUtils.getBooleanSharedPreference(context, "key_incoming_call", true)) {
            if (isIncoming || PreferenceUtils.getBooleanSharedPreference(context, "key_outgoing_call", false)) {
                Intent intent = new Intent(context, CallerIdService.class);
                // user_country_phone_code is the first calling code saved when a country is picked
                // in CountrySelectionActivity.
                number = NumberFormatter.formatNumber(PreferenceUtils.getSharedPreference(context, "user_country_phone_code"), number);
                intent.putExtra("extra_number", number);
                intent.putExtra("extra_type", isIncoming);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startService(intent);
            }
        }
    }
}
