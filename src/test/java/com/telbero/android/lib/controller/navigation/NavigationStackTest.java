/*
 * Exercises NavigationStack: pushing, replacing, popping and releasing pages, the container that
 * shows the top page, events forwarded from a page to the navigation bar's web view, and
 * TabManager's first tab. setUp creates a TestActivity before building a stack named "home", so
 * the controller registry already exists. push builds each page URL from a fixed prefix plus the
 * page name. sources strips that prefix again, so assertions compare short names in the stack's
 * iteration order. shown returns the main view container's frame, which in every case must hold
 * only the top page.
 */
package com.telbero.android.lib.controller.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.webview.event.EventCallHelper;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationStackTest {

    /** A plain activity of the library; its onCreate builds the controller registry. */
    public static class TestActivity extends SGActivityAbstract {
    }

    private NavigationStack stack;

    @Before
    public void setUp() {
        // The created activity is not kept; creating it is all the tests need.
        Robolectric.buildActivity(TestActivity.class).create();
        stack = new NavigationStack("home");
    }

    private void push(String page, boolean animate) {
        // The three nulls and the false are the same for every push; only the page name and the
        // animate flag vary.
        stack.pushPage("https://pages.test/" + page, "home", page, null, null, null, false, animate);
    }

    private FrameLayout shown() {
        return stack.getNavigationStackView().getMainViewContainer();
    }

    private List<String> sources() {
        List<String> sources = new ArrayList<>();
        // Iteration yields containers oldest first, as the "[a, c]" and "[d, e]" results show.
        for (SGMainViewContainer container : stack) {
            sources.add(container.getPageSource().replace("https://pages.test/", ""));
        }
        return sources;
    }

    @Test
    public void firstAnimatedPushShowsThePage() {
        push("a", true);
        assertEquals(1, shown().getChildCount());
        // Even an animated first push must end with the page as the frame's only child.
        assertEquals(stack.peek(), shown().getChildAt(0));
        // The page's web view records "home" as its navigation stack target, the same name the
        // stack was created with.
        assertEquals("home", stack.peek().getMainWebView().getNavigationStackTarget());
    }

    @Test
    public void pushReplaceAndPop() {
        push("a", false);
        push("b", false);
        assertEquals(1, shown().getChildCount());
        assertEquals(stack.peek(), shown().getChildAt(0));

        // Replacing the top keeps its position: a stays beneath it, and the shown view follows the
        // new top.
        stack.replaceInStack(stack.peek(), "https://pages.test/c", "c", null, null, null);
        assertEquals("[a, c]", sources().toString());
        assertEquals(stack.peek(), shown().getChildAt(0));

        assertTrue(stack.popPage());
        assertEquals("[a]", sources().toString());
    }

    @Test
    public void pageEventsReachTheNavigationBar() {
        push("a", false);
        SGWebView bar = stack.getNavigationStackView().getNavigationBarContainer().getWebView();
        // The bar's client is told its page finished first, because events to a web view are held
        // until its page finishes.
        shadowOf(bar).getWebViewClient().onPageFinished(bar, "https://pages.test/bar");
        // The bar receives the same event name, followed by the two strings, the parsed JSON
        // object and null.
        stack.peek().getMainWebView().javascriptInterface.handleEvent("tap", "menu", "open", "{\"x\":1}", null, false);
        assertEquals("window.SG && SG.fireEvent(\"tap\",[\"menu\",\"open\",{\"x\":1},null])",
                shadowOf(bar).getLastEvaluatedJavascript());
    }

    @Test
    public void browserPageTellsTheBarWhetherItsHistoryGoesBack() throws Exception {
        stack.pushPage("https://pages.test/a", "home", "a", null, null,
                new JSONObject().put("emulateBrowser", true), false, false);
        SGWebView bar = stack.getNavigationStackView().getNavigationBarContainer().getWebView();
        final List<String> barEvents = new ArrayList<>();
        // Replacing the bar's eventCallHelper records each event name and its arguments instead of
        // evaluating script.
        bar.eventCallHelper = new EventCallHelper(bar) {
            @Override
            public void fireEvent(String eventName, Object... args) {
                barEvents.add(eventName + Arrays.asList(args));
            }
        };
        SGWebView page = stack.peek().getMainWebView();
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://pages.test/a");
        // With emulateBrowser on, finishing the page sends the bar pageProgressInfo and then
        // pageLoadFinished. With a single history entry, both report no way back.
        assertEquals("[pageProgressInfo[https://pages.test/a, https://pages.test/a, false, false, 1], pageLoadFinished[true, false]]",
                barEvents.toString());
    }

    @Test
    public void firstTabCanSlideOut() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // TabManager works on a bare frame layout. Showing the first tab with slideOutToBottom
        // must still leave the tab in it.
        new TabManager(container).showTab("shop", "slideOutToBottom", null, true);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void releaseViewsKeepsTheNewestPages() {
        for (String page : new String[]{"a", "b", "c", "d", "e"}) {
            push(page, false);
        }
        // releaseViews(2) keeps the two newest pages, so of five pushes only d and e remain.
        stack.releaseViews(2);
        assertEquals("[d, e]", sources().toString());
    }

    @Test
    public void hideRemovesEveryViewButTheTop() {
        push("a", false);
        // Both extra views go in at index 0, below the page. hide must remove them and keep the
        // top page.
        shown().addView(new View(shown().getContext()), 0);
        shown().addView(new View(shown().getContext()), 0);
        stack.hide();
        assertEquals(1, shown().getChildCount());
        assertEquals(stack.peek(), shown().getChildAt(0));
    }
}
