// Plain stand-in for the push service's message receiver (`a_2`): hands each message to a(Intent).
package com.pushwoosh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class a_2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        a(intent);
    }

    protected abstract void a(Intent intent);
}
