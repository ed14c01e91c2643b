/*
 * Main screen: shows the battery level as a percentage and an image, and owns the mute toggle, the
 * settings button and the ads. onCreate registers a dynamic ACTION_BATTERY_CHANGED receiver for
 * the display, starts MonitorBatteryService for spoken level alerts, and loads banner and
 * interstitial ads. The mute button flips the static mute flag and stores it as "keyMute", which
 * the broadcast receivers and the service read before starting speech. Opening settings goes
 * through the interstitial when one is loaded; its close listener then opens settings, so the user
 * reaches it in both cases. onDestroy undoes the receiver registration and stops the speech
 * engine.
 */
package com.smart.talking.battery.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.smart.talking.battery.alert.Helper.AdsManager;
import com.smart.talking.battery.alert.Helper.SpeechManager;
import com.smart.talking.battery.alert.Services.MonitorBatteryService;

public class MainActivity extends AppCompatActivity {
    ImageButton btnSettings, btnSpeak;
    SharedPreferences sp;
    public static boolean mute =false;
    SpeechManager sm;
    TextView txtBatteryStatus;
    ImageView imgBattery;
    private AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        txtBatteryStatus=findViewById(R.id.txtBatteryStatus);
        imgBattery=findViewById(R.id.imageView);

        // ACTION_BATTERY_CHANGED is sticky, so the current battery state is delivered right after
        // registration and the display fills in at once.
        registerReceiver(mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The service keeps its own receiver, so level alerts continue after this screen is gone.
        startService(new Intent(this, MonitorBatteryService.class));

        sm=new SpeechManager(this);

        btnSettings=findViewById(R.id.button);
        btnSpeak=findViewById(R.id.button3);

        sp= PreferenceManager.getDefaultSharedPreferences(this);
        // mute mirrors "keyMute". While it is true, the receivers and the service start no
        // speech.
        mute= sp.getBoolean("keyMute",false);

        // The button image reflects the stored state: speak_stop while muted, speak_start
        // otherwise.
        if(mute)
            btnSpeak.setBackgroundResource(R.drawable.speak_stop);
       else
            btnSpeak.setBackgroundResource(R.drawable.speak_start);


        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adsManager is assigned later in onCreate, but this runs only on a click after
                // onCreate has finished, so the field is set by then.
                if ( adsManager.mInterstitialAd.isLoaded() ) {
                    adsManager.mInterstitialAd.show();
                } else {
                    startActivity(new Intent(MainActivity.this, SettingActivity.class));
                }
            }
        });
        btnSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the preference are updated together; apply writes in the
                // background, so the change is visible to readers of the same preferences at once.
                mute = !mute;
                SharedPreferences.Editor editor =sp.edit();
                editor.putBoolean("keyMute",mute);
                editor.apply();
                if(mute)
                   btnSpeak.setBackgroundResource(R.drawable.speak_stop);
                else
                    btnSpeak.setBackgroundResource(R.drawable.speak_start);
            }
        });

        // A failure to find or load the banner is logged and does not stop the rest of onCreate.
        try
        {// Banner ads
            AdView mAdView = findViewById(R.id.adViewMain);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        catch (Exception ex)
        {
            Log.e("adMob",ex.getMessage());
        }

        //Initialize Ui related to interstitial ads
        adsManager=new AdsManager(this);
        // Closing the interstitial continues to settings, matching the else branch of the settings
        // click.
        adsManager.setInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
    }
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context ctxt, Intent intent)
        {int level = intent.getIntExtra("level", 0);
            txtBatteryStatus.setText(String.valueOf(level)+"%");
            if(level<=10)
                imgBattery.setBackgroundResource(R.drawable.empty_battery);
            else if (level>10 && level<=30)
                imgBattery.setBackgroundResource(R.drawable.battery_20);
            else if(level>30 && level <=50)
                imgBattery.setBackgroundResource(R.drawable.battery_50);
            else if (level>50 && level<=80)
                imgBattery.setBackgroundResource(R.drawable.battery_80);
            else if(level>80)
                imgBattery.setBackgroundResource(R.drawable.battery_full);
        }
    };


    @Override
    protected void onDestroy() {
        // Unregistering stops callbacks into views of a destroyed activity; shutting down sm
        // releases the engine's service connection.
        unregisterReceiver(mBatInfoReceiver);
        sm.shutdown();
        super.onDestroy();
    }
}
