/*
 * Stand-in for the compat library's AlertDialog and its Builder. The compat library is served
 * only as an AAR, which Maven puts on no class path, so this is a real android.app.AlertDialog
 * showing the builder's view.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    AlertDialog(Context context, int themeResId, View view, boolean cancelable) {
        super(context, themeResId);
        setView(view);
        setCancelable(cancelable);
    }

    /**
     * Only the view and the cancel flag are kept, unlike the compat builder, which also takes a
     * title, message, buttons and more.
     */
    public static class Builder {
        private final Context context;
        private final int themeResId;
        private View view;
        private boolean cancelable = true;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        /** Sets the dialog's content view. */
        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** Whether the back key cancels the dialog. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Creates the dialog without showing it. */
        public AlertDialog create() {
            return new AlertDialog(context, themeResId, view, cancelable);
        }
    }
}
