// Stand-in for the support library's alert dialog (c) and its builder (c.a), under the shrunk names the
// app calls them by; no registry here serves the support library.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c extends AlertDialog {
    protected c(Context context) {
        super(context);
    }

    public static class a {
        private final Context context;
        private CharSequence message;
        private DialogInterface.OnClickListener positive;
        private DialogInterface.OnClickListener neutral;

        public a(Context context) {
            this.context = context;
        }

        /** Sets the message. */
        public a b(CharSequence message) {
            this.message = message;
            return this;
        }

        /** Sets the positive button's listener. */
        public a a(DialogInterface.OnClickListener listener) {
            positive = listener;
            return this;
        }

        /** Sets the neutral button's listener. */
        public a b(DialogInterface.OnClickListener listener) {
            neutral = listener;
            return this;
        }

        /** Builds the dialog. */
        public c a() {
            c dialog = new c(context);
            dialog.setMessage(message);
            dialog.setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), positive);
            dialog.setButton(BUTTON_NEUTRAL, context.getString(android.R.string.cancel), neutral);
            return dialog;
        }
    }
}
