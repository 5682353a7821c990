/*
 * Handles analytics commands that each receive a string-keyed params map and a web view. Two
 * commands record login and opened-from-push events, two add Facebook or AppsFlyer trackers, one
 * reconfigures a tracker's events, and the Google command does nothing. Each command method has a
 * companion _spec method that returns a Gson TypeToken for Map<String, Object>, the shape its
 * params take. The event commands first store the event through the AnalyticsController held in
 * AppControllers.cartController. They then call the trackers that remain after filtering by the
 * restrictions map. A command missing a required key only logs a warning and changes nothing.
 */
package com.telbero.android.lib.controller.cmdhandler;

import com.google.gson.reflect.TypeToken;
import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.common.TrackingEventType;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.controller.tracking.AnalyticsController;
import com.telbero.android.lib.controller.tracking.TrackerFilter;
import com.telbero.android.lib.controller.tracking.events.LoginEvent;
import com.telbero.android.lib.controller.tracking.events.OpenedFromPushNotificationEvent;
import com.telbero.android.lib.controller.tracking.trackers.Tracker;
import com.telbero.android.lib.controller.tracking.trackers.appsflyer.AppsFlyerTracker;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Map;
import java.util.Set;

public class SGCommandHandler_6_0 extends SGCommandHandler_5_0 {
    /**
     * Read from the runtime class, so an instance of a subclass logs under the subclass name
     * rather than SGCommandHandler_6_0.
     */
    private String TAG = getClass().getSimpleName();

    public Object analyticsLogLogin_spec(String request) {
        // The anonymous subclass keeps the generic type Map<String, Object>, which a plain class
        // literal would lose to erasure.
        return new TypeToken<Map<String, Object>>() {
        };
    }

    @SuppressWarnings({"unused"})
    /**
     * This call will save the event for processing by all trackers.
     */
    public void analyticsLogLogin(String request, Map<String, Object> params, SGWebView webView) {
        // These casts are unchecked: a value of another type throws ClassCastException here, while
        // an absent key gives null, which is passed on unchanged.
        Map<String, Object> customParams = (Map<String, Object>) params.get("customParams");
        Map<String, Object> restrictions = (Map<String, Object>) params.get("restrictions");
        String type = (String) params.get("type");

        // type is the only required key; without it no event is saved and no tracker is called.
        if (type != null) {
            AnalyticsController analyticsController = AppControllers.cartController;
            LoginEvent event = new LoginEvent(TrackingEventType.LOGIN, type, customParams, restrictions);
            // The event is saved before the direct tracker calls below, so it is stored even when
            // no tracker passes the filter.
            analyticsController.saveEvent(event);
            // Only trackers that the restrictions map lets through are considered; a null
            // restrictions map is handed to TrackerFilter as is.
            Set<Tracker> relevantTrackers = TrackerFilter.filter(analyticsController.trackers, restrictions);

            for (Tracker tracker : relevantTrackers) {
                // Each remaining tracker is called only if its tracksLogin flag is set; otherwise
                // an info line names the tracker.
                if (tracker.tracksLogin) {
                    tracker.trackLogin(type, customParams);
                } else {
                    LocalLogger.info(analyticsController.tag, "tracker: " + tracker.name + " does not track 'login' event.", true);
                }
            }
        } else {
            LocalLogger.warning(TAG, "The command 'analyticsLogLogin' is not valid.", true);
        }
    }

    public Object analyticsLogOpenedFromPushNotification_spec(String request) {
        return new TypeToken<Map<String, Object>>() {
        };
    }

    @SuppressWarnings({"unused"})
    /**
     * This call will save the event for processing by all trackers.
     */
    public void analyticsLogOpenedFromPushNotification(String request, Map<String, Object> params, SGWebView webView) {
        // No key is required here: both maps may be null, and the event is still saved and sent to
        // trackers.
        Map<String, Object> customParams = (Map<String, Object>) params.get("customParams");
        Map<String, Object> restrictions = (Map<String, Object>) params.get("restrictions");
        AnalyticsController analyticsController = AppControllers.cartController;
        OpenedFromPushNotificationEvent event = new OpenedFromPushNotificationEvent(
                TrackingEventType.OPENED_FROM_PUSH_NOTIFICATION, customParams, restrictions);
        analyticsController.saveEvent(event);
        Set<Tracker> relevantTrackers = TrackerFilter.filter(analyticsController.trackers, restrictions);

        for (Tracker tracker : relevantTrackers) {
            // Uses the same per-tracker gate as login, with the tracksOpenedFromPushNotification
            // flag.
            if (tracker.tracksOpenedFromPushNotification) {
                tracker.trackOpenedFromPushNotification(customParams);
            } else {
                LocalLogger.info(analyticsController.tag, "tracker: " + tracker.name + " does not track 'openedFromPushNotification' event.", true);
            }
        }
    }

