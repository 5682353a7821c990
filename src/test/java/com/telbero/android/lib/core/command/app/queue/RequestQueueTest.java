/*
 * Runs a local HTTP server that records every request body and always answers with the same
 * one-command reply. AppConfig.serverScript is pointed at it, so the app's command sender posts
 * there. Tests take the posted batches from the received queue and check both what is sent, such
 * as appStart and a deep link, and that the reply's command is carried out in the app. Requests
 * arrive on the server's own threads, so tests wait on the blocking queue and idle the main looper
 * rather than expecting results at once.
 */
package com.telbero.android.lib.core.command.app.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telbero.android.app.AppControllers;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.background.BackgroundJob;
import com.telbero.android.lib.util.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {

    /**
     * Performing this command is expected to put the key "c/n/a" (category, name and action joined
     * by slashes) into the cart controller's timingItems, which the first test waits for.
     */
    private static final String REPLY = "{\"cmds\":[{\"name\":\"analyticsLogUserTimingStart\","
            + "\"params\":{\"category\":\"c\",\"name\":\"n\",\"action\":\"a\"}}]}";

    private HttpServer server;
    /**
     * Filled on the server's handler thread and read on the test thread, hence a thread-safe
     * blocking queue.
     */
    private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the real port is read back for the script
        // URL below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                // Reads until read returns 0 or -1, so the whole body is collected before it is
                // queued.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            received.add(body.toString("UTF-8"));
            byte[] reply = REPLY.getBytes(StandardCharsets.UTF_8);
            // The exact length is sent as the content length, and closing the response stream
            // completes the exchange.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // The trailing slash matches the "/" context the handler serves. This must be set before a
        // test sends anything.
        AppConfig.serverScript = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private JSONArray nextBatch() throws Exception {
        // Waits up to ten seconds for the next body. A null means nothing arrived, and the test
        // fails with that message.
        String body = received.poll(10, TimeUnit.SECONDS);
        assertTrue("no request reached the server", body != null);
        return new JSONObject(body).getJSONArray("cmds");
    }

    @Test
    public void appStartIsPostedAndTheReplyIsPerformed() throws Exception {
        // Running the job directly on the test thread is expected to post one appStart carrying
        // the given app version, "4.2".
        new BackgroundJob(SGAbstractApplication.getContext(), "4.2").run();

        JSONArray cmds = nextBatch();
        assertEquals(1, cmds.length());
        JSONObject appStart = cmds.getJSONObject(0);
        assertEquals("appStart", appStart.getString("name"));
        assertEquals("4.2", appStart.getJSONObject("params").getString("appVersion"));

        // The reply is performed asynchronously, so the loop idles the main looper every 20 ms
        // until the timing item appears or ten seconds pass. The assertion after the loop reports
        // the timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!AppControllers.cartController.timingItems.containsKey("c/n/a")
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(AppControllers.cartController.timingItems.containsKey("c/n/a"));
    }

    @Test
    public void aDeepLinkBeforeAppStartRidesWithItThenGoesAlone() throws Exception {
        // Before appStart, setting a deep link must post nothing. The link is held and then sent
        // as the second command of the appStart batch.
        AppControllers.commandSender.setDeepLink("sgapp://shop", 1000, null, false);
        assertTrue(received.isEmpty());

        AppControllers.commandSender.sendAppStart("4.2", null);
        JSONArray cmds = nextBatch();
        assertEquals(2, cmds.length());
        assertEquals("openDeepLink", cmds.getJSONObject(1).getString("name"));
        assertEquals("sgapp://shop", cmds.getJSONObject(1).getJSONObject("params").getString("data"));

        // Once appStart has gone, a new deep link is posted alone as a one-command batch.
        AppControllers.commandSender.setDeepLink("sgapp://cart", 1001, null, false);
        cmds = nextBatch();
        assertEquals(1, cmds.length());
        assertEquals("openDeepLink", cmds.getJSONObject(0).getString("name"));
    }
}
