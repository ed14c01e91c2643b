/*
 * Builds and loads one interstitial ad for the calling screen, using the ad unit id from string
 * resources. Callers construct it, call setInterstitialAd with their listener, then later check
 * mInterstitialAd.isLoaded() and show it.
 */
package com.smart.talking.battery.alert.Helper;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.smart.talking.battery.alert.R;

public class AdsManager {
    Context context;
    /**
     * Stays null until setInterstitialAd runs; callers read it directly to test loading and to
     * show the ad.
     */
    public InterstitialAd mInterstitialAd;
    public AdsManager(Context context) {

        this.context = context;
    }
        //Set Interstitial Ad for the activity Calling it.
        public void setInterstitialAd(AdListener ad) {

            // init Interstitial Ads
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));

            // The listener is attached before the load, so it receives every event of this ad,
            // including the close that callers use to navigate on.
            mInterstitialAd.setAdListener(ad);

            //Load a new interstitial ad request.
            requestNewInterstitial();

        }


        private void requestNewInterstitial() {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }

}
