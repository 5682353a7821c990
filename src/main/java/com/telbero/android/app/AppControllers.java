package com.telbero.android.app;

import com.telbero.android.lib.controller.CommandSender;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.TaskManager;
import com.telbero.android.lib.controller.cart.CartController;
import com.telbero.android.lib.controller.http.HttpClient;
import com.telbero.android.lib.controller.logger.keys.KeyController;
import com.telbero.android.lib.controller.menu.MenuController;
import com.telbero.android.lib.controller.route.PreferenceController;
import com.telbero.android.lib.core.bridge.event.handler.EventBridge;
import com.telbero.android.lib.core.cache.CacheManager;
import com.telbero.android.lib.util.LocaleHelper;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.lang.ref.WeakReference;

/**
 * Central access point to the application wide controllers.
 */
public final class AppControllers {

	/**
	 * A weak reference, so holding it here does not keep the activity alive. It is not assigned in
	 * this class.
	 */
	public static WeakReference<SGActivityAbstract> currentActivity;
	
    /**
     * Holds the cart controller.
     */
	public static CartController cartController;
	
	/**
	 * Holds the event bridge.
	 */
	public static EventBridge eventBridge;

    /**
     * Holds the preference controller.
     */
	public static PreferenceController preferenceController;
	
    /**
     * Holds the command sender.
     */
	public static CommandSender commandSender;
	
    /**
     * Holds the cache manager.
     */
	public static CacheManager cacheManager;
	
    /**
     * Holds the crash reporter.
     */
	static CrashReporter crashReporter;

	/**
	 * Holds the menu controller.
	 */
	public static MenuController menuController;

	/**
	 * Holds the HTTP controller.
	 */
	public static HttpClient httpController;
	
	/**
	 * Holds the key controller.
	 */
	public static KeyController keyController;
	
	
	/**
	 * Holds the locale helper.
	 */
	public static LocaleHelper localeHelper;

	/**
	 * Holds the task manager.
	 */
	public static TaskManager taskManager;

	/**
	 * The current activity that is associated with this app.
	 * @return current activity for the app
	 */
	public static SGActivityAbstract getCurrentActivity() {
		// Throws NullPointerException if currentActivity was never assigned, and returns null once
		// the activity has been garbage collected.
		return currentActivity.get();
	}
}
