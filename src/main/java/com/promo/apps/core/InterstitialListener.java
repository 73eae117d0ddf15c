/*
 * Receives Audience Network interstitial callbacks and writes one debug line each for load,
 * display and dismiss, naming the activity class the listener was built for. AdsTest counts its
 * "Interstitial displayed" lines.
 */
package com.promo.apps.core;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.InterstitialAdListener;

/**
 * Logs the Audience Network interstitial's events under the chat screen's tag.
 */
public class InterstitialListener implements InterstitialAdListener {
    private static final String TAG = "appdata";
    private final String screen;

    public InterstitialListener(Activity activity) {
        // Only the simple class name is kept, so the listener holds no reference to the activity
        // itself.
        this.screen = activity.getClass().getSimpleName();
    }

    @Override
    public void onAdLoaded() {
        Log.d(TAG, "Interstitial loaded in " + screen);
    }

    @Override
    public void onInterstitialDisplayed() {
        Log.d(TAG, "Interstitial displayed in " + screen);
    }

    @Override
    public void onInterstitialDismissed() {
        Log.d(TAG, "Interstitial dismissed in " + screen);
    }
}
