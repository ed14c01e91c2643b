// Stand-in for the ad service's AdListener (no ads are served here): the callback the app overrides.
package com.google.android.gms.ads;

/**
 * This stub has only onAdClosed, while the library's class adds callbacks such as onAdLoaded.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
