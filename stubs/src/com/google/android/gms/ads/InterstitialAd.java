/*
 * Stand-in for the mobile-ads SDK's InterstitialAd. Ad services are not rebuilt here: nothing is
 * fetched or drawn; loading, showing and closing are logged under "MobileAds".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private static final String TAG = "MobileAds";

    private String unitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    /** Sets the listener told when a shown interstitial closes. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loaded at once with no listener call, where the real SDK loads in the background, reports
     * onAdLoaded or onAdFailedToLoad, and refuses to load without a unit ID; here a missing one is
     * only logged as null.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        Log.d(TAG, "interstitial " + unitId + " loaded (request " + request.number + ")");
    }

    /** Whether an interstitial is loaded and ready to show. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded interstitial; it closes at once. */
    public void show() {
        loaded = false;
        Log.d(TAG, "interstitial " + unitId + " shown, then closed");
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
