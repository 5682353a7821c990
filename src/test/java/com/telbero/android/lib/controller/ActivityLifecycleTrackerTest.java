/*
 * Checks that pausing and stopping the host activity, then restarting and resuming it, reach a
 * registered page as applicationDidEnterBackground and applicationWillEnterForeground events, in
 * that order.
 */
package com.telbero.android.lib.controller;

import static org.junit.Assert.assertEquals;

import com.telbero.android.lib.controller.webview.event.EventCallHelper;
import com.telbero.android.lib.model.SGEventData;
import com.telbero.android.lib.view.HostActivity;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {

    @Test
    public void leavingAndReturningToTheAppReachesThePage() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        final List<SGEventData> events = new ArrayList<>();
        SGWebView webView = new SGWebView(activity);
        // The helper is overridden so events are captured in the list instead of being run in the
        // page.
        webView.eventCallHelper = new EventCallHelper(webView) {
            @Override
            public void dispatchEvent(SGEventData event) {
                events.add(event);
            }
        };
        activity.registerWebViewEvents(webView,
                Arrays.asList("applicationDidEnterBackground", "applicationWillEnterForeground"));

        // Pause then stop yields exactly one background event, not one per callback.
        controller.pause().stop();
        assertEquals(1, events.size());
        assertEquals("applicationDidEnterBackground", events.get(0).eventName);

        // No clock advances between the two transitions, so the duration comes out as 0; optLong's
        // -1 fallback makes an absent value fail the check.
        controller.restart().start().resume();
        assertEquals(2, events.size());
        assertEquals("applicationWillEnterForeground", events.get(1).eventName);
        // the whole seconds spent in the background
        assertEquals(0, events.get(1).data.optLong(0, -1));
    }
}
