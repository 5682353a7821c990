/*
 * Tests the containers of the smartphone activity: the splash screen, the progress dialog, pull to
 * refresh on a navigation stack page, and the menu bar with its page. Hiding the splash screen and
 * showing or sliding the menu bar run on timers or animations, so idle() advances the main looper
 * by one second before visibility is checked. Commands are parsed by Gson into lists of maps and
 * sent through the shared SGCommandHandler, with a page's web view as the sender.
 */
package com.telbero.android.lib.view.custom.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.navigation.NavigationStack;
import com.telbero.android.lib.core.cache.WebStorageEntry;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.dialog.TimerProgressDialog;
import com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer;
import com.telbero.android.view.SGActivitySmartphone;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContainerTest {

    private SGActivityAbstract activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
    }

    private static void idle() {
        // One second of looper time covers the splash timer and the menu bar's fade or slide in
        // these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void hiddenSplashScreenGoesWhenItsTimerEnds() {
        // A newly built activity starts with the splash screen visible.
        assertEquals(View.VISIBLE, activity.splashScreenContainer.getVisibility());
        // Hiding only starts a timer, and the container becomes GONE once idle() runs it.
        activity.hideSplashScreen(null);
        idle();
        assertEquals(View.GONE, activity.splashScreenContainer.getVisibility());

        // Showing takes effect at once, with no idle needed.
        activity.showSplashScreen(null);
        assertEquals(View.VISIBLE, activity.splashScreenContainer.getVisibility());
    }

    @Test
    public void splashScreenShownAgainBeforeTheTimerEndsStays() {
        // Showing again before the hide timer fires must cancel it, so the splash is still visible
        // after idle().
        activity.hideSplashScreen(null);
        activity.showSplashScreen(null);
        idle();
        assertEquals(View.VISIBLE, activity.splashScreenContainer.getVisibility());
    }

    @Test
    public void splashScreenInAThemedContextLoadsTheCachedApiPage() {
        // The cached "splashScreenSource" value with the sgapi: scheme is expected to become a URL
        // ending in /splash.html. The container is built on a ContextThemeWrapper around the
        // activity, not on the activity itself.
        AppControllers.cacheManager.put("splashScreenSource", new WebStorageEntry("sgapi:splash.html", 0L));
        SGSplashScreenContainer splash = new SGSplashScreenContainer(new ContextThemeWrapper(activity, 0));
        assertTrue(splash.splashWebView.getUrl(), splash.splashWebView.getUrl().endsWith("/splash.html"));
    }

    @Test
    public void progressDialogShowsAndGoesWithItsActivity() {
        TimerProgressDialog dialog = new TimerProgressDialog(activity) {
        };
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pullToRefreshIsSwitchedByThePagesCommand() {
        // A stack named "home" with one pushed page. peek returns that page's container, which
        // holds the swipe to refresh view.
        NavigationStack stack = new NavigationStack("home");
        stack.pushPage("https://pages.test/a", "home", "a", null, null, null, false, false);
        SGMainViewContainer page = stack.peek();
        SGSwipeToRefreshContainer refresh = page.findViewById(IdResources.swipeToRefreshContainer);
        List<Map<String, Object>> commands = new Gson().fromJson(
                "[{name: 'enablePullToRefresh', params: {enabled: false}}]",
                new TypeToken<List<Map<String, Object>>>() {
                }.getType());

        // The command is sent with that page's main web view, so it applies to that page's refresh
        // container.
        SGCommandHandler.getInstance().performCommands(commands, page.getMainWebView());
        assertFalse(refresh.isEnabled());
        // The same list is reused with its params replaced by enabled true, so the second call
        // switches refresh back on.
        commands.get(0).put("params", java.util.Collections.singletonMap("enabled", true));
        SGCommandHandler.getInstance().performCommands(commands, page.getMainWebView());
        assertTrue(refresh.isEnabled());
    }

    @Test
    public void menuBarIsShownAndHiddenOnlyOnAChange() {
        // Creating the bar leaves it GONE until showMenuBar is called.
        activity.createMenuBar("https://pages.test/menu.html");
        SGMenuBarContainer bar = activity.getMenuBar();
        assertEquals(View.GONE, bar.getVisibility());

        activity.showMenuBar("fade");
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Hiding with no animation name takes effect at once. Hiding an already hidden bar with
        // "slide" must leave it GONE with a container height of 0.
        activity.hideMenuBar(null);
        assertEquals(View.GONE, bar.getVisibility());
        activity.hideMenuBar("slide");
        idle();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, bar.getContainerHeight());
    }

    @Test
    public void barPageThatFinishesLoadingShowsItsWebView() {
        activity.createMenuBar("https://pages.test/menu.html");
        SGWebView barPage = activity.getMenuBar().getWebView();
        barPage.setVisibility(View.INVISIBLE);

        // Stands in for the page finishing loading. The bar's listener is expected to make the
        // INVISIBLE web view visible.
        barPage.notifyPageListeners();
        assertEquals(View.VISIBLE, barPage.getVisibility());
    }
}
