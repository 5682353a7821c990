/*
 * Launcher page that decides on each start whether the device counts as a tablet, persistently
 * enables the matching main activity and disables the other one. It starts the chosen activity
 * with any incoming deep link copied into a "deepLinkUri" extra, where
 * SGActivityMain.handleDeepLink reads it, and then finishes itself.
 */
package com.telbero.android.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app10810.R;

public class SGStartupPage extends Activity {

    /**
     * Writes the enabled or disabled state for the given component, which persists across
     * launches. DONT_KILL_APP keeps the running process alive.
     */
    private static void setActivityEnabled(final Context context, final Class<? extends Activity> activityClass, final boolean enabled) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            final int state;

            state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

            pm.setComponentEnabledSetting(new ComponentName(context, activityClass), state, PackageManager.DONT_KILL_APP);
        }
    }

    private void launchWithDeepLink(Intent intent, final Bundle extras) {

        // Check if we forward a deep link
        final Intent launchIntent = getIntent();
        // The launch intent's data URI is copied as a string; if there is no data, no extra is
        // added.
        if (launchIntent != null) {
            final Uri deepLinkUri = launchIntent.getData();

            if (deepLinkUri != null) {
                intent.putExtra("deepLinkUri", deepLinkUri.toString());
            }
        }

        // finish() follows at once, so this page is not left in the back stack behind the main
        // activity.
        startActivityForResult(intent, 0);
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Determine which device we're running on.
        final int screenConfiguration = this.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        // The same three-part test as in GcmIntentService, so notifications open the activity that
        // is enabled here.
        final boolean isTablet = screenConfiguration >= Configuration.SCREENLAYOUT_SIZE_LARGE &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                getResources().getBoolean(R.bool.isTabletApp);

        // Enable this device's activity, which an earlier launch may have disabled, and disable the
        // other one (tablet/smartphone).
        if (isTablet) {
            // The enabled state persists, so the disabled counterpart stays disabled on later
            // launches until a start on a device that passes the opposite test flips it.
            setActivityEnabled(SGStartupPage.this, SGActivityTablet.class, true);
            setActivityEnabled(SGStartupPage.this, SGActivitySmartphone.class, false);
            launchWithDeepLink(new Intent(getBaseContext(), SGActivityTablet.class), null);
        } else {
            setActivityEnabled(SGStartupPage.this, SGActivitySmartphone.class, true);
            setActivityEnabled(SGStartupPage.this, SGActivityTablet.class, false);
            launchWithDeepLink(new Intent(getBaseContext(), SGActivitySmartphone.class), null);
        }
    }
}
