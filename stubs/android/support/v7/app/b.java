package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the AppCompat AlertDialog under its shrunk name: its builder hands on to the
 * framework's AlertDialog.Builder.
 */
public class b {

    public static class a {

        private final AlertDialog.Builder builder;

        public a(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public a a(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public a b(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public a a(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public a b(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public a a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public a a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /**
         * This builds and shows a framework AlertDialog, where the AppCompat builder makes the
         * AppCompat dialog class with its own styling.
         */
        public AlertDialog c() {
            return builder.show();
        }
    }
}
