// Plain stand-in for the push service's registration receiver (`b`): hands each broadcast to a(Context, Intent).
package com.pushwoosh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class b extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        a(context, intent);
    }

    public abstract void a(Context context, Intent intent);
}
