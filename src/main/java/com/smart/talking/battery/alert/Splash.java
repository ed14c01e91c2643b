/*
 * Splash screen that shows an interstitial ad before the main screen. onCreate requests the ad,
 * then after a delay shows it if loaded or else opens MainActivity directly; closing the ad opens
 * MainActivity too, and both paths finish the splash so Back does not return to it.
 */
package com.smart.talking.battery.alert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.smart.talking.battery.alert.Helper.AdsManager;

public class Splash extends Activity {
    AdsManager adsManager;
    /**
     * Created during construction on the main thread, so delayed work runs on the main looper and
     * can start activities.
     */
    Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        adsManager=new AdsManager(this);
        adsManager.setInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(Splash.this,MainActivity.class));
                // Finishing removes the splash from the back stack once the main screen opens.
                finish();
            }
        });

        // The 3500 ms delay gives the interstitial requested above time to load. onDestroy cancels
        // it, so a splash left early opens nothing.
        handler.postDelayed(new Runnable() {

            @Override

            public void run() {

                // Whether the ad loaded in time decides the path; a late ad is never shown.
                if(adsManager.mInterstitialAd.isLoaded())
                {
                    adsManager.mInterstitialAd.show();
                }
                else {
                    startActivity(new Intent(Splash.this, MainActivity.class));
                    finish();
                }
            }
        }, 3500);

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, including the delayed navigation posted in
        // onCreate.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