    /**
     * -------------------------------------------------------------------------------------------
     * Add tracker
     * -------------------------------------------------------------------------------------------
     */
    @Override
    public Object analyticsAddGoogle_spec(String request) {
        return new TypeToken<Map<String, Object>>() {
        };
    }

    /**
     * Empty override: the command is accepted but has no effect here, replacing the inherited
     * behaviour.
     */
    @Override
    @SuppressWarnings({"unused"})
    public void analyticsAddGoogle(String request, Map<String, Object> params, SGWebView webView) {
    }

    @Override
    public Object analyticsAddFacebook_spec(String request) {
        return new TypeToken<Map<String, Object>>() {
        };
    }

    @Override
    @SuppressWarnings({"unused"})
    public void analyticsAddFacebook(String request, Map<String, Object> params, SGWebView webView) {
        String identifier = (String) params.get("trackerName");
        // A boxed Boolean, so an absent useNetPrices reaches addFacebookTracker as null rather
        // than false.
        Boolean useNetPrices = (Boolean) params.get("useNetPrices");
        // The nested configureEvents map is passed on as is and may be null.
        Map<String, Map<String, Object>> settings = (Map<String, Map<String, Object>>) params
                .get("configureEvents");

        // Only trackerName is required; useNetPrices and settings are forwarded even when null.
        if (identifier != null) {
            AnalyticsController analyticsController = AppControllers.cartController;
            analyticsController.addFacebookTracker(identifier, useNetPrices, settings);
        } else {
            LocalLogger.warning(TAG, "The command 'analyticsAddFacebook' is not valid.", true);
        }
    }

    public Object analyticsAddAppsFlyer_spec(String request) {
        return new TypeToken<Map<String, Object>>() {
        };
    }

    @SuppressWarnings({"unused"})
    public void analyticsAddAppsFlyer(String request, Map<String, Object> params, SGWebView webView) {
        String identifier = (String) params.get("trackerName");
        String devKey = (String) params.get("devKey");
        Boolean useNetPrices = (Boolean) params.get("useNetPrices");
        Map<String, Map<String, Object>> settings = (Map<String, Map<String, Object>>) params
                .get("configureEvents");

        // Both trackerName and devKey are required; useNetPrices and configureEvents may be null.
        if (identifier != null && devKey != null) {
            AnalyticsController analyticsController = AppControllers.cartController;
            LocalLogger.info(analyticsController.tag, "initialize appsflyer tracker.", true);
            AppsFlyerTracker tracker = AppsFlyerTracker
                    .create(identifier, devKey, useNetPrices, settings);

            // When create returns null, the code treats that as an AppsFlyer tracker already
            // existing, so nothing is registered under this identifier.
            if (tracker != null) {
                analyticsController.addTracker(identifier, tracker);
            } else {
                LocalLogger.warning(analyticsController.tag,
                        "AppsFlyerTracker is initialized already. No new tracker will be initialized for identifier -> " +
                                identifier, true);
            }

        } else {
            LocalLogger.warning(TAG, "The command 'analyticsAddAppsFlyer' is not valid.", true);
        }
    }

    /**
     * -------------------------------------------------------------------------------------------
     * Configure the events of a tracker
     * -------------------------------------------------------------------------------------------
     */
    @Override
    public Object analyticsConfigureTrackerEvents_spec(String request) {
        return new TypeToken<Map<String, Object>>() {
        };
    }

    @Override
    @SuppressWarnings({"unused"})
    public void analyticsConfigureTrackerEvents(String request, Map<String, Object> params,
            SGWebView webView) {
        String identifier = (String) params.get("trackerName");
        Map<String, Map<String, Object>> settings = (Map<String, Map<String, Object>>) params
                .get("configureEvents");

        // Only trackerName is checked; a null settings map is still forwarded to
        // configureTrackerEvents.
        if (identifier != null) {
            AnalyticsController analyticsController = AppControllers.cartController;
            analyticsController.configureTrackerEvents(identifier, settings);
        } else {
            LocalLogger.warning(TAG, "The command 'analyticsConfigureTrackerEvents' is not valid.", true);
        }
    }
}
