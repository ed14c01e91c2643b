/*
 * Shows the preference screen inflated from R.xml.preferences, and the framework itself writes
 * each switch change to the default SharedPreferences.
 */
package com.smart.talking.battery.alert;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The six speech switches, saved in the default SharedPreferences that the receivers and
 * MonitorBatteryService read.
 */
public class SettingActivity extends PreferenceActivity {
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
