package com.telbero.android.lib.controller.cart;

import com.telbero.android.lib.controller.analytics.AnalyticsController;

/**
 * The app's analytics controller (AppControllers.cartController), which the analytics commands
 * log the shop's events to.
 */
public class CartController extends AnalyticsController {
}
