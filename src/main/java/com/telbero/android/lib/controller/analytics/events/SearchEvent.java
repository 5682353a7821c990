/*
 * Holds a search's query, success flag, search type and hit count, and passes the query, success,
 * type and custom params to trackers that set tracksSearch.
 */
package com.telbero.android.lib.controller.analytics.events;

import com.telbero.android.lib.constants.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.events.TrackingEvent;
import com.telbero.android.lib.controller.tracking.trackers.Tracker;

import java.util.Map;

/**
 * The user searched.
 */
public class SearchEvent extends TrackingEvent {

    public final String query;
    public final Boolean success;
    public final String searchType;
    public final Double hits;

    public SearchEvent(final AnalyticsEventType type, final String query, final Boolean success, final String searchType, final Double hits, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        super(type, customParams, restrictions);
        this.query = query;
        this.success = success;
        this.searchType = searchType;
        this.hits = hits;
    }

    @Override
    public void track(final Tracker tracker) {
        if (tracker.tracksSearch) {
            // success goes on as a nullable Boolean, so a tracker must handle null;
            // AddedPaymentInfoEvent, by contrast, turns null into false.
            tracker.trackSearch(this.query, this.success, this.searchType, this.customParams);
        }
    }
}
