package com.telbero.android.lib.controller.analytics;

/**
 * The analytics controller, under the name that the 5.0 analytics commands use.
 */
public class AnalyticsController extends com.telbero.android.lib.controller.tracking.AnalyticsController {
}
