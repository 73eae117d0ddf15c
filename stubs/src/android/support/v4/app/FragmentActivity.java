/*
 * Stand-in for the support library's FragmentActivity, which Glide 3.7.0 names in its
 * signatures. The support library is not served as a jar here; nothing here extends it.
 */
package android.support.v4.app;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike the support library's FragmentActivity.
 */
public class FragmentActivity extends Activity {
}
