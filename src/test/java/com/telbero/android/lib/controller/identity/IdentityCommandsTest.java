/*
 * Runs the identity service login and logout commands for facebook through SGCommandHandler and
 * checks the single event each one sends to a page registered for identityServiceDidLogIn and
 * identityServiceDidLogOut. The current Facebook access token decides the login outcome, so each
 * test sets it or leaves it empty, and tearDown clears it. Events are captured by replacing the
 * page's event helper.
 */
package com.telbero.android.lib.controller.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.controller.ControllerRegistry;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.webview.event.EventCallHelper;
import com.telbero.android.lib.model.SGEventData;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.view.SGActivitySmartphone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdentityCommandsTest {

    private final List<SGEventData> pageEvents = new ArrayList<>();

    @Before
    public void setUp() {
        SGActivityAbstract activity = Robolectric.buildActivity(SGActivitySmartphone.class).get();
        // A fresh ControllerRegistry per test keeps event registrations from earlier tests out of
        // this one.
        activity.controllerFactory = new ControllerRegistry();
        AppControllers.currentActivity = new WeakReference<>(activity);

        SGWebView page = new SGWebView(activity);
        page.eventCallHelper = new EventCallHelper(page) {
            @Override
            public void dispatchEvent(SGEventData event) {
                pageEvents.add(event);
            }
        };
        for (String event : new String[] {"identityServiceDidLogIn", "identityServiceDidLogOut"}) {
            // Each event gets its own mutable list holding the same page.
            activity.controllerFactory.eventController.viewsByEvent.put(event, new ArrayList<>(Collections.singletonList(page)));
        }
    }

    @After
    public void tearDown() {
        // Clears the access token so a token set by one test cannot decide another's login.
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Builds one command with the service name and broadcastProfile flag, then idles the main
     * looper so results posted there reach the page before assertions.
     */
    private static void perform(String command, String service, boolean broadcastProfile) {
        List<Map<String, Object>> commands = new Gson().fromJson("[{\"name\":\"" + command + "\",\"params\":{\"service\":\"" + service
                + "\",\"broadcastProfile\":" + broadcastProfile + "}}]", new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        SGCommandHandler.getInstance().performCommands(commands, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject onlyEvent(String name) throws Exception {
        // Exactly one event is expected; its first data element carries the result fields.
        assertEquals(1, pageEvents.size());
        assertEquals(name, pageEvents.get(0).eventName);
        return pageEvents.get(0).data.getJSONObject(0);
    }

    @Test
    public void loginWithAValidTokenReachesThePage() throws Exception {
        // A token that expires a minute from now counts as a valid login.
        AccessToken.setCurrentAccessToken(new AccessToken("token-1", new Date(System.currentTimeMillis() + 60000L)));

        perform("logInWithIdentityService", "facebook", false);

        JSONObject login = onlyEvent("identityServiceDidLogIn");
        assertEquals("facebook", login.getString("service"));
        assertTrue(login.getBoolean("success"));
        assertEquals("token-1", login.getString("token"));
    }

    @Test
    public void cancelledLoginComesBackThroughTheActivityResult() throws Exception {
        // With no current token the login is expected to come back unsuccessful and without a
        // token field.
        perform("logInWithIdentityService", "facebook", false);

        JSONObject login = onlyEvent("identityServiceDidLogIn");
        assertFalse(login.getBoolean("success"));
        assertFalse(login.has("token"));
    }

    @Test
    public void broadcastProfileAsksForTheProfile() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("token-1", new Date(System.currentTimeMillis() + 60000L)));

        perform("logInWithIdentityService", "facebook", true);

        // the profile request fails without the Graph API, and the login is reported failed
        JSONObject login = onlyEvent("identityServiceDidLogIn");
        assertFalse(login.getBoolean("success"));
        assertTrue(login.has("errorMessage"));
    }

    @Test
    public void logoutReachesThePage() throws Exception {
        // Logout reports only the service; no token is set for it.
        perform("logOutFromIdentityService", "facebook", false);

        assertEquals("facebook", onlyEvent("identityServiceDidLogOut").getString("service"));
    }

    @Test
    public void unknownServiceSendsNoEvent() {
        // An unrecognised service name produces no event at all.
        perform("logInWithIdentityService", "twitter", false);

        assertTrue(pageEvents.isEmpty());
    }
}
