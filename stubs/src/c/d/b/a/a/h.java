/*
 * Stand-in for the minified mobile-ads interstitial helper. Ad services are not rebuilt here:
 * nothing is fetched or drawn; loading, showing and closing are logged under "MobileAds".
 */
package c.d.b.a.a;

import android.content.Context;
import android.util.Log;

public final class h {
    private static final String TAG = "MobileAds";

    /** Loads and shows the interstitial. */
    public final Loader a = new Loader();
    private String unitId;
    private b_2 listener;
    private boolean loaded;

    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String unitId) {
        this.unitId = unitId;
    }

    /** Sets the listener told when a shown interstitial closes. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Whether an interstitial is loaded and ready to show. */
    public boolean a() {
        return loaded;
    }

    public final class Loader {
        public void a(int request) {
            loaded = true;
            Log.d(TAG, "interstitial " + unitId + " loaded (request " + request + ")");
        }

        /** Shows the loaded interstitial; it closes at once. */
        public void c() {
            loaded = false;
            Log.d(TAG, "interstitial " + unitId + " shown, then closed");
            if (listener != null) {
                listener.a();
            }
        }
    }
}
