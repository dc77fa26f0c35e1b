// Stand-in for ActivityCompat (`a`), handing on to the Activity.
package android.support.v4.b;

import android.app.Activity;

public class a {
    /** requestPermissions */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
