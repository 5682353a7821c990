/*
 * Routes every broadcast it receives, without inspecting it, to GcmIntentService in this app's
 * package.
 */
package com.telbero.android.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the GCM message intents and hands each one to {@link GcmIntentService}. The wake lock
 * is held until the service calls {@link #completeWakefulIntent(Intent)}.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // setComponent makes the received intent an explicit one aimed at the service and returns
        // that same intent, so its extras pass on unchanged.
        ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        startWakefulService(context, intent.setComponent(service));
    }
}
