/*
 * Runs command lists through SGCommandHandler against a smartphone activity whose tab manager is
 * replaced by a proxy that logs each call as method name plus arguments. The tests check dispatch
 * by name, skipping of unknown or failing commands, reading params from either Gson or hand-built
 * maps, delayed commands on the main looper, and commands aimed at the calling web view or its
 * page container.
 */
package com.telbero.android.lib.controller.cmdhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.controller.navigation.NavigationStackApi;
import com.telbero.android.lib.controller.navigation.TabManagerApi;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.navigationstack.SGPageViewContainer;
import com.telbero.android.view.SGActivitySmartphone;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SGCommandHandlerTest {

    /** The calls that reach the activity's tab manager, as "method[args]". */
    private final List<String> tabCalls = new ArrayList<>();

    private SGActivityAbstract activity;

    @Before
    public void setUp() {
        // The activity is built without running its lifecycle; the tests use it only as the
        // current activity and as a context.
        activity = Robolectric.buildActivity(SGActivitySmartphone.class).get();
        AppControllers.currentActivity = new WeakReference<>(activity);
        // The proxy returns null for every call, so each TabManagerApi call is only recorded, with
        // [] when there are no arguments.
        activity.navigationHandler = (TabManagerApi) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TabManagerApi.class}, (proxy, method, args) -> {
                    tabCalls.add(method.getName() + (args != null ? Arrays.asList(args) : "[]"));
                    return null;
                });
    }

    private static void perform(String commandsJson, SGWebView webView) {
        // Gson reads the relaxed JSON used below, with bare keys and single quotes, and turns
        // every number into a Double.
        List<Map<String, Object>> commands = new Gson().fromJson(commandsJson,
                new TypeToken<List<Map<String, Object>>>() {
                }.getType());
        SGCommandHandler.getInstance().performCommands(commands, webView);
    }

    @Test
    public void runsEachCommandByNameAndGoesOnPastUnknownAndFailingOnes() {
        // noSuchCommand is unknown and popTab gets a number where a tab name is expected; both are
        // skipped and the commands around them still run.
        perform("[{name: 'noSuchCommand', params: {}},"
                + " {name: 'showTab', params: {targetTab: 'shop', tabAnimationDuration: 250}},"
                + " {name: 'popTab', params: {targetTab: 7}},"
                + " {name: 'flushTab', params: {targetTab: 'cart'}}]", null);

        // showTab receives the target tab, null, the duration and true; flushTab gets null before
        // the tab name.
        assertEquals(Arrays.asList("showTab[shop, null, 250, true]", "flushTab[null, cart]"), tabCalls);
    }

    @Test
    public void readsParamsAsGsonTypesWhoeverBuiltTheMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("targetTab", "home");
        // An Integer, not the Double Gson would give, must still arrive as 300.
        params.put("tabAnimationDuration", 300);
        Map<String, Object> command = new HashMap<>();
        command.put("name", "showTab");
        command.put("params", params);

        SGCommandHandler.getInstance().performCommands(Collections.singletonList(command), null);

        assertEquals(Collections.singletonList("showTab[home, null, 300, true]"), tabCalls);
    }

    @Test
    public void delayedCommandsRunWhenTheDelayHasPassed() {
        // delay is in seconds: 0.5 s holds the inner command back until the looper clock passes
        // it.
        perform("[{name: 'performCommandsAfterDelay',"
                + " params: {delay: 0.5, commands: [{name: 'popTabToRoot', params: {targetTab: 'home'}}]}}]", null);
        assertTrue(tabCalls.isEmpty());

        // Advancing the main looper by 1 s passes the 0.5 s delay and runs popTabToRoot once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Collections.singletonList("popTabToRoot[null, home]"), tabCalls);
    }

    @Test
    public void pageCommandActsOnTheCallingWebView() {
        SGWebView webView = new SGWebView(activity);

        // The web view is passed as caller, so the command changes that view's scroll bars.
        perform("[{name: 'setScrollBarsEnabled', params: {enabled: false}}]", webView);

        assertFalse(webView.isVerticalScrollBarEnabled());
        assertFalse(webView.isHorizontalScrollBarEnabled());
    }

    @Test
    public void replacePageReplacesTheCallingPageInItsStack() {
        List<Object[]> replaced = new ArrayList<>();
        SGPageViewContainer page = new SGPageViewContainer(activity);
        page.setNavigationStack((NavigationStackApi) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NavigationStackApi.class}, (proxy, method, args) -> {
                    if (method.getName().equals("replaceInStack")) {
                        replaced.add(args);
                    }
                    return null;
                }));
        // The page container becomes the web view's close-view listener, which ties the calling
        // web view to the page expected in replaceInStack.
        page.getMainWebView().setCloseViewListener(page);

        perform("[{name: 'replacePage', params: {src: 'sgapi:page/2', title: 'Two', previewParams: {step: 2}}}]",
                page.getMainWebView());

        assertEquals(1, replaced.size());
        assertSame(page, replaced.get(0)[0]);
        // replaceInStack gets the page, src, title, two nulls and the previewParams, whose string
        // form is the JSON object.
        assertEquals(Arrays.asList("sgapi:page/2", "Two", null, null, "{\"step\":2}"),
                Arrays.asList(replaced.get(0)[1], replaced.get(0)[2], replaced.get(0)[3], replaced.get(0)[4],
                        String.valueOf(replaced.get(0)[5])));
    }
}
