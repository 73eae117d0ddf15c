/*
 * Stand-in for the mobile-ads SDK's AdListener. Ad services are not rebuilt here.
 */
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists here; the real listener also has load and open callbacks.
 */
public abstract class AdListener {
    /** Called when a shown interstitial closes. */
    public void onAdClosed() {
    }
}
