/*
 * Base tracker holding a name, a choice of net or gross prices, and one boolean flag per event
 * kind. configureEvents sets those flags by reflection from a map keyed by event name. Each event
 * class checks its flag and then calls the matching track method, which appends an entry to
 * tracked through record and logs it. Prices pass through price, which picks net or gross
 * according to useNetPrices.
 */
package com.telbero.android.lib.controller.tracking.trackers;

import com.telbero.android.lib.controller.analytics.events.AnalyticsItem;
import com.telbero.android.lib.controller.logger.LocalLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A tracker: it stands for an outside analytics or ad service and passes on the events whose
 * tracks flag is set. No such service is built in, so a tracker records what it is given in
 * {@link #tracked}, one entry per call: the event name, then the values the service would get.
 */
public class Tracker {

    public String tag = getClass().getSimpleName();

    /**
     * The name the page gave the tracker, its key in the controller's trackers.
     */
    public final String name;

    /**
     * Whether prices and revenues go out net rather than gross.
     */
    public boolean useNetPrices;

    /**
     * Each inner list holds the event name followed by the arguments in call order; for example,
     * trackLogin("email", params) adds ["login", "email", params].
     */
    public final List<List<Object>> tracked = new ArrayList<>();

    /**
     * A new tracker tracks every event until configureEvents names the ones it tracks.
     */
    public boolean tracksLogin = true;
    public boolean tracksOpenedFromPushNotification = true;
    public boolean tracksAddedPaymentInfo = true;
    public boolean tracksAddToCart = true;
    public boolean tracksAddToWishlist = true;
    public boolean tracksCompletedRegistration = true;
    public boolean tracksCustomEvent = true;
    public boolean tracksInitiatedCheckout = true;
    public boolean tracksInvite = true;
    public boolean tracksLike = true;
    public boolean tracksPageview = true;
    public boolean tracksPurchase = true;
    public boolean tracksSearch = true;
    public boolean tracksShare = true;
    public boolean tracksCampaignWithUrl = true;
    public boolean tracksUserTiming = true;

    public Tracker(final String name, final Boolean useNetPrices) {
        this.name = name;
        // A null Boolean counts as false instead of failing on unboxing.
        this.useNetPrices = useNetPrices != null && useNetPrices;
    }

    /**
     * Sets which events this tracker tracks. Each key is a tracks flag's event, e.g. "addToCart"
     * for tracksAddToCart, and its value is a Boolean or that event's settings (which track it).
     * Events left out are no longer tracked; a null map changes nothing.
     */
    public void configureEvents(final Map<String, ?> configureEvents) {
        if (configureEvents == null) {
            return;
        }
        // getFields returns public fields, inherited ones included, so flags declared on
        // subclasses are configured too. Non-boolean fields and names without the tracks prefix
        // are skipped.
        for (final Field field : getClass().getFields()) {
            final String fieldName = field.getName();
            if (field.getType() == boolean.class && fieldName.startsWith("tracks")) {
                // The key drops the six-letter prefix and lowercases the next letter:
                // tracksAddToCart gives "addToCart", and tracksLogin gives "login".
                final Object setting = configureEvents.get(Character.toLowerCase(fieldName.charAt(6)) + fieldName.substring(7));
                try {
                    // A Boolean value is used as is; any other non-null value, such as a settings
                    // map, enables the event; a missing key or a null value disables it. For
                    // example, {"login": false, "addToCart": {...}} turns tracksLogin off, turns
                    // tracksAddToCart on, and turns every flag not named in the map off.
                    field.setBoolean(this, setting instanceof Boolean ? (Boolean) setting : setting != null);
                }
                catch (final IllegalAccessException e) {
                    // The failure is only logged: the flag keeps its previous value and the loop
                    // goes on with the next field.
                    LocalLogger.warning(this.tag, "Cannot configure " + fieldName + ".", true);
                }
            }
        }
    }

    /**
     * Shared by every track method: the event name comes first, followed by the varargs values in
     * order, and the entry is appended before it is logged.
     */
    protected void record(final String event, final Object... values) {
        final List<Object> entry = new ArrayList<>();
        entry.add(event);
        entry.addAll(Arrays.asList(values));
        this.tracked.add(entry);
        LocalLogger.info(this.tag, "tracker: " + this.name + " tracks " + entry, true);
    }

    /**
     * With useNetPrices true, price(10.0, 11.9) gives 10.0, otherwise 11.9; a null on the chosen
     * side stays null.
     */
    private Double price(final Double net, final Double gross) {
        return this.useNetPrices ? net : gross;
    }

    public void trackLogin(final String type, final Map<String, Object> customParams) {
        record("login", type, customParams);
    }

    public void trackOpenedFromPushNotification(final Map<String, Object> customParams) {
        record("openedFromPushNotification", customParams);
    }

    public void trackAddedPaymentInfo(final boolean success, final Map<String, Object> customParams) {
        record("addedPaymentInfo", success, customParams);
    }

    public void trackAddToCart(final List<AnalyticsItem> items, final Map<String, Object> customParams) {
        record("addToCart", items, customParams);
    }

    public void trackAddToWishlist(final List<AnalyticsItem> items, final Map<String, Object> customParams) {
        record("addToWishlist", items, customParams);
    }

    public void trackCompletedRegistration(final String registrationMethod, final Map<String, Object> customParams) {
        record("completedRegistration", registrationMethod, customParams);
    }

    public void trackCustomEvent(final String shortName, final String category, final String action, final String name, final Map<String, Object> customParams) {
        record("customEvent", shortName, category, action, name, customParams);
    }

    public void trackInitiatedCheckout(final Double valueNet, final Double valueGross, final String coupon, final String id, final Double numItems,
            final Boolean paymentInfoAvailable, final String currency, final Map<String, Object> customParams) {
        // Only the checkout value is narrowed to one price; numItems and the other values pass
        // through unchanged.
        record("initiatedCheckout", price(valueNet, valueGross), coupon, id, numItems, paymentInfoAvailable, currency, customParams);
    }

    public void trackInvite(final String type, final String id, final String name, final String network, final Map<String, Object> customParams) {
        record("invite", type, id, name, network, customParams);
    }

    public void trackLike(final String type, final String id, final String name, final String network, final Map<String, Object> customParams) {
        record("like", type, id, name, network, customParams);
    }

    public void trackShare(final String type, final String id, final String name, final String network, final Map<String, Object> customParams) {
        record("share", type, id, name, network, customParams);
    }

    public void trackPageview(final String type, final String id, final String title, final Map<String, Object> customParams) {
        record("pageview", type, id, title, customParams);
    }

    public void trackPurchase(final String transactionId, final Double revenueGross, final Double revenueNet, final String currency, final String orderState,
            final List<AnalyticsItem> items, final Map<String, Object> customParams) {
        // The arguments go net first, then gross, the reverse of this method's parameter order, to
        // match price's signature.
        record("purchase", transactionId, price(revenueNet, revenueGross), currency, orderState, items, customParams);
    }

    public void trackSearch(final String query, final Boolean success, final String type, final Map<String, Object> customParams) {
        record("search", query, success, type, customParams);
    }

    public void trackCampaignWithUrl(final String url) {
        record("campaignWithUrl", url);
    }

    public void trackUserTiming(final String category, final String action, final String name, final long msecs, final Map<String, Object> customParams) {
        // msecs is boxed to a Long in the recorded entry.
        record("userTiming", category, action, name, msecs, customParams);
    }
}
