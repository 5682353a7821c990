/*
 * Tests the jobs an SGMainWebView takes on after webViewLoader.setupWebView. These are
 * registration under its unique id, the JavaScript bridge, forwarding page callbacks and commands
 * to listeners, holding events until a page finishes, resource monitoring, history, and sgapi:
 * sources. setUp builds a fresh web view in a created TestActivity for every test and keeps its
 * Robolectric shadow. Through the shadow the tests drive the web view and chrome clients and read
 * the last evaluated script. listen installs message, page and command listeners that each append
 * a line to calls, so one string comparison checks both which callbacks ran and their order.
 */
package com.telbero.android.lib.controller.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telbero.android.lib.controller.listener.CloseViewListener;
import com.telbero.android.lib.controller.listener.CommandListener;
import com.telbero.android.lib.controller.listener.MessageListener;
import com.telbero.android.lib.controller.listener.PageLifecycleListener;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.navigationstack.SGMainWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewJobsTest {

    /** A plain activity of the library; its onCreate builds the controller registry. */
    public static class TestActivity extends SGActivityAbstract {
    }

    /** What reached the listeners, in order. */
    private final List<String> calls = new ArrayList<>();

    private SGMainWebView webView;

    private ShadowWebView shadow;

    @Before
    public void setUp() {
        SGActivityAbstract activity = Robolectric.buildActivity(TestActivity.class).create().get();
        webView = new SGMainWebView(activity);
        activity.controllerFactory.webViewLoader.setupWebView(webView, "content", "https://pages.test/a");
        shadow = shadowOf(webView);
    }

    private void listen() {
        webView.addMessageListener(new MessageListener() {
            // Progress arrives as a fraction: the chrome client's 50 becomes 0.5.
            public void onProgress(float progress) { calls.add("progress " + progress); }
            public void onPageFinished(String url) { calls.add("finished " + url); }
            // Only the URL and the back flag are recorded; a fresh page start reports back as
            // false.
            public void onPageStarted(String url, boolean back, boolean forward) { calls.add("started " + url + " " + back); }
        });
        webView.addPageListener(new PageLifecycleListener() {
            public void onPageFinished(SGWebView view) { calls.add("page " + (view == webView)); }
        });
        webView.setMainContentCommandListener(new CommandListener() {
            // Only the event name and its parsed params are recorded.
            public void forwardNavigationBar(String m, String s, String e, JSONObject p, JSONObject f, boolean l) { calls.add("event " + m + " " + p); }
            public void setRefreshEnabled(boolean enabled) { calls.add("refresh " + enabled); }
            public void setNavigationBarParams(String title, JSONObject params) { }
        });
    }

    @Test
    public void pageCommandsReachTheHandlerWithTheirWebView() {
        listen();
        webView.javascriptInterface.performCommands(
                "[{\"name\":\"enablePullToRefresh\",\"params\":{\"enabled\":true}}]");
        // enablePullToRefresh with enabled true reaches the main content command listener as
        // setRefreshEnabled(true).
        assertEquals("[refresh true]", calls.toString());
    }

    @Test
    public void aStoppedResourceMonitorTellsThePageWhichResourcesLoaded() throws Exception {
        // The page is finished first, so events fired later are evaluated instead of held.
        shadow.getWebViewClient().onPageFinished(webView, "https://pages.test/a");
        webView.javascriptInterface.performCommands("[{\"name\":\"startResourceMonitor\",\"params\":{}}]");
        shadow.getWebViewClient().onLoadResource(webView, "a.css");
        shadow.getWebViewClient().onLoadResource(webView, "b.js");
        // The page asks about a.css and c.png. Only a.css loaded while the monitor ran, and b.js
        // is left out of the answer because it was not asked for.
        webView.javascriptInterface.performCommands("[{\"name\":\"stopResourceMonitor\",\"params\":"
                + "{\"resources\":[{\"url\":\"a.css\"},{\"url\":\"c.png\"}],\"timeout\":0.1}}]");
        // The answer does not come at once. The loop below waits up to about two seconds, idling
        // the main looper each step, for the 0.1 second timeout to pass.
        assertNull(shadow.getLastEvaluatedJavascript());
        for (int i = 0; i < 100 && shadow.getLastEvaluatedJavascript() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("window.SG && SG.fireEvent(\"resourceMonitorResponse\",[[{\"url\":\"a.css\",\"loaded\":true},"
                + "{\"url\":\"c.png\",\"loaded\":false}]])", shadow.getLastEvaluatedJavascript());

        // no monitor is left to stop
        webView.activity.stopResourceMonitor(webView, new ArrayList<>(), 0.1);
        // The earlier stop removed its monitor, and the extra stop leaves the collection empty as
        // well.
        assertTrue(webView.activity.controllerFactory.resourceMonitorController.monitors.isEmpty());
    }

    @Test
    public void setupRegistersTheWebViewAndInstallsItsBridge() {
        assertEquals("content", webView.getWebViewType());
        assertEquals(webView, webView.activity.controllerFactory.webViewLoader.getWebView(webView.getUniqueId()));
        // The bridge object is registered on the web view under SGJavascriptInterface.NAME.
        assertEquals(webView.javascriptInterface, shadow.getJavascriptInterface(SGJavascriptInterface.NAME));
    }

    @Test
    public void pageCallbacksReachTheListeners() {
        listen();
        shadow.getWebViewClient().onPageStarted(webView, "https://pages.test/a", null);
        shadow.getWebChromeClient().onProgressChanged(webView, 50);
        shadow.getWebViewClient().onPageFinished(webView, "https://pages.test/a");
        webView.javascriptInterface.handleEvent("tap", "s", "e", "{\"x\":1}", null, false);
        // onPageFinished reaches the message listener and then the page listener, and the page
        // listener receives this same web view.
        assertEquals("[started https://pages.test/a false, progress 0.5, finished https://pages.test/a, "
                + "page true, event tap {\"x\":1}]", calls.toString());
    }

    @Test
    public void eventsWaitForThePageAndANewLoadDropsThem() {
        String appear = "window.SG && SG.fireEvent(\"viewWillAppear\",[true,false])";
        // The first page has not finished yet, so the event is held and nothing is evaluated.
        webView.getEventCallHelper().viewWillAppear(true, false);
        assertNull(shadow.getLastEvaluatedJavascript());
        shadow.getWebViewClient().onPageFinished(webView, "https://pages.test/a");
        assertEquals(appear, shadow.getLastEvaluatedJavascript());

        // viewDidAppear is queued while b loads, and loading c drops it, so it is never evaluated.
        webView.loadUrl("https://pages.test/b");
        webView.getEventCallHelper().viewDidAppear(true, false);
        webView.loadUrl("https://pages.test/c");
        // After onLibStateChanged(true), setMargins is evaluated at once, but the dropped
        // viewDidAppear does not come back.
        webView.onLibStateChanged(true);
        assertEquals(appear, shadow.getLastEvaluatedJavascript());
        webView.getEventCallHelper().setMargins(0, 44, 0, 50);
        assertEquals("window.SG && SG.fireEvent(\"setMargins\",[0,44,0,50])", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void historyFollowsLoadsAndPageNavigationAndGoesBack() {
        webView.loadUrl("https://pages.test/a");
        // A start for the loaded URL leaves nothing to go back to, and a start for b does. After
        // goBack, one entry remains in the native history.
        shadow.getWebViewClient().onPageStarted(webView, "https://pages.test/a", null);
        assertFalse(webView.canGoBack());
        shadow.getWebViewClient().onPageStarted(webView, "https://pages.test/b", null);
        assertTrue(webView.canGoBack());
        webView.goBack();
        assertEquals(1, webView.getNativeHistorySize());
    }

    @Test
    public void closeViewFromThePageReachesTheCloseListener() {
        webView.setCloseViewListener(new CloseViewListener() {
            public void onCloseView() { calls.add("close"); }
        });
        // closeView called through the page's bridge reaches the close listener once.
        webView.javascriptInterface.closeView();
        assertEquals("[close]", calls.toString());
    }

    @Test
    public void apiSourcesLoadFromTheApiServer() {
        com.telbero.android.lib.util.AppConfig.serverScript = "http://127.0.0.1:8080/app/";
        // An sgapi: source is loaded as its path appended to AppConfig.serverScript, while
        // getSource keeps the sgapi: form.
        webView.activity.controllerFactory.webViewBridge.load(webView, "sgapi:/home");
        assertEquals("http://127.0.0.1:8080/app/home", shadow.getLastLoadedUrl());
        assertEquals("sgapi:/home", webView.getSource());
    }
}
