/*
 * Tests the layers shown over the main screen: transition pages, overlays and the deep link
 * interjection. A layer is the last child of the activity's content view, which shownLayer finds.
 * Robolectric loads no pages, so finishPage calls the web view client's onPageFinished by hand to
 * mark a page as loaded. LayerManager queues layers and shows one at a time, so tests show,
 * finish, close or go back in order, idling the looper for animations and auto-hide timers.
 */
package com.telbero.android.lib.view.custom.layer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.telbero.android.lib.controller.LayerManager;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.view.SGActivitySmartphone;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayerTest {

    private SGActivityAbstract activity;

    private ViewGroup content;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    /** The layer shown over the main screen, or null. */
    private View shownLayer() {
        // The main screen is the content view's first child, so more than one child means a layer
        // is on top.
        return content.getChildCount() > 1 ? content.getChildAt(content.getChildCount() - 1) : null;
    }

    /**
     * Depth-first search for the first SGWebView in a view tree. It returns null when the tree
     * holds none, including for a null view.
     */
    private static SGWebView webViewOf(View view) {
        if (view instanceof SGWebView) {
            return (SGWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SGWebView found = webViewOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page of the shown layer has loaded, as the web view's client tells it. */
    private SGWebView finishPage() {
        SGWebView webView = webViewOf(shownLayer());
        // The client is read from the shadow, so this runs the same callback a real page load
        // would.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        return webView;
    }

    private static void idle(int seconds) {
        // Steps in 100 ms slices, ten per second, so timers and animations due within the time run
        // in order.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void transitionPageShowsWhenItsPageIsReadyAndGoesWhenThePageClosesIt() {
        // The first float is 0, and this layer stays until the page closes it. In the queue test,
        // 2f makes a layer vanish within two more seconds of showing.
        activity.showTransitionPage("pushTop", "https://pages.test/note.html", null, null, null, 0f, 1f);
        View layer = shownLayer();
        // The layer is added at once but stays INVISIBLE until its page reports that it has
        // loaded.
        assertEquals(View.INVISIBLE, layer.getVisibility());
        assertEquals("https://pages.test/note.html", webViewOf(layer).getUrl());

        SGWebView webView = finishPage();
        assertEquals(View.VISIBLE, layer.getVisibility());

        // Closing through the page's JavaScript interface removes the layer after its exit
        // animation and leaves the layer queue empty.
        webView.javascriptInterface.closeView();
        idle(1);
        assertNull(shownLayer());
        assertTrue(LayerManager.getInstance().isQueueEmpty());
    }

    @Test
    public void transitionPageWithoutSourceShowsItsContent() {
        // Without a source, the given HTML is loaded with the given base URL, as the shadow
        // records.
        activity.showTransitionPage("pushTop", null, "<p>Saved</p>", null, "https://pages.test/", 0f, 1f);
        SGWebView webView = webViewOf(shownLayer());
        assertEquals("<p>Saved</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);

        finishPage();
        webView.javascriptInterface.closeView();
        idle(1);
        assertNull(shownLayer());
    }

    @Test
    public void queuedLayersShowOneAtATimeAndBackOrTheAutoHideEndsThem() {
        activity.showTransitionPage("centeredFade", "https://pages.test/first.html", null, null, null, 0f, 1f);
        // The second layer is queued while the first one is showing.
        activity.showTransitionPage("leftToRight", "https://pages.test/second.html", null, null, null, 2f, 1f);
        assertEquals("https://pages.test/first.html", webViewOf(shownLayer()).getUrl());
        finishPage();
        idle(1);

        // back shows the queued layer again, which hides the one that has shown
        activity.onBackPressed();
        assertEquals("https://pages.test/second.html", webViewOf(shownLayer()).getUrl());

        finishPage();
        idle(1);
        // The layer is still visible one second after loading and gone two seconds later, which is
        // the auto-hide from its 2f.
        assertEquals(View.VISIBLE, shownLayer().getVisibility());
        idle(2);
        assertNull(shownLayer());
        assertTrue(LayerManager.getInstance().isQueueEmpty());
    }

    @Test
    public void overlayHandsItsPageTheCommandsAndRunsTheOneItSendsBack() {
        // setupWebView prepares an opener page with a JavaScript interface, so showOverlay can be
        // sent as if from page script.
        SGWebView opener = activity.controllerFactory.webViewLoader.setupWebView(new SGWebView(activity), "content", null);
        String vibrate = "{\"name\":\"vibrate\",\"params\":{}}";
        String retry = "{\"title\":\"Retry\",\"sgcmd\":" + vibrate + "}";
        String close = "{\"title\":\"Close\",\"sgcmd\":{\"name\":\"closeView\",\"params\":{}}}";
        String code = "{\"title\":\"Code\",\"sgcmd\":{\"name\":\"setPage\",\"params\":{}}}";
        // The overlay gets its src, an event name, the arguments and a client input command.
        // backgroundMenuWidth 300 inside overlayWebview becomes the overlay's layout width.
        opener.javascriptInterface.performCommands("[{\"name\":\"showOverlay\",\"params\":{\"src\":"
                + "\"https://pages.test/overlay.html\",\"eventName\":\"overlayCommands\",\"arguments\":[" + retry + ","
                + close + "],\"commandsClientInput\":" + code + ",\"overlayWebview\":{\"backgroundMenuWidth\":300}}}]");
        SGWebView webView = webViewOf(shownLayer());
        assertEquals("https://pages.test/overlay.html", webView.getUrl());
        assertEquals(300, webView.getLayoutParams().width);

        finishPage();
        // Once loaded, the overlay page receives the event with two values, the arguments array
        // and the client input command. The call is guarded so it does nothing if SG is not
        // defined.
        assertEquals("window.SG && SG.fireEvent(\"overlayCommands\",[[" + retry + "," + close + "]," + code + "])",
                shadowOf(webView).getLastEvaluatedJavascript());
        // A command sent back by the overlay page is performed. A vibrate with no params gives the
        // pattern 0, 400.
        webView.javascriptInterface.performCommands("[" + vibrate + "]");
        assertArrayEquals(new long[] {0, 400}, shadowOf(activity.getSystemService(Vibrator.class)).getPattern());

        // Back closes the overlay at once, with no idle.
        activity.onBackPressed();
        assertNull(shownLayer());
    }

    @Test
    public void deepLinkShowsTheInterjectionUntilItIsTapped() {
        SGInterjectionOverlay overlay = activity.getInterjectionOverlay();
        assertEquals(View.GONE, overlay.getVisibility());
        // Handling a deep link shows the interjection with some text, and a click hides it again.
        activity.controllerFactory.deepLinkHandler.handleUri(Uri.parse("app10810://page"));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(overlay.getText().length() > 0);

        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
