/*
 * Stand-in for the Audience Network ad SDK's interstitial listener, with the calls its
 * InterstitialAd stand-in makes. Ad services are not rebuilt here.
 */
package com.facebook.ads;

/**
 * Lacks the real listener's onError, onAdClicked and onLoggingImpression.
 */
public interface InterstitialAdListener {
    void onAdLoaded();

    void onInterstitialDisplayed();

    void onInterstitialDismissed();
}
