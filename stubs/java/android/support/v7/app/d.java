// Stand-in for AppCompat's AlertDialog (`d`), handing on to android.app.AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Unlike AppCompat's AlertDialog, this draws a framework dialog, not AppCompat's own.
 */
public class d extends android.app.AlertDialog {

    protected d(Context context) {
        super(context);
    }

    /** setMessage */
    public void a(CharSequence message) {
        setMessage(message);
    }

    /** setButton */
    public void a(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(whichButton, text, listener);
    }

    /** AlertDialog.Builder */
    public static class a {
        private final Context context;

        public a(Context context) {
            this.context = context;
        }

        /** create() */
        public d b() {
            // This create() gives a bare dialog from the context alone; AppCompat's builder
            // applies its collected settings and theme.
            return new d(context);
        }
    }
}
