/*
 * Stand-in for the compat library's AppCompatActivity, the base of the app's screens. The compat
 * library is served only as an AAR, which Maven puts on no class path, so this is a plain
 * android.app.Activity.
 */
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Adds nothing to Activity: no support action bar, and no check for an AppCompat theme, which the
 * real class enforces.
 */
public class AppCompatActivity extends Activity {
}
