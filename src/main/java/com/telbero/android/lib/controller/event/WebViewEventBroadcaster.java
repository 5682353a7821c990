package com.telbero.android.lib.controller.event;

import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.model.SGEventData;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The WebViewEventBroadcaster manages views which are registered for events. For every event, a
 * list of views is bound and all these views are notified when that widgetEvent is broadcasted.
 */
public final class WebViewEventBroadcaster {
    /**
     * The tag to use for logging.
     */
    public String tag = getClass().getSimpleName();
    /**
     * A map of (event:views) containing for each event a list of registered views.
     */
    public Map<String, List<SGWebView>> viewsByEvent;

    /**
     * Construct a new instance.
     */
    public WebViewEventBroadcaster() {
        // Event names map to the views registered for them. Lists are created elsewhere, and a
        // list can be null, which unregisterView tolerates.
        this.viewsByEvent = new HashMap<String, List<SGWebView>>();
    }

    /**
     * unregister a registered view for events. This removes any reference to the given view.
     * If no view is given the raw references are not modified.
     */
    public final void unregisterView(SGWebView view) {
        // don't do anything, if the given view is null
        if (view != null) {
            // find all views which are registered for that widgetEvent and remove the view
            for (Map.Entry<String, List<SGWebView>> entry : viewsByEvent.entrySet()) {
                // The view is removed from every event's list. Emptied lists stay in the map.
                List<SGWebView> viewList = entry.getValue();
                if (viewList != null) {
                    // if this view is present, remove it and log some information
                    if (viewList.remove(view)) {
                        LocalLogger.info(tag,
                                "unregister view: '" + view.getUniqueId() + "' for event: " + entry
                                        .getKey());
                    }
                }
            }
        }
    }

    /**
     * Broadcast a event of the given name with the given data array to all views which registered
     * for that particular widgetEvent.
     */
    public final void broadcastEvent(final String eventName, JSONArray data) {
        LocalLogger.info(tag, "Broadcast event: " + eventName, true);

        // create a new event object
        final SGEventData sgEventData = new SGEventData(eventName, data);

        // dispatch the event to every registered view
        List<SGWebView> dispatchViews = viewsByEvent.get(eventName);
        // Events with no registered views are logged above but reach no view. The same SGEventData
        // instance goes to every view.
        if (dispatchViews != null) {
            for (SGWebView view : dispatchViews) {
                view.getEventCallHelper().dispatchEvent(sgEventData);
            }
        }
    }

}
