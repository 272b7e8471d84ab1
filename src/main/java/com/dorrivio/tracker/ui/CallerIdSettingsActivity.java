/*
 * Lets the user turn the caller ID card on or off for incoming and outgoing calls. Each switch is
 * stored under the preference key that CallReceiver checks before it starts CallerIdService.
 */
package com.dorrivio.tracker.ui;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.dorrivio.tracker.services.PreferenceUtils;
import com.phoneutils.crosspromotion.BaseActivity;
import com.theory.truecallerid.tracker.R;

public class CallerIdSettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private SwitchCompat outgoingSwitch;
    private SwitchCompat incomingSwitch;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both switches share this listener, so the view ID decides which key is written.
        switch (compoundButton.getId()) {
            case R.id.switchIncomingCall:
                PreferenceUtils.setBooleanSharedPreference(this, "key_incoming_call", isChecked);
                break;
            case R.id.switchOutgoingCall:
                PreferenceUtils.setBooleanSharedPreference(this, "key_outgoing_call", isChecked);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_callerid_pref);
        initBanner();

        incomingSwitch = (SwitchCompat) findViewById(R.id.switchIncomingCall);
        outgoingSwitch = (SwitchCompat) findViewById(R.id.switchOutgoingCall);

        // The defaults match CallReceiver: outgoing off and incoming on.
        outgoingSwitch.setChecked(PreferenceUtils.getBooleanSharedPreference(this, "key_outgoing_call", false));
        incomingSwitch.setChecked(PreferenceUtils.getBooleanSharedPreference(this, "key_incoming_call", true));

        // Listeners are attached after the initial setChecked calls, so restoring the saved state
        // does not write it back.
        incomingSwitch.setOnCheckedChangeListener(this);
        outgoingSwitch.setOnCheckedChangeListener(this);
    }
}
