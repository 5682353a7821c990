package com.telbero.android.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telbero.android.app.AppControllers;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SGActivityMainTest {

    /** Starts the phone screen with the intent's extras and returns the first batch the server got. */
    private static String firstBatch(Intent intent) throws Exception {
        ApiServer server = new ApiServer(new File("stubs/server"), 0).start();
        try {
            AppControllers.preferenceController.putString("sg_api_server_url", server.url());
            AppControllers.preferenceController.putInt("show_server_config_dialog", 0);
            // The launcher is bypassed so that the extras reach the main screen unchanged.
            intent.setClass(RuntimeEnvironment.getApplication(), SGActivitySmartphone.class);
            Robolectric.buildActivity(SGActivitySmartphone.class, intent).setup();
            // This is the same wait as the first phase of AppStart.awaitReply, without its extra 2
            // s, since only the request matters here.
            long deadline = System.currentTimeMillis() + 20000;
            while (server.received().isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            // After a timeout the empty string makes the callers' contains checks fail with an
            // empty message instead of throwing.
            return server.received().isEmpty() ? "" : server.received().get(0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void pushNotificationIdRidesWithAppStart() throws Exception {
        String batch = firstBatch(new Intent().putExtra("telbero", "push-7")
                .putExtra("deepLinkUri", "telberosilent://product/1"));
        assertTrue(batch, batch.contains("\"name\":\"appStart\""));
        // a push notification takes precedence over a deep link
        assertTrue(batch, batch.contains("\"name\":\"openPushNotification\"") && batch.contains("push-7"));
    }

    @Test
    public void deepLinkRidesWithAppStart() throws Exception {
        String batch = firstBatch(new Intent().putExtra("deepLinkUri", "telbero://product/1"));
        // The slash is escaped in the JSON text, so product/1 appears as product\/1.
        assertTrue(batch, batch.contains("\"name\":\"openDeepLink\"") && batch.contains("product\\/1"));
    }
}
