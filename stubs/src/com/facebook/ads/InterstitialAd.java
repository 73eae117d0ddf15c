/*
 * Stand-in for the Audience Network ad SDK's interstitial. Ad services are not rebuilt here:
 * nothing is fetched or drawn; loading and showing are logged under "AudienceNetwork".
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    static final String TAG = "AudienceNetwork";

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        Log.d(TAG, "interstitial " + placementId + " loaded");
        // The listener hears onAdLoaded before loadAd returns, where the real SDK calls back later
        // and may call onError instead.
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the loaded interstitial; it is dismissed at once and must be loaded again. */
    public void show() {
        loaded = false;
        Log.d(TAG, "interstitial " + placementId + " shown, then dismissed");
        if (listener != null) {
            listener.onInterstitialDisplayed();
            listener.onInterstitialDismissed();
        }
    }
}
