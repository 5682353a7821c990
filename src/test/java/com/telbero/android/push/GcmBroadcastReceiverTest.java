/*
 * Checks that the GCM receiver passes an incoming message on: an intent with the RECEIVE action
 * and a "telbero" extra, given to onReceive, must start GcmIntentService with the same extra.
 */
package com.telbero.android.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {

    @Test
    public void gcmMessageStartsTheIntentServiceWithIt() {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("telbero", "n1");

        new GcmBroadcastReceiver().onReceive(app, message);

        // Robolectric records started services instead of running them, and getNextStartedService
        // gives the first one not yet read.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals("n1", started.getStringExtra("telbero"));
    }
}
