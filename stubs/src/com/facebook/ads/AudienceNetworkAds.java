/*
 * Stand-in for the Audience Network ad SDK's start-up call. Ad services are not rebuilt here.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /**
     * Only logs; the SDK sets nothing up here.
     */
    public static void initialize(Context context) {
        Log.d(InterstitialAd.TAG, "initialized");
    }
}
