// Stand-in for ContextCompat (`a_2`), handing on to the Context.
package android.support.v4.c;

import android.content.Context;

public class a_2 {
    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
