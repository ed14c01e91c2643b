/*
 * Starts the TTS service with the fixed text "Charger State Changed" for every broadcast it
 * receives, whatever its action, unless the "keyMute" preference is true.
 */
package com.smart.talking.battery.alert.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.smart.talking.battery.alert.Services.TTS;

public class BatteryStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
        boolean isMute= sp.getBoolean("keyMute",false);


        // The text goes in "myText", the extra the TTS service reads from every sender.
        Intent i = new Intent(context, TTS.class);
        i.putExtra("myText","Charger State Changed");
        if(!isMute)
            context.startService(i);
    }
}
