/*
 * Holds a viewed page's type, id and title and passes them with the custom params to each tracker
 * whose tracksPageview flag is set; trackers without that flag ignore the event.
 */
package com.telbero.android.lib.controller.analytics.events;

import com.telbero.android.lib.constants.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.events.TrackingEvent;
import com.telbero.android.lib.controller.tracking.trackers.Tracker;

import java.util.Map;

/**
 * A page was viewed.
 */
public class PageviewEvent extends TrackingEvent {

    public final String pageType;
    public final String id;
    public final String title;

    public PageviewEvent(final AnalyticsEventType type, final String pageType, final String id, final String title, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        super(type, customParams, restrictions);
        this.pageType = pageType;
        this.id = id;
        this.title = title;
    }

    @Override
    public void track(final Tracker tracker) {
        // This flag check is separate from the restriction filter in
        // AnalyticsUtils.filterTrackers; a tracker must pass both.
        if (tracker.tracksPageview) {
            tracker.trackPageview(this.pageType, this.id, this.title, this.customParams);
        }
    }
}
