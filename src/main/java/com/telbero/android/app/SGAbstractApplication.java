package com.telbero.android.app;

import android.app.Application;
import android.content.Context;

import com.telbero.android.lib.controller.CommandSender;
import com.telbero.android.lib.core.bridge.event.handler.EventBridge;
import com.telbero.android.lib.core.cache.greeendao.GreenDaoCacheManager;
import com.telbero.android.lib.util.LocaleHelper;

/**
 * Every Android application contains one global "Application" instance which is launched and
 * created before anything else is initialized. It can be used to store and maintain global states
 * or global objects. Use this class to maintain application wide controllers and information.
 */
public abstract class SGAbstractApplication extends Application {

	/**
	 * Set in the constructor, so getContext() and getApplicationInstance() return this object as
	 * soon as Android has constructed the application, even before onCreate() runs.
	 */
	static SGAbstractApplication instance = null;
	
    /**
     * These controllers are only valid for this application instance. They are set in
     * {@link #onCreate()}.
     */
	private AppControllers controllers;

	/**
	 * Android creates one Application per process, so instance refers to that one object.
	 */
	public SGAbstractApplication() {
		super();
		instance = this;
	}

	/**
	 * Returns a valid context usable for the entire application.
	 * @return a valid context usable for the entire aplication.
	 */
	public static Context getContext() {
		return instance;
	}
	
	/**
	 * Returns an application instance for the current Application. Manually casting the Application to your instance may be useful.
	 * @return an application instance for the current Application.
	 */
	public static Application getApplicationInstance() {
		return instance;
	}
	
	/**
	 * Sets up all required controllers and builds the application environment.
	 */
	@Override
	public void onCreate() {
	    super.onCreate();

	    // The controllers below live in static fields of AppControllers, so each assignment
	    // replaces whatever was there before.
	    controllers = new AppControllers();

	    AppControllers.cartController = new com.telbero.android.lib.controller.cart.CartController();
		AppControllers.httpController = new com.telbero.android.lib.controller.http.HttpClient();
		AppControllers.eventBridge = new EventBridge();

	    // PreferenceController receives this application as its context.
	    AppControllers.preferenceController = new com.telbero.android.lib.controller.route.PreferenceController(this);
		AppControllers.commandSender = new CommandSender();
		AppControllers.cacheManager = new GreenDaoCacheManager();
		AppControllers.crashReporter = new com.telbero.android.lib.controller.CrashReporter();
		AppControllers.menuController = new com.telbero.android.lib.controller.menu.MenuController();
		AppControllers.keyController = new com.telbero.android.lib.controller.logger.keys.KeyController();

		 AppControllers.localeHelper = new LocaleHelper();
		AppControllers.taskManager = new com.telbero.android.lib.controller.TaskManager();
	}
}
