/*
 * Holds a campaign url and sends it to trackers whose tracksCampaignWithUrl flag is set.
 */
package com.telbero.android.lib.controller.analytics.events;

import com.telbero.android.lib.constants.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.events.TrackingEvent;
import com.telbero.android.lib.controller.tracking.trackers.Tracker;

import java.util.Map;

/**
 * The campaign is set from a url.
 */
public class SetCampaignWithUrlEvent extends TrackingEvent {

    public final String url;

    public SetCampaignWithUrlEvent(final AnalyticsEventType type, final String url, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        super(type, customParams, restrictions);
        this.url = url;
    }

    @Override
    public void track(final Tracker tracker) {
        if (tracker.tracksCampaignWithUrl) {
            // Only the url is passed; unlike in the other events, the custom params do not go to
            // the tracker.
            tracker.trackCampaignWithUrl(this.url);
        }
    }
}
