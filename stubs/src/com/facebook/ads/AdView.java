/*
 * Stand-in for the Audience Network ad SDK's banner. Ad services are not rebuilt here: it fetches
 * nothing and shows a plain grey placeholder of the banner's height.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        int height = Math.round(size.height * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
    }

    /**
     * Fetches nothing; it only labels the placeholder and logs.
     */
    public void loadAd() {
        setText("Ad");
        Log.d(InterstitialAd.TAG, "banner " + placementId + " loaded");
    }
}
