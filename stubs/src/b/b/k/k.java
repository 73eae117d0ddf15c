/*
 * Stand-in for the minified compat alert dialog and its builder (k.a_2). The compat library is
 * not served as a jar here, so this is a real android.app.AlertDialog showing the builder's view.
 */
package b.b.k;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class k extends AlertDialog {

    k(Context context, int themeResId, a_2.Options options) {
        super(context, themeResId);
        setView(options.view);
        setCancelable(options.r);
    }

    public static class a_2 {
        /** The dialog's options, read when a() creates it. */
        public final Options a = new Options();
        private final Context context;
        private final int themeResId;

        public a_2(Context context) {
            this(context, 0);
        }

        public a_2(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        /** Sets the dialog's content view. */
        public a_2 a(View view) {
            a.view = view;
            return this;
        }

        /** Creates the dialog without showing it. */
        public k a() {
            return new k(context, themeResId, a);
        }

        public static class Options {
            public View view;
            /** Whether the back key cancels the dialog. */
            public boolean r = true;
        }
    }
}
