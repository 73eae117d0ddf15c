/*
 * Stand-in for the minified compat activity base that the chat screen extends. The compat
 * library is not served as a jar here, so this is a plain android.app.Activity.
 */
package b.b.k;

import android.app.Activity;

public class l extends Activity {
}
