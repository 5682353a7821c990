/*
 * Boots the app under Robolectric and checks that application start-up copied resource values,
 * package data and the screen class into the static AppConfig fields, then built the shared
 * controllers. The expected values are read back from the same resources, so the test follows
 * resource edits without changes.
 */
package com.telbero.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;

import com.telbero.android.app10810.R;
import com.telbero.android.lib.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SGApplicationTest {

    @Test
    public void startFillsAppConfigFromTheResources() throws PackageManager.NameNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Every later check assumes the values were written by SGApplication's start-up, which the
        // runner ran before the test body.
        assertTrue(app instanceof SGApplication);

        assertEquals(app.getResources().getBoolean(R.bool.debug), AppConfig.debug);
        assertEquals(app.getString(R.string.codeBase), AppConfig.codeBase);
        assertEquals(app.getString(R.string.serverApiKey), AppConfig.serverApiKey);
        // resolverId is fed from the appIdentifier resource, while AppConfig.appIdentifier must
        // equal the package name checked next.
        assertEquals(app.getString(R.string.appIdentifier), AppConfig.resolverId);
        assertEquals(app.getString(R.string.app_name), AppConfig.appDisplayName);
        assertEquals("com.telbero.android.app10810", AppConfig.appIdentifier);
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                AppConfig.appVersionName);
        // the apiUrl resource is empty, so the default endpoint applies
        assertEquals("https://api.example/", AppConfig.serverScript);
        // the facebook app id is the placeholder: only a debug build keeps the login
        assertEquals(AppConfig.debug, AppConfig.facebookLoginEnabled);
        // a normal screen is no tablet
        assertFalse(AppConfig.isTablet);

        // the controllers are built after AppConfig is set
        assertNotNull(AppControllers.commandSender);
        assertNotNull(AppControllers.localeHelper);
        assertNotNull(AppControllers.taskManager);
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void largeScreenOfATabletAppIsATablet() {
        // The runner creates the application under the xlarge qualifier before the test, so
        // isTablet is already set when this line runs.
        assertTrue(AppConfig.isTablet);
    }
}
