/*
 * Tests the remote plugin calls that SGCommandHandler exchanges between a page and the app's API
 * server. setUp builds a smartphone activity without running its lifecycle, sets it as
 * AppControllers.currentActivity and gives it a fresh ControllerRegistry before creating the page.
 * The first test starts a local HttpServer and points AppConfig.serverScript at it. It checks that
 * a call from the page is posted with the page's id, and that the reply comes back to that page as
 * an event. The second test checks that a server-only command is ignored from a page and accepted
 * when no page is given.
 */
package com.telbero.android.lib.controller.webview.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.controller.ControllerRegistry;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.util.AppConfig;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.view.SGActivitySmartphone;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemotePluginBridgeTest {

    private SGWebView page;

    @Before
    public void setUp() {
        // buildActivity(...).get() runs no lifecycle methods, so the current activity and its
        // controllerFactory are set by hand.
        SGActivityAbstract activity = Robolectric.buildActivity(SGActivitySmartphone.class).get();
        AppControllers.currentActivity = new WeakReference<>(activity);
        activity.controllerFactory = new ControllerRegistry();
        page = activity.controllerFactory.webViewLoader.setupWebView(new SGWebView(activity), "content", null);
        page.getJavascriptCallHelper().flush();
    }

    /**
     * This helper does not idle the main looper. The first test polls and idles by itself.
     */
    private static void perform(String commandsJson, SGWebView webView) {
        List<Map<String, Object>> commands = new Gson().fromJson(commandsJson,
                new TypeToken<List<Map<String, Object>>>() {
                }.getType());
        SGCommandHandler.getInstance().performCommands(commands, webView);
    }

    private String lastPageScript() {
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    /**
     * A stand-in server that answers each plugin call with its result, addressed to the call's
     * source.
     */
    @Test
    public void pluginCallGoesToTheServerAndItsAnswerToTheCallingPage() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler keeps each body for the assertions and echoes the call's source back as the
        // reply's target, so the answer is addressed to whoever made the call.
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // The \A delimiter makes next() return the whole stream as one token.
                String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                received.add(body);
                Map<String, Object> call = (Map<String, Object>) ((List<Map<String, Object>>) new Gson()
                        .fromJson(body, Map.class).get("cmds")).get(0).get("params");
                String reply = "{\"cmds\": [{\"name\": \"remotePluginProcedureCallResponse\", \"params\": {"
                        + "\"source\": {\"plugin\": \"cart\"}, \"target\": " + new Gson().toJson(call.get("source"))
                        + ", \"result\": [\"3 items\"]}}]}";
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                // The exact byte length is sent, so the response has a fixed length.
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        try {
            // The port chosen by the system is read back to build the server URL the command
            // handler posts to.
            AppConfig.serverScript = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

            perform("[{name: 'remotePluginProcedureCall', params: {source: {widget: 'basket'},"
                    + " target: {plugin: 'cart'}, functionName: 'count', params: ['all']}}]", page);

            // The round trip is asynchronous, so the loop idles the main looper in 25 ms steps for
            // up to ten seconds, until the page evaluates something.
            for (int i = 0; i < 400 && lastPageScript() == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // stop(0) closes the server at once. It sits in finally so a failed wait still
            // releases the port.
            server.stop(0);
        }
        String request = received.poll();
        // The posted call must carry the command name, the function name and the page's unique id
        // as webview, added to the source the page gave.
        assertTrue(request, request.contains("\"name\":\"remotePluginProcedureCall\"")
                && request.contains("\"webview\":\"" + page.getUniqueId() + "\"")
                && request.contains("\"functionName\":\"count\""));
        // The page's event shows the target as the page's original source plus its webview id, the
        // server's result, and an error of null that the reply never sent.
        assertEquals("window.SG && SG.fireEvent(\"remotePluginProcedureCallResponse\",[{\"source\":{\"plugin\":\"cart\"},"
                + "\"target\":{\"widget\":\"basket\",\"webview\":\"" + page.getUniqueId() + "\"},\"result\":[\"3 items\"],\"error\":null}])",
                lastPageScript());
    }

    @Test
    public void serverOnlyCommandsAreRefusedFromAPage() {
        String widgetCall = "[{name: 'remoteWidgetProcedureCall', params: {source: {plugin: 'cart'},"
                + " target: {webview: '" + page.getUniqueId() + "'}, functionName: 'refresh', params: []}}]";

        // From a page, remoteWidgetProcedureCall has no effect and no script is evaluated.
        perform(widgetCall, page);
        assertNull(lastPageScript());

        // With no web view the command counts as coming from the server, and it fires
        // remoteWidgetProcedureCall into the page named by target.webview.
        perform(widgetCall, null);
        assertTrue(lastPageScript(), lastPageScript().startsWith("window.SG && SG.fireEvent(\"remoteWidgetProcedureCall\""));
    }
}
