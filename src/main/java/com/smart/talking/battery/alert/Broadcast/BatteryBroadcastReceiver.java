/*
 * Reacts to charger connect and disconnect broadcasts by logging, showing a toast and starting the
 * TTS service with the announcement text in the "myText" extra. Speech starts only when that
 * event's preference is on and "keyMute" is off; any other action leaves allowedSpeak false, so
 * nothing is spoken.
 */
package com.smart.talking.battery.alert.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.smart.talking.battery.alert.Services.TTS;

public class BatteryBroadcastReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {

        String action=intent.getAction();
        Intent ttsIntent=new Intent(context,TTS.class);
        boolean allowedSpeak=false;
        // The default preferences are the same store the settings and main screens write, so
        // toggles apply to the next broadcast without a restart.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isMute=sp.getBoolean("keyMute",false);
        switch(action){
            case Intent.ACTION_POWER_CONNECTED:
                Log.i("BatteryReceiver","Charger Connected");
                Toast.makeText(context, "Charger Connected", Toast.LENGTH_SHORT).show();
                ttsIntent.putExtra("myText","Charger Connected");
                // "prefOnCharger" defaults to true, so connection is announced until the user
                // turns it off.
                allowedSpeak=sp.getBoolean("prefOnCharger",true);
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
                Log.i("BatteryReceiver","Charger disconnected");
                Toast.makeText(context, "Charger disconnected", Toast.LENGTH_SHORT).show();
                ttsIntent.putExtra("myText","Charger disconnected");
                allowedSpeak=sp.getBoolean("prefOnChargerDis",true);
                break;
            // These battery actions are accepted but do nothing here: with no text and
            // allowedSpeak still false, no service is started.
            case Intent.ACTION_BATTERY_LOW:
            case Intent.ACTION_BATTERY_OKAY:
            case Intent.ACTION_BATTERY_CHANGED:
                break;
        }
        // Both conditions must hold: the per-event switch and the global mute.
        if(allowedSpeak && !isMute)
            context.startService(ttsIntent);


    }

}
