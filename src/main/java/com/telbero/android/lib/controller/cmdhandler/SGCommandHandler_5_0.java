/*
 * Handles commands sent from web content: each command is a method named after it that takes the
 * command name, a map of its parameters and the calling SGWebView, and each has a matching _spec
 * method that describes its signature. The page command checks its caller and its source, then
 * hands the page swap to SGActivityAbstract. The analytics commands share
 * AppControllers.cartController. Most of them read their parameters, build one typed event, pass
 * it to logEvent, then offer it to each tracker that filterTrackers keeps for the given
 * restrictions and that has the matching tracks flag set. The timing start and end commands pair
 * up through the controller's timingItems map, so a start must come before its end.
 */
package com.telbero.android.lib.controller.cmdhandler;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.constants.AnalyticsEventType;
import com.telbero.android.lib.controller.analytics.AnalyticsController;
import com.telbero.android.lib.controller.analytics.AnalyticsUtils;
import com.telbero.android.lib.controller.analytics.events.AddToCartEvent;
import com.telbero.android.lib.controller.analytics.events.AddToWishlistEvent;
import com.telbero.android.lib.controller.analytics.events.AddedPaymentInfoEvent;
import com.telbero.android.lib.controller.analytics.events.AnalyticsItem;
import com.telbero.android.lib.controller.analytics.events.CompletedRegistrationEvent;
import com.telbero.android.lib.controller.analytics.events.CustomEvent;
import com.telbero.android.lib.controller.analytics.events.InitiatedCheckoutEvent;
import com.telbero.android.lib.controller.analytics.events.InviteEvent;
import com.telbero.android.lib.controller.analytics.events.LikeEvent;
import com.telbero.android.lib.controller.analytics.events.PageviewEvent;
import com.telbero.android.lib.controller.analytics.events.PurchaseEvent;
import com.telbero.android.lib.controller.analytics.events.SearchEvent;
import com.telbero.android.lib.controller.analytics.events.SessionEndEvent;
import com.telbero.android.lib.controller.analytics.events.SessionStartEvent;
import com.telbero.android.lib.controller.analytics.events.SetCampaignWithUrlEvent;
import com.telbero.android.lib.controller.analytics.events.SetUserIdEvent;
import com.telbero.android.lib.controller.analytics.events.ShareEvent;
import com.telbero.android.lib.controller.analytics.events.TimingItem;
import com.telbero.android.lib.controller.analytics.trackers.AnalyticsTracker;
import com.telbero.android.lib.controller.analytics.trackers.impl.SdkTracker;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.controller.logger.ServerLogger;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SGCommandHandler_5_0 extends SGCommandHandler_4_0 {

	/**
	 * getClass() yields the runtime class, so a subclass of this handler logs under its own simple
	 * name rather than this one.
	 */
	private String TAG = this.getClass().getSimpleName();

	/**
	 * Returns an object whose one method has the same name and parameter types as the handler
	 * below, with an empty body, so only the signature carries information. Every _spec method in
	 * this class follows this pattern for its own command.
	 */
	@Override
	public Object replacePage_spec(String methodName) {
		return new Object() {

			public void replacePage(final String methodName,
					final Map<String, Object> jsMethodContextMap,
					final SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Replaces the page shown in the calling WebView. It reads the keys src, title, previewSrc,
	 * nonUserInteractionViewChange and previewParams. Only src is required, and a call without a
	 * calling WebView goes to the server log rather than the local one.
	 */
	@Override
	public void replacePage(final String methodName,
			final Map<String, Object> jsMethodContextMap,
			final SGWebView callingWebView) {

		final String src = (String) jsMethodContextMap.get("src");
		jsMethodContextMap.get("targetTab");
		final String title = (String) jsMethodContextMap.get("title");
		final String previewSrc = (String) jsMethodContextMap.get("previewSrc");
		// A missing flag counts as false. A present flag is cast straight to Boolean, so it must
		// arrive as a boolean and not as text such as "true".
		final boolean useHardwareAcceleratedRendering = jsMethodContextMap.get("nonUserInteractionViewChange") == null ? false : (Boolean) jsMethodContextMap.get("nonUserInteractionViewChange");

		final Object previewParams = jsMethodContextMap.get("previewParams");
		// When previewParams is present it must be a Map, and it is wrapped into a JSONObject.
		// When it is absent an empty JSONObject is built, so replacePage always receives a
		// non-null preview object.
		final JSONObject jsonObjectPreview = (previewParams != null) ?
				new JSONObject((Map) previewParams)
				: new JSONObject();

		// The caller check comes first, so a call with no WebView is logged as an error even when
		// src is set. A page change happens only when there is both a caller and a src.
		if (callingWebView != null) {
			if (src != null) {
				// The hook before a page change runs only when a page is actually about to be
				// replaced, and always before it.
				SGActivityAbstract.emptyHook();
				SGActivityAbstract.replacePage(callingWebView, src,
						title, previewSrc, jsonObjectPreview, null,
						useHardwareAcceleratedRendering);
			} else {
				LocalLogger.warning(TAG,
						"The command 'replacePage' is not valid.");
			}
		} else {
			ServerLogger
					.logError(TAG,
							"The command 'replacePage' can only be called from a WebView.");
		}
	}

	public Object analyticsLogUserTiming_spec(String methodName) {
		return new Object() {
			public void analyticsLogUserTiming(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Logs a finished timing in one step, without the start and end pairing that timingItems
	 * provides. The value arrives as a Double and is truncated by longValue, so 1234.9 becomes
	 * 1234 ms. It must be present, because it is unboxed without a null check. No event object or
	 * tracker loop is built here; logUserTiming receives everything directly.
	 */
	public void analyticsLogUserTiming(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final String category = (String) context.get("category");
		final String action = (String) context.get("action");
		final String name = (String) context.get("name");
		final Double durationMsecs = (Double) context.get("value");
		// customParams and restrictions must be maps when present; absent ones are passed on as
		// null.
		final Map<String, Object> customParams = (Map<String, Object>) context.get("customParams");
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");

		AppControllers.cartController.logUserTiming(category, action, name, durationMsecs.longValue(), customParams, restrictions);
	}

	public Object analyticsAddGoogle_spec(String methodName) {
		return new Object() {
			public void analyticsAddGoogle(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Accepts the command and ignores all of its parameters; no controller state changes.
	 */
	public void analyticsAddGoogle(String methodName, Map<String, Object> context, SGWebView callingWebView) {
	}

	public Object analyticsAddFacebook_spec(String methodName) {
		return new Object() {

			public void analyticsAddFacebook(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Registers a tracker with the controller under trackerName. Only the name is checked;
	 * useNetPrices and configureEvents are passed on exactly as they arrived, null included.
	 */
	public void analyticsAddFacebook(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final String trackerName = (String) context.get("trackerName");
		final Boolean useNetPrices = (Boolean) context.get("useNetPrices");
		final Map<String, Boolean> configureEvents = (Map<String, Boolean>) context.get("configureEvents");

		// Without a name nothing is registered and only a local warning is written.
		if (trackerName != null) {
			AppControllers.cartController.addFacebookTracker(trackerName, useNetPrices, configureEvents);
		} else {
			LocalLogger.warning(TAG, "The command 'analyticsAddFacebook' is not valid.", true);
		}
	}

	public Object analyticsSetSessionStart_spec(String methodName) {
		return new Object() {
			public void analyticsSetSessionStart(String name, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Records a session start. The campaign URL is read from the name key, not from the url key
	 * that analyticsSetCampaignWithUrl uses. Only logEvent receives this event.
	 */
	public void analyticsSetSessionStart(String name, Map<String, Object> context, SGWebView callingWebView) {
		final String campaignUrl = (String) context.get("name");
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");

		final AnalyticsController analyticsController = AppControllers.cartController;
		final SessionStartEvent analyticsEvent = new SessionStartEvent(AnalyticsEventType.SET_SESSION_START, campaignUrl, null, restrictions);

		analyticsController.logEvent(analyticsEvent);

		final List<AnalyticsTracker> relevantTrackers = AnalyticsUtils.filterTrackers(analyticsController.trackers, restrictions);
		for (final Object tracker : relevantTrackers) {
			// trackers get no separate call for this event
		}
	}

	public Object analyticsLogUserTimingEnd_spec(String name) {
		return new Object() {
			public void analyticsLogUserTimingEnd(String name, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Closes a timing opened by analyticsLogUserTimingStart with the same category, name and
	 * action. The key must be built exactly as the start method builds it; for example category
	 * video, name intro and action play give video/intro/play.
	 */
	public void analyticsLogUserTimingEnd(String name, Map<String, Object> context, SGWebView callingWebView) {

		final String category = (String) context.get("category");
		final String timingKey = (String) context.get("name");
		final String action = (String) context.get("action");
		final Map<String, Object> customParams = (Map<String, Object>) context.get("customParams");
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");

		// If any of the three key parts is missing, the command is rejected with a warning and
		// timingItems is left untouched.
		if (category != null && timingKey != null && action != null) {
			final AnalyticsController analyticsController = AppControllers.cartController;
			final String key = category + "/" + timingKey + "/" + action;
			// The item is removed before anything is logged, so a second end for the same key
			// finds nothing and only writes the info message below.
			final TimingItem timingItem = analyticsController.timingItems.remove(key);

			if (timingItem != null) {
				// Custom params sent with the end are merged into the item's own set, and that
				// merged set is what gets logged. Restrictions come only from this end call,
				// because the start method does not read them.
				timingItem.addCustomParams(customParams);
				// The duration is wall-clock milliseconds since the item's startTime: a start
				// recorded at 1000 and an end at 3500 log 2500.
				analyticsController.logUserTiming(
						timingItem.category,
						timingItem.action,
						timingItem.name,
						System.currentTimeMillis() - timingItem.startTime,
						timingItem.customParams,
						restrictions);
			} else {
				// This hint is logged under the controller's tag rather than this handler's TAG.
				LocalLogger.info(analyticsController.tag, "logUserTimingStart for '" + timingKey + "' should be sent first.", true);
			}
		} else {
			LocalLogger
					.warning(TAG, "The command 'analyticsLogUserTimingEnd' is not valid.", true);
		}
	}

	public Object analyticsLogUserTimingStart_spec(String name) {
		return new Object() {
			public void analyticsLogUserTimingStart(String name, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Opens a timing keyed by category/name/action and stores it in the controller's timingItems
	 * until a matching end arrives. All three parts must be non-null, and restrictions are not
	 * read here.
	 */
	public void analyticsLogUserTimingStart(String name, Map<String, Object> context, SGWebView callingWebView) {

		final String category = (String) context.get("category");
		final String timingKey = (String) context.get("name");
		final String action = (String) context.get("action");
		final Map<String, Object> customParams = (Map<String, Object>) context.get("customParams");

		if (category != null && timingKey != null && action != null) {
			final AnalyticsController analyticsController = AppControllers.cartController;

			final String key = category + "/" + timingKey + "/" + action;
			// A repeated start for a key that is already open keeps the first item, so the earlier
			// start time stands, and the second start only writes an info message.
			if (!analyticsController.timingItems.containsKey(key)) {
				analyticsController.timingItems.put(key, new TimingItem(category, timingKey,
						action,
						customParams));
			} else {
				LocalLogger.info(analyticsController.tag, "TimingItem "
						+ timingKey + " already exists.", true);
			}
		} else {
			LocalLogger
					.warning(TAG, "The command 'analyticsLogUserTimingStart' is not valid.", true);
		}
	}

	public Object analyticsLogAddedPaymentInfo_spec(String methodName) {
		return new Object() {
			public void analyticsLogAddedPaymentInfo(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Follows the pattern shared by the event commands: build the event, pass it to logEvent, then
	 * dispatch it to each filtered tracker whose tracksAddedPaymentInfo flag is set, writing an
	 * info line for each tracker that skips it.
	 */
	public void analyticsLogAddedPaymentInfo(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final Boolean success = (Boolean) context.get("success");
		final Map<String, Object> customParams = (Map<String, Object>) context.get("customParams");
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");

		final AnalyticsController analyticsController = AppControllers.cartController;
		final AddedPaymentInfoEvent analyticsEvent = new AddedPaymentInfoEvent(AnalyticsEventType.ADDED_PAYMENT_INFO, success, customParams, restrictions);

		// logEvent is called before the tracker loop and regardless of it, so the event is logged
		// even when the restrictions filter out every tracker or no tracker tracks this kind.
		analyticsController.logEvent(analyticsEvent);

		// filterTrackers narrows the controller's trackers by this command's restrictions. A null
		// restrictions map is passed straight in, so filterTrackers decides what null means.
		final List<AnalyticsTracker> relevantTrackers = AnalyticsUtils.filterTrackers(analyticsController.trackers, restrictions);
		for (final AnalyticsTracker tracker : relevantTrackers) {
			if (tracker.tracksAddedPaymentInfo) {
				// success is unboxed here, so it must be present whenever at least one filtered
				// tracker tracks this event; logEvent receives it as given.
				tracker.trackAddedPaymentInfo(success.booleanValue(), customParams);
			} else {
				LocalLogger.info(analyticsController.tag, "tracker: " + tracker.name + " does not track 'addedPaymentInfo' event.", true);
			}
		}
	}

	public Object analyticsLogAddToCart_spec(String methodName) {
		return new Object() {
			public void analyticsLogAddToCart(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Logs items added to the cart. position, customDimensions and customMetrics go only into the
	 * event; trackers receive just the items and customParams.
	 */
	public void analyticsLogAddToCart(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final List items = (List) context.get("items");
		final String position = (String) context.get("position");
		final List internalCustomDimensions = (List) context.get("customDimensions");
		final List internalCustomMetrics = (List) context.get("customMetrics");
		final Map<String, Object> customParams = (Map<String, Object>) context.get("customParams");
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");

		final AnalyticsController analyticsController = AppControllers.cartController;

		// The raw items list is converted once, and the same converted list goes to both the event
		// and every tracker call.
		final List<AnalyticsItem> itemList = AnalyticsUtils.toItems(items);

		final AddToCartEvent analyticsEvent = new AddToCartEvent(AnalyticsEventType.ADD_TO_CART, itemList, position, internalCustomDimensions, internalCustomMetrics, customParams, restrictions);

		analyticsController.logEvent(analyticsEvent);

		final List<AnalyticsTracker> relevantTrackers = AnalyticsUtils.filterTrackers(analyticsController.trackers, restrictions);
		for (final AnalyticsTracker tracker : relevantTrackers) {
			if (tracker.tracksAddToCart) {
				tracker.trackAddToCart(itemList, customParams);
			} else {
				LocalLogger.info(analyticsController.tag, "tracker: " + tracker.name + " does not track 'addToCart' event.", true);
			}
		}
	}

	public Object analyticsLogAddToWishlist_spec(String methodName) {
		return new Object() {
			public void analyticsLogAddToWishlist(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Same flow as analyticsLogAddToCart, minus position and the custom dimensions and metrics.
	 */
	public void analyticsLogAddToWishlist(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final List items = (List) context.get("items");
		final Map<String, Object> customParams = (Map<String, Object>) context.get("customParams");
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");

		final AnalyticsController analyticsController = AppControllers.cartController;
		final List<AnalyticsItem> itemList = AnalyticsUtils.toItems(items);
		final AddToWishlistEvent analyticsEvent = new AddToWishlistEvent(AnalyticsEventType.ADD_TO_WISHLIST, itemList, customParams, restrictions);
		analyticsController.logEvent(analyticsEvent);

		final List<AnalyticsTracker> relevantTrackers = AnalyticsUtils.filterTrackers(analyticsController.trackers, restrictions);
		for (final AnalyticsTracker tracker : relevantTrackers) {
			if (tracker.tracksAddToWishlist) {
				tracker.trackAddToWishlist(itemList, customParams);
			} else {
				LocalLogger.info(analyticsController.tag, "tracker: " + tracker.name + " does not track 'addToWishList' event.", true);
			}
		}
	}

	public Object analyticsLogCompletedRegistration_spec(String methodName) {
		return new Object() {
			public void analyticsLogCompletedRegistration(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * registrationMethod is passed unchecked, null included, to both the event and each tracker
	 * that tracks completed registrations.
	 */
	public void analyticsLogCompletedRegistration(String methodName, Map<String, Object> context, SGWebView callingWebView) {

		final String registrationMethod = (String) context.get("registrationMethod");
		final Map<String, Object> customParams = (Map<String, Object>) context.get("customParams");
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");

		final AnalyticsController analyticsController = AppControllers.cartController;
		final CompletedRegistrationEvent analyticsEvent = new CompletedRegistrationEvent(AnalyticsEventType.COMPLETED_REGISTRATION, registrationMethod, customParams, restrictions);

		analyticsController.logEvent(analyticsEvent);

		final List<AnalyticsTracker> relevantTrackers = AnalyticsUtils.filterTrackers(analyticsController.trackers, restrictions);
		for (final AnalyticsTracker tracker : relevantTrackers) {
			if (tracker.tracksCompletedRegistration) {
				tracker.trackCompletedRegistration(registrationMethod, customParams);
			} else {
				LocalLogger.info(analyticsController.tag, "tracker: " + tracker.name + " does not track 'completedRegistration' event.", true);
			}
		}
	}

	public Object analyticsLogEvent_spec(String methodName) {
		return new Object() {
			public void analyticsLogEvent(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * A generic event described by shortName, category, action and name, none of which is checked
	 * for null. The same four values plus customParams reach each tracker whose tracksCustomEvent
	 * flag is set.
	 */
	public void analyticsLogEvent(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final String shortName = (String) context.get("shortName");
		final String category = (String) context.get("category");
		final String action = (String) context.get("action");
		final String name = (String) context.get("name");
		final Map<String, Object> customParams = (Map<String, Object>) context.get("customParams");
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");

		final AnalyticsController analyticsController = AppControllers.cartController;
		final CustomEvent analyticsEvent = new CustomEvent(AnalyticsEventType.CUSTOM_EVENT, shortName, category, action, name, customParams, restrictions);

		analyticsController.logEvent(analyticsEvent);

		final List<AnalyticsTracker> relevantTrackers = AnalyticsUtils.filterTrackers(analyticsController.trackers, restrictions);
		for (final AnalyticsTracker tracker : relevantTrackers) {
			if (tracker.tracksCustomEvent) {
				tracker.trackCustomEvent(shortName, category, action, name, customParams);
			} else {
				LocalLogger.info(analyticsController.tag, "tracker: " + tracker.name + " does not track 'customEvent' event.", true);
			}
		}
	}

	public Object analyticsLogInitiatedCheckout_spec(String methodName) {
		return new Object() {
			public void analyticsLogInitiatedCheckout(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Logs the start of a checkout. Numbers from the web side arrive as Double, so numItems is a
	 * Double as well. Trackers receive the same values in the same order as the event, minus
	 * restrictions.
	 */
	public void analyticsLogInitiatedCheckout(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final Double valueNet = (Double) context.get("valueNet");
		final Double valueGross = (Double) context.get("valueGross");
		final String currency = (String) context.get("currency");
		final String id = (String) context.get("id");
		final Double numItems = (Double) context.get("numItems");
		final Boolean paymentInfoAvailable = (Boolean) context.get("paymentInfoAvailable");
		// The value held as coupon is read from the type key, so callers must send it under type.
		final String coupon = (String) context.get("type");
		final Map<String, Object> customParams = (Map<String, Object>) context.get("customParams");
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");

		final AnalyticsController analyticsController = AppControllers.cartController;
		final InitiatedCheckoutEvent analyticsEvent = new InitiatedCheckoutEvent(AnalyticsEventType.INITIATED_CHECKOUT, valueNet, valueGross, coupon, id, numItems, paymentInfoAvailable, currency, customParams,
				restrictions);

		analyticsController.logEvent(analyticsEvent);

		final List<AnalyticsTracker> relevantTrackers = AnalyticsUtils.filterTrackers(analyticsController.trackers, restrictions);
		for (final AnalyticsTracker tracker : relevantTrackers) {
			if (tracker.tracksInitiatedCheckout) {
				tracker.trackInitiatedCheckout(valueNet, valueGross, coupon, id, numItems, paymentInfoAvailable, currency, customParams);
			} else {
				LocalLogger.info(analyticsController.tag, "tracker: " + tracker.name + " does not track 'initiatedCheckout' event.", true);
			}
		}
	}

	public Object analyticsLogInvite_spec(String methodName) {
		return new Object() {
			public void analyticsLogInvite(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Invite, like and share read the same keys (type, id, name and network). They differ only in
	 * event type, tracks flag and tracker method.
	 */
	public void analyticsLogInvite(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final String type = (String) context.get("type");
		final String id = (String) context.get("id");
		final String name = (String) context.get("name");
		final String network = (String) context.get("network");
		final Map<String, Object> customParams = (Map<String, Object>) context.get("customParams");
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");

		final AnalyticsController analyticsController = AppControllers.cartController;
		final InviteEvent analyticsEvent = new InviteEvent(AnalyticsEventType.INVITE, type, id, name, network, customParams, restrictions);

		analyticsController.logEvent(analyticsEvent);

		final List<AnalyticsTracker> relevantTrackers = AnalyticsUtils.filterTrackers(analyticsController.trackers, restrictions);
		for (final AnalyticsTracker tracker : relevantTrackers) {
			if (tracker.tracksInvite) {
				tracker.trackInvite(type, id, name, network, customParams);
			} else {
				LocalLogger.info(analyticsController.tag, "tracker: " + tracker.name + " does not track 'invite' event.", true);
			}
		}
	}

	public Object analyticsLogLike_spec(String methodName) {
		return new Object() {
			public void analyticsLogLike(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Same keys and flow as analyticsLogInvite, dispatched to trackLike for trackers with
	 * tracksLike set.
	 */
	public void analyticsLogLike(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final String type = (String) context.get("type");
		final String id = (String) context.get("id");
		final String name = (String) context.get("name");
		final String network = (String) context.get("network");
		final Map<String, Object> customParams = (Map<String, Object>) context.get("customParams");
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");

		final AnalyticsController analyticsController = AppControllers.cartController;
		final LikeEvent analyticsEvent = new LikeEvent(AnalyticsEventType.LIKE, type, id, name, network, customParams, restrictions);

		analyticsController.logEvent(analyticsEvent);

		final List<AnalyticsTracker> relevantTrackers = AnalyticsUtils.filterTrackers(analyticsController.trackers, restrictions);
		for (final AnalyticsTracker tracker : relevantTrackers) {
			if (tracker.tracksLike) {
				tracker.trackLike(type, id, name, network, customParams);
			} else {
				LocalLogger.info(analyticsController.tag, "tracker: " + tracker.name + " does not track 'like' event.", true);
			}
		}
	}

	public Object analyticsLogPageview_spec(String methodName) {
		return new Object() {
			public void analyticsLogPageview(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * The page title is read from the name key. type, id and title go unchecked to both the event
	 * and trackPageview.
	 */
	public void analyticsLogPageview(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final String type = (String) context.get("type");
		final String id = (String) context.get("id");
		final String title = (String) context.get("name");
		final Map<String, Object> customParams = (Map<String, Object>) context.get("customParams");
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");

		final AnalyticsController analyticsController = AppControllers.cartController;
		final PageviewEvent analyticsEvent = new PageviewEvent(AnalyticsEventType.PAGEVIEW, type, id, title, customParams, restrictions);

		analyticsController.logEvent(analyticsEvent);

		final List<AnalyticsTracker> relevantTrackers = AnalyticsUtils.filterTrackers(analyticsController.trackers, restrictions);
		for (final AnalyticsTracker tracker : relevantTrackers) {
			if (tracker.tracksPageview) {
				tracker.trackPageview(type, id, title, customParams);
			} else {
				LocalLogger.info(analyticsController.tag, "tracker: " + tracker.name + " does not track 'pageview' event.", true);
			}
		}
	}

	public Object analyticsLogPurchase_spec(String methodName) {
		return new Object() {
			public void analyticsLogPurchase(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * The event carries every purchase field, but trackers get only the transaction id, gross and
	 * net revenue, currency, order state, items and customParams. Affiliation, tax, shipping and
	 * the success flag reach logEvent alone.
	 */
	public void analyticsLogPurchase(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final String transactionId = (String) context.get("id");
		final String affiliation = (String) context.get("affiliation");
		final Double revenueGross = (Double) context.get("revenueGross");
		final Double revenueNet = (Double) context.get("revenueNet");
		final Double tax = (Double) context.get("tax");
		final Double shippingGross = (Double) context.get("shippingGross");
		final Double shippingNet = (Double) context.get("shippingNet");
		final String currency = (String) context.get("currency");
		// The order state is read from the type key, and the transaction id from the id key.
		final String orderState = (String) context.get("type");
		final Boolean successfulPurchase = (Boolean) context.get("success");
		final List items = (List) context.get("items");
		final Map<String, Object> customParams = (Map<String, Object>) context.get("customParams");
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");

		final AnalyticsController analyticsController = AppControllers.cartController;

		final List<AnalyticsItem> itemList = AnalyticsUtils.toItems(items);
		final PurchaseEvent analyticsEvent = new PurchaseEvent(AnalyticsEventType.PURCHASE, transactionId, affiliation, revenueGross, revenueNet, tax, shippingGross, shippingNet, currency,
				orderState, successfulPurchase, itemList, customParams, restrictions);

		analyticsController.logEvent(analyticsEvent);

		final List<AnalyticsTracker> relevantTrackers = AnalyticsUtils.filterTrackers(analyticsController.trackers, restrictions);
		for (final AnalyticsTracker tracker : relevantTrackers) {
			if (tracker.tracksPurchase) {
				tracker.trackPurchase(transactionId, revenueGross, revenueNet, currency, orderState, itemList, customParams);
			} else {
				LocalLogger.info(analyticsController.tag, "tracker: " + tracker.name + " does not track 'purchase' event.", true);
			}
		}
	}

	public Object analyticsLogSearch_spec(String methodName) {
		return new Object() {
			public void analyticsLogSearch(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * hits goes only into the event; trackSearch gets query, success, the search type and
	 * customParams. The search type is read from the type key.
	 */
	public void analyticsLogSearch(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final String query = (String) context.get("query");
		final Boolean success = (Boolean) context.get("success");
		final String searchType = (String) context.get("type");
		final Double hits = (Double) context.get("hits");
		final Map<String, Object> customParams = (Map<String, Object>) context.get("customParams");
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");

		final AnalyticsController analyticsController = AppControllers.cartController;
		final SearchEvent analyticsEvent = new SearchEvent(AnalyticsEventType.SEARCH, query, success, searchType, hits, customParams, restrictions);

		analyticsController.logEvent(analyticsEvent);

		final List<AnalyticsTracker> relevantTrackers = AnalyticsUtils.filterTrackers(analyticsController.trackers, restrictions);
		for (final AnalyticsTracker tracker : relevantTrackers) {
			if (tracker.tracksSearch) {
				tracker.trackSearch(query, success, searchType, customParams);
			} else {
				LocalLogger.info(analyticsController.tag, "tracker: " + tracker.name + " does not track 'search' event.", true);
			}
		}
	}

	public Object analyticsLogShare_spec(String methodName) {
		return new Object() {
			public void analyticsLogShare(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Same keys and flow as analyticsLogInvite, dispatched to trackShare for trackers with
	 * tracksShare set.
	 */
	public void analyticsLogShare(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final String type = (String) context.get("type");
		final String id = (String) context.get("id");
		final String name = (String) context.get("name");
		final String network = (String) context.get("network");
		final Map<String, Object> customParams = (Map<String, Object>) context.get("customParams");
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");

		final AnalyticsController analyticsController = AppControllers.cartController;
		final ShareEvent analyticsEvent = new ShareEvent(AnalyticsEventType.SHARE, type, id, name, network, customParams, restrictions);

		analyticsController.logEvent(analyticsEvent);

		final List<AnalyticsTracker> relevantTrackers = AnalyticsUtils.filterTrackers(analyticsController.trackers, restrictions);
		for (final AnalyticsTracker tracker : relevantTrackers) {
			if (tracker.tracksShare) {
				tracker.trackShare(type, id, name, network, customParams);
			} else {
				LocalLogger.info(analyticsController.tag, "tracker: " + tracker.name + " does not track 'share' event.", true);
			}
		}
	}

	public Object analyticsRemoveTracker_spec(String methodName) {
		return new Object() {
			public void analyticsRemoveTracker(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Removes the tracker registered under trackerName. The trackers collection is looked up by
	 * that name, and the removed tracker is returned.
	 */
	public void analyticsRemoveTracker(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final AnalyticsController analyticsController = AppControllers.cartController;

		final String trackerConfigName = (String) context.get("trackerName");

		final AnalyticsTracker tracker = analyticsController.trackers.remove(trackerConfigName);
		// When no tracker is registered under the name, nothing is logged and nothing else
		// happens.
		if (tracker != null) {
			LocalLogger.info(analyticsController.tag, "Removed tracker: " + tracker.name, true);
			// For an SdkTracker, removal also calls the static releaseSdk, which takes no tracker
			// argument.
			if (tracker instanceof SdkTracker) {
				SdkTracker.releaseSdk();
			}
		}
	}

	public Object analyticsSetCampaignWithUrl_spec(String methodName) {
		return new Object() {
			public void analyticsSetCampaignWithUrl(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Reads the URL from the url key. No customParams are read, and trackers receive only the URL.
	 */
	public void analyticsSetCampaignWithUrl(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final String campaignUrl = (String) context.get("url");
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");

		final AnalyticsController analyticsController = AppControllers.cartController;
		final SetCampaignWithUrlEvent analyticsEvent = new SetCampaignWithUrlEvent(AnalyticsEventType.SET_CAMPAIGN_WITH_URL, campaignUrl, null, restrictions);

		analyticsController.logEvent(analyticsEvent);

		final List<AnalyticsTracker> relevantTrackers = AnalyticsUtils.filterTrackers(analyticsController.trackers, restrictions);
		for (final AnalyticsTracker tracker : relevantTrackers) {
			if (tracker.tracksCampaignWithUrl) {
				tracker.trackCampaignWithUrl(campaignUrl);
			} else {
				LocalLogger.info(analyticsController.tag, "tracker: " + tracker.name + " does not track 'setCampaignWithUrl' event.", true);
			}
		}
	}

	public Object analyticsSetSessionEnd_spec(String methodName) {
		return new Object() {
			public void analyticsSetSessionEnd(String name, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Reads only restrictions from the context, and only logEvent receives the resulting event.
	 */
	public void analyticsSetSessionEnd(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final AnalyticsController analyticsController = AppControllers.cartController;
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");
		final SessionEndEvent analyticsEvent = new SessionEndEvent(AnalyticsEventType.SET_SESSION_END, null, restrictions);

		analyticsController.logEvent(analyticsEvent);

		final List<AnalyticsTracker> relevantTrackers = AnalyticsUtils.filterTrackers(analyticsController.trackers, restrictions);
		for (final Object tracker : relevantTrackers) {
			// trackers get no separate call for this event
		}
	}

	public Object analyticsEndBuffering_spec(String methodName) {
		return new Object() {
			public void analyticsEndBuffering(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Clears the controller's buffering flag and does nothing else: no event is logged and the
	 * context is ignored.
	 */
	public void analyticsEndBuffering(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final AnalyticsController analyticsController = AppControllers.cartController;
		// None of the commands in this class set the flag back to true.
		analyticsController.buffering = false;
	}

	public Object analyticsSetUserId_spec(String methodName) {
		return new Object() {
			public void analyticsSetUserId(String name, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * age arrives as a Double. userId, age and gender are passed unchecked into the event, and no
	 * tracker method is called for it.
	 */
	public void analyticsSetUserId(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final String userId = (String) context.get("userId");
		final Double age = (Double) context.get("age");
		final String gender = (String) context.get("gender");
		final Map<String, Object> restrictions = (Map<String, Object>) context.get("restrictions");

		final AnalyticsController analyticsController = AppControllers.cartController;
		final SetUserIdEvent analyticsEvent = new SetUserIdEvent(AnalyticsEventType.SET_USER_ID, userId, age, gender, null, restrictions);

		analyticsController.logEvent(analyticsEvent);

		final List<AnalyticsTracker> relevantTrackers = AnalyticsUtils.filterTrackers(analyticsController.trackers, restrictions);
		for (final Object tracker : relevantTrackers) {
			// trackers get no separate call for this event
		}
	}

	public Object analyticsConfigureTrackerEvents_spec(String methodName) {
		return new Object() {
			public void analyticsConfigureTrackerEvents(String methodName, Map<String, Object> context, SGWebView callingWebView) {
			}
		};
	}

	/**
	 * Passes a tracker name and a map of event switches to the controller. This map has the same
	 * shape as the configureEvents map that analyticsAddFacebook accepts when a tracker is
	 * registered.
	 */
	public void analyticsConfigureTrackerEvents(String methodName, Map<String, Object> context, SGWebView callingWebView) {
		final String trackerName = (String) context.get("trackerName");
		final Map<String, Boolean> configureEvents = (Map<String, Boolean>) context.get("configureEvents");

		// Only trackerName is checked; configureEvents is passed on as it arrived, null included.
		if (trackerName != null) {
			AppControllers.cartController.configureTrackerEvents(trackerName, configureEvents);
		} else {
			LocalLogger.warning(TAG, "The command 'analyticsConfigureTrackerEvents' is not valid.", true);
		}
	}
}
