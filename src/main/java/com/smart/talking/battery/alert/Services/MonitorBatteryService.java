/*
 * Background service that announces battery levels of 15, 50, 80 and 100 percent. onCreate
 * registers a receiver for ACTION_BATTERY_CHANGED; each broadcast reads the level and the
 * per-level switches "prefOn15" to "prefOn100" (all default true). A level is spoken only once per
 * arrival: its "isNNNotified" flag is set when announced and cleared when another threshold is
 * announced, so repeated broadcasts at the same level stay silent. Speech is started through the
 * TTS service unless "keyMute" is true. onDestroy unregisters the receiver.
 */
package com.smart.talking.battery.alert.Services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;

public class MonitorBatteryService extends Service {
    /**
     * Null until onCreate builds the receiver; onDestroy unregisters this same instance.
     */
    BroadcastReceiver batteryUpdateReceiver=null;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound: returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        batteryUpdateReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra("level", 0);
                SharedPreferences sharedPrefs= PreferenceManager.getDefaultSharedPreferences(context);
                boolean is15=sharedPrefs.getBoolean("prefOn15",true);
                boolean is50=sharedPrefs.getBoolean("prefOn50",true);
                boolean is80=sharedPrefs.getBoolean("prefOn80",true);
                boolean is100=sharedPrefs.getBoolean("prefOn100",true);

                // Only exact matches count: 49 or 51 triggers nothing, since the battery may skip
                // a value between broadcasts.
                if((level==15 && is15)|| (level==50 && is50)||(level==80 && is80)||(level==100&& is100)) {
                    // Example: level 50 with "prefOn50" on and "is50Notified" false sets that
                    // flag, clears the other three and speaks; the next broadcast still at 50
                    // finds the flag set and stays silent until 15, 80 or 100 is announced in
                    // between.
                    if (level == 15) {

                        boolean isAlreadyNotified = sharedPrefs.getBoolean("is15Notified", false);
                        if (!isAlreadyNotified) {
                            setNotified("is15Notified", sharedPrefs);
                           speakBatteryLevel(context,level);
                        }

                    }
                    if (level == 50) {
                        boolean isAlreadyNotified = sharedPrefs.getBoolean("is50Notified", false);
                        if (!isAlreadyNotified) {
                            setNotified("is50Notified", sharedPrefs);
                            speakBatteryLevel(context,level);
                        }
                    }
                    if (level == 80) {
                        boolean isAlreadyNotified = sharedPrefs.getBoolean("is80Notified", false);
                        if (!isAlreadyNotified) {
                            setNotified("is80Notified", sharedPrefs);
                            speakBatteryLevel(context,level);
                        }
                    }
                    if (level == 100) {
                        boolean isAlreadyNotified = sharedPrefs.getBoolean("is100Notified", false);
                        if (!isAlreadyNotified) {
                            setNotified("is100Notified", sharedPrefs);
                            speakBatteryLevel(context,level);
                        }
                    }
                }

            }

            // Builds text such as "Battery is 80% charged." for the TTS service.
            private void speakBatteryLevel(Context context,int level) {
                Intent i = new Intent(context, TTS.class);
                i.putExtra("myText","Battery is " + level + "% charged.");
                Log.i("BatteryState","Level:"+Integer.toString(level));
                // Like the receivers, "keyMute" blocks the speech; the flags above are still set.
                if(!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("keyMute",false))
                    context.startService(i);
            }
            // Marks the given level as notified and clears the other levels
            private void setNotified(String key,SharedPreferences sh){
                // All four flags go into one editor and one apply, so they are written together.
                SharedPreferences.Editor editor =sh.edit();
                editor.putBoolean(key,true);
                if(!key.equals("is15Notified")){
                    editor.putBoolean("is15Notified",false);
                }
                if(!key.equals("is50Notified")){
                    editor.putBoolean("is50Notified",false);
                }
                if(!key.equals("is80Notified")){
                    editor.putBoolean("is80Notified",false);
                }
                if(!key.equals("is100Notified")){
                    editor.putBoolean("is100Notified",false);
                }
                editor.apply();
            }
        };

        // ACTION_BATTERY_CHANGED reaches only receivers registered in code, so the receiver lives
        // as long as this service.
        registerReceiver(batteryUpdateReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the stopped service keeps no receiver.
        unregisterReceiver(batteryUpdateReceiver);
        super.onDestroy();
    }
}
