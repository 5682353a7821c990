/*
 * Drives the requestLocation command through SGCommandHandler in a Robolectric host activity and
 * checks what the caller gets back, both when a web page asks and when no page does. A page
 * receives a "location" event, evaluated as JavaScript in its web view, while a call with no page
 * ends in a setLocation command posted to a local ApiServer. setUp grants the fine-location
 * permission and enables the GPS provider before every test, so a test that needs the other case
 * denies the permission itself. perform parses loose JSON into command maps and then advances the
 * main looper by two seconds, so posted work and short timeouts run.
 */
package com.telbero.android.lib.controller.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.location2.LocationCallback;
import com.telbero.android.lib.controller.location2.LocationClient;
import com.telbero.android.lib.util.AppConfig;
import com.telbero.android.lib.view.HostActivity;
import com.telbero.android.lib.view.custom.SGWebView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * The requestLocation command, from a page and from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLocationTest {

    /**
     * The event a page gets when no usable location is available: valid is false and every number
     * is zero. Three tests compare the page's last script against it.
     */
    private static final String INVALID = "window.SG && SG.fireEvent(\"location\",[{\"valid\":false,"
            + "\"latitude\":0,\"longitude\":0,\"accuracy\":0}])";

    private HostActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its controllerFactory
        // exists before any test uses it.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static void perform(String command, SGWebView webView) {
        // Gson reads the unquoted keys and single-quoted strings the tests write, and yields one
        // map per command.
        List<Map<String, Object>> commands = new Gson().fromJson(command,
                new TypeToken<List<Map<String, Object>>>() {
                }.getType());
        SGCommandHandler.getInstance().performCommands(commands, webView);
        // idleFor moves the paused main looper two seconds ahead and runs everything posted up to
        // then. That covers a one-second timeout but not a thirty-second one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void pageGetsTheFixAsItsLocationEvent() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.405);
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());
        // The shadow reports this location as the GPS provider's last known one. The expected
        // event repeats its latitude, longitude and accuracy unchanged.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        SGWebView page = activity.controllerFactory.webViewLoader.setupWebView(new SGWebView(activity), "content", null);
        page.getJavascriptCallHelper().flush();

        perform("[{name: 'requestLocation', params: {accuracy: 50, timeout: 5}}]", page);

        assertEquals("window.SG && SG.fireEvent(\"location\",[{\"valid\":true,\"latitude\":52.52,"
                + "\"longitude\":13.405,\"accuracy\":12}])", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void pageGetsAnInvalidLocationAtOnceWhenThePermissionIsDenied() {
        // Denying here overrides the grant made in setUp, so the command has to ask for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SGWebView page = activity.controllerFactory.webViewLoader.setupWebView(new SGWebView(activity), "content", null);
        page.getJavascriptCallHelper().flush();
        perform("[{name: 'requestLocation', params: {timeout: 30}}]", page);

        // The denial arrives under request code 5 while the page's 30-second timeout has not yet
        // passed. The page still gets INVALID, and geoController never creates a client.
        activity.onRequestPermissionsResult(5, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(INVALID, shadowOf(page).getLastEvaluatedJavascript());
        assertNull(activity.controllerFactory.geoController.client);
    }

    @Test
    public void aFailedConnectionAnswersTheWaitingPageAndACallbackMayQueueAgain() {
        // A separate LocationClient with a built but unconnected GoogleApiClient lets the test
        // fire the connection callbacks by hand.
        final LocationClient locationClient = new LocationClient();
        // connects, but tells nobody
        locationClient.client = new GoogleApiClient.Builder(activity).build();
        final List<String> calls = new ArrayList<>();
        LocationCallback retry = new LocationCallback() {
            public void onConnected(GoogleApiClient client) { calls.add("connected"); }
            // onFailure registers the same callback again, which tests that a callback queued
            // during failure handling is kept for the next connection.
            public void onFailure() { calls.add("failed"); locationClient.runWhenConnected(this); }
        };
        SGWebView page = activity.controllerFactory.webViewLoader.setupWebView(new SGWebView(activity), "content", null);
        page.getJavascriptCallHelper().flush();
        LocationProvider provider = activity.controllerFactory.locationProvider;
        provider.webViews.add(page);
        // Each registration is followed by disconnect, so the client is still unconnected when the
        // callbacks are fired by hand.
        locationClient.runWhenConnected(provider);
        locationClient.client.disconnect();
        locationClient.runWhenConnected(retry);
        locationClient.client.disconnect();

        // A failed connection must answer the page registered through the provider with INVALID
        // and empty provider.webViews. It also calls retry's onFailure, which queues retry once
        // more.
        locationClient.onConnectionFailed(null);
        assertEquals(INVALID, shadowOf(page).getLastEvaluatedJavascript());
        assertTrue(provider.webViews.isEmpty());
        // The later success runs only the re-queued retry, which gives the order failed, then
        // connected.
        locationClient.onConnected(null);
        assertEquals(Arrays.asList("failed", "connected"), calls);
    }

    @Test
    public void serverGetsAnInvalidLocationWhenNoFixComesBeforeTheTimeout() throws Exception {
        // Port 0 lets the system pick a free port. AppConfig.serverScript is static, so its old
        // value is saved here and put back in finally.
        ApiServer server = new ApiServer(new File("stubs/server"), 0).start();
        String serverScript = AppConfig.serverScript;
        AppConfig.serverScript = server.url();
        try {
            // A null web view makes the server the caller. With a one-second timeout and no last
            // known location set, the two-second idle lets the timeout fire.
            perform("[{name: 'requestLocation', params: {timeout: 1}}]", null);

            // The request reaches the server asynchronously, so the test polls for up to ten
            // seconds in 20 ms steps.
            long deadline = System.currentTimeMillis() + 10000;
            while (server.received().isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            // The body is JSON with a cmds array. Its first command must be setLocation with
            // isValid false and lat 0.
            JSONObject command = new JSONObject(server.received().get(0)).getJSONArray("cmds").getJSONObject(0);
            assertEquals("setLocation", command.getString("name"));
            assertFalse(command.getJSONObject("params").getBoolean("isValid"));
            assertEquals(0, command.getJSONObject("params").getDouble("lat"), 0);
        } finally {
            AppConfig.serverScript = serverScript;
            server.stop();
        }
    }
}
