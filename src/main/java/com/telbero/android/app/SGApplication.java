package com.telbero.android.app;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.telbero.android.app10810.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.LibStrings;
import com.telbero.android.lib.util.AppConfig;
import com.telbero.android.lib.util.DeviceInfo;

/**
 * Contains the standard implementation of the application,
 * reading the application meta data.
 */
public class SGApplication extends SGAbstractApplication {

	/**
	 * AppConfig is filled before super.onCreate() creates the controllers. A tablet needs all
	 * three: a large or bigger screen, Honeycomb or newer, and the isTabletApp resource set to
	 * true.
	 */
	@Override
	public void onCreate() {
		// AppConfig
		boolean isTablet =
				(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
						&& DeviceInfo.isHoneycombOrLater() && getResources().getBoolean(
						R.bool.isTabletApp);
		boolean debug = getResources().getBoolean(R.bool.debug);
		String codeBase = getResources().getString(R.string.codeBase);
		String serverApiKey = getResources().getString(R.string.serverApiKey);
		String resolverId = getResources().getString(R.string.appIdentifier);
		String serverScript = getResources().getString(R.string.apiUrl);
		String appDisplayName = getResources().getString(R.string.app_name);

		// An empty apiUrl resource falls back to the default endpoint.
		if (TextUtils.isEmpty(serverScript)) {
			serverScript = "https://api.example/";
		}

		// Stays null if the package lookup fails; that failure is only logged.
		String appVersionName = null;
		try {
			appVersionName = getPackageManager().getPackageInfo(getApplicationInstance().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// appIdentifier is the package name, while resolverId comes from the appIdentifier
		// resource.
		String appIdentifier = SGClientContentProvider.getPackageName();

		AppConfig.serverApiKey = serverApiKey;
		AppConfig.appIdentifier = appIdentifier;
		AppConfig.codeBase = codeBase;
		AppConfig.debug = debug;
		AppConfig.resolverId = resolverId;
		AppConfig.isTablet = isTablet;
		AppConfig.appVersionName = appVersionName;
		AppConfig.serverScript = serverScript;
		AppConfig.appDisplayName = appDisplayName;

		// Facebook login is disabled only when the id is missing or still the placeholder and this
		// is not a debug build; debug builds keep it regardless.
		String facebookAppId = getApplicationInstance().getResources().getString(LibStrings.facebook_app_id);

		// if no or the wrong facebook app id is in the project
		if (facebookAppId == null || facebookAppId.equals("YOUR_FACEBOOK_APP_ID")) {
			// if is not debug app
			if (!AppConfig.debug) {
				// we have not the facebook login functionality
				AppConfig.facebookLoginEnabled = false;
			}
			// if is debug app, we still have the functionality
			else {
				AppConfig.facebookLoginEnabled = true;
			}
		}
		// "real" app will always have the functionality
		else {
			AppConfig.facebookLoginEnabled = true;
		}

		// Called last so AppConfig is already set when the controllers are created.
		super.onCreate();
	}
}
