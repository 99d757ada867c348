// Stand-in for the SpotsDialog library (not served here): a plain AlertDialog showing the message.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Gives a plain AlertDialog with the message and cancel flag, but without the animated spots the
 * SpotsDialog library draws.
 */
public class SpotsDialog extends AlertDialog {

    private SpotsDialog(Context context, String message, boolean cancelable) {
        super(context);
        setMessage(message);
        setCancelable(cancelable);
    }

    public static class Builder {
        private Context context;
        private String message;
        private boolean cancelable = true;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertDialog build() {
            return new SpotsDialog(context, message, cancelable);
        }
    }
}
