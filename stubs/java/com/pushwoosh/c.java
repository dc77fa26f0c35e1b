// Plain stand-in for the push service's PushManager (`c`; not rebuilt): once started, registering
// answers at once with a REGISTER_EVENT broadcast carrying a new token.
package com.pushwoosh;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class c {
    private final Context context;
    private boolean started;

    private c(Context context) {
        this.context = context.getApplicationContext();
    }

    /** getInstance */
    public static c a(Context context) {
        return new c(context);
    }

    /** onStartup */
    public void b(Context context) {
        started = true;
    }

    /** registerForPushNotifications */
    public void a() {
        if (started) {
            context.sendBroadcast(new Intent(context.getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION")
                    .setPackage(context.getPackageName())
                    .putExtra("REGISTER_EVENT", UUID.randomUUID().toString()));
        }
    }
}
