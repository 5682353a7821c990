/*
 * Feeds analytics commands through SGCommandHandler into a fresh CartController and inspects what
 * each tracker recorded. Each tracker's tracked list holds one entry per event, the event name
 * first and its arguments after, so tests compare entries directly. The cases cover restrictions
 * to named trackers, configured event sets, buffering before analyticsEndBuffering, user timings
 * and the single AppsFlyer tracker rule.
 */
package com.telbero.android.lib.controller.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.controller.analytics.trackers.AnalyticsTracker;
import com.telbero.android.lib.controller.analytics.trackers.impl.SdkTracker;
import com.telbero.android.lib.controller.cart.CartController;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsCommandsTest {

    private CartController controller;

    @Before
    public void setUp() {
        controller = new CartController();
        // The command handler reaches the controller through AppControllers, so the fresh one must
        // be installed there before each test.
        AppControllers.cartController = controller;
    }

    @After
    public void tearDown() {
        // Releases the tracker SDK after each test so no state carries into the next.
        SdkTracker.releaseSdk();
    }

    /**
     * Runs the commands as the server sends them, written with ' for ".
     */
    private static void perform(String json) {
        // Gson decodes numbers in these untyped maps as Double, the same types server commands
        // arrive with.
        List<Map<String, Object>> commands = new Gson().fromJson(json.replace('\'', '"'), new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        SGCommandHandler.getInstance().performCommands(commands, null);
    }

    private List<String> eventsOf(String trackerName) {
        List<String> events = new ArrayList<>();
        for (List<Object> entry : controller.trackers.get(trackerName).tracked) {
            events.add((String) entry.get(0));
        }
        return events;
    }

    @Test
    public void eventReachesTheTrackersThatTrackItAndTheRestrictionsLeave() {
        // fb is limited to purchase events and af uses net prices; the first purchase is
        // restricted to fb, the second is not, and addToCart is outside fb's configured events.
        perform("[{'name':'analyticsAddFacebook','params':{'trackerName':'fb','configureEvents':{'purchase':{}}}},"
                + "{'name':'analyticsAddAppsFlyer','params':{'trackerName':'af','devKey':'key','useNetPrices':true}},"
                + "{'name':'analyticsLogAddToCart','params':{'items':[{'id':'a1'}]}},"
                + "{'name':'analyticsLogPurchase','params':{'id':'t1','revenueGross':12.5,'revenueNet':10.0,'currency':'EUR',"
                + "'restrictions':{'trackers':['fb']}}},"
                + "{'name':'analyticsLogPurchase','params':{'id':'t2','revenueGross':12.5,'revenueNet':10.0,'currency':'EUR'}}]");

        List<Object> fbPurchase = controller.trackers.get("fb").tracked.get(0);
        assertEquals(Arrays.asList("purchase", "purchase"), eventsOf("fb"));
        // fb records t1 with the gross revenue 12.5.
        assertEquals(Arrays.asList("purchase", "t1", 12.5, "EUR"), fbPurchase.subList(0, 4));
        assertEquals(Arrays.asList("addToCart", "purchase"), eventsOf("af"));
        List<Object> afPurchase = controller.trackers.get("af").tracked.get(1);
        // af never saw t1; its purchase is t2 with the net revenue 10.0 because useNetPrices is
        // set.
        assertEquals(Arrays.asList("purchase", "t2", 10.0), afPurchase.subList(0, 3));
        assertEquals("[{id=a1}]", String.valueOf(controller.trackers.get("af").tracked.get(0).get(1)));
    }

    @Test
    public void loginAndConfiguredEventsReachTrackersOfThe6_0Commands() {
        // login is switched on and openedFromPushNotification off; share is never configured, so
        // only the login reaches fb.
        perform("[{'name':'analyticsAddFacebook','params':{'trackerName':'fb'}},"
                + "{'name':'analyticsConfigureTrackerEvents','params':{'trackerName':'fb','configureEvents':{'login':true,'openedFromPushNotification':false}}},"
                + "{'name':'analyticsLogLogin','params':{'type':'email'}},"
                + "{'name':'analyticsLogOpenedFromPushNotification','params':{}},"
                + "{'name':'analyticsLogShare','params':{'type':'product'}}]");

        assertEquals(Collections.singletonList("login"), eventsOf("fb"));
        // The login entry is the name, the type and a trailing null argument.
        assertEquals(Arrays.asList("login", "email", null), controller.trackers.get("fb").tracked.get(0));
    }

    @Test
    public void keptEventsGoToTrackersAddedWhileBuffering() {
        // The two pageviews before analyticsEndBuffering are kept; the second is restricted to a
        // tracker named other that never exists, and tracker late is added after buffering ends.
        perform("[{'name':'analyticsLogPageview','params':{'type':'home','id':'1','name':'Home'}},"
                + "{'name':'analyticsLogPageview','params':{'type':'cart','restrictions':{'trackers':['other']}}},"
                + "{'name':'analyticsAddFacebook','params':{'trackerName':'fb'}},"
                + "{'name':'analyticsEndBuffering','params':{}},"
                + "{'name':'analyticsLogPageview','params':{'type':'list'}},"
                + "{'name':'analyticsAddFacebook','params':{'trackerName':'late'}}]");

        AnalyticsTracker fb = controller.trackers.get("fb");
        // Only home and list reach fb: the kept home entry plus the one sent after buffering,
        // while late gets nothing.
        assertEquals(2, fb.tracked.size());
        assertEquals(Arrays.asList("pageview", "home", "1", "Home", null), fb.tracked.get(0));
        assertEquals("list", fb.tracked.get(1).get(1));
        assertTrue(controller.trackers.get("late").tracked.isEmpty());
    }

    @Test
    public void userTimingsGoOutInMillisecondsWithTheSameArgumentOrder() {
        // The first End has no matching Start and records nothing; Start then End give one timing
        // and merge both customParams maps.
        perform("[{'name':'analyticsAddFacebook','params':{'trackerName':'fb'}},"
                + "{'name':'analyticsLogUserTimingEnd','params':{'category':'c','name':'n','action':'a'}},"
                + "{'name':'analyticsLogUserTimingStart','params':{'category':'c','name':'n','action':'a','customParams':{'x':'1'}}},"
                + "{'name':'analyticsLogUserTimingEnd','params':{'category':'c','name':'n','action':'a','customParams':{'y':'2'}}},"
                + "{'name':'analyticsLogUserTiming','params':{'category':'c','name':'n','action':'a','value':1234.9}}]");

        List<List<Object>> tracked = controller.trackers.get("fb").tracked;
        assertEquals(2, tracked.size());
        // Arguments go out as category, action, name, then the duration.
        assertEquals(Arrays.asList("userTiming", "c", "a", "n"), tracked.get(0).subList(0, 4));
        assertTrue((Long) tracked.get(0).get(4) < 1000L);
        assertEquals("{x=1, y=2}", String.valueOf(tracked.get(0).get(5)));
        // The explicit value 1234.9 arrives truncated to 1234 ms with no custom params.
        assertEquals(Arrays.asList("userTiming", "c", "a", "n", 1234L, null), tracked.get(1));
        // The completed timing is removed from timingItems.
        assertTrue(controller.timingItems.isEmpty());
    }

    @Test
    public void onlyOneAppsFlyerTrackerRunsUntilItIsRemoved() {
        // A second AppsFlyer tracker is refused while af exists, and accepted once af is removed.
        perform("[{'name':'analyticsAddAppsFlyer','params':{'trackerName':'af','devKey':'key'}},"
                + "{'name':'analyticsAddAppsFlyer','params':{'trackerName':'af2','devKey':'key'}}]");
        assertEquals(Collections.singleton("af"), controller.trackers.keySet());

        perform("[{'name':'analyticsRemoveTracker','params':{'trackerName':'af'}},"
                + "{'name':'analyticsAddAppsFlyer','params':{'trackerName':'af2','devKey':'key'}}]");
        assertEquals(Collections.singleton("af2"), controller.trackers.keySet());
    }
}
