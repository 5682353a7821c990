/*
 * Tablet main activity; it sets up the same things as the smartphone one but inflates the tablet
 * layout. SGStartupPage enables it, and GcmIntentService targets it, only when the screen is large
 * or bigger, the API level is Honeycomb or newer, and isTabletApp is true. After binding views and
 * attaching the drawer presenter it runs the inherited push, deep link and navigation setup. A
 * debug build may stop at the server config dialog, whose callbacks continue the chain; otherwise
 * setup ends with resetCacheAndSetVersion.
 */
package com.telbero.android.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app.AppControllers;
import com.telbero.android.app10810.R;
import com.telbero.android.lib.controller.navigation.NavigationStackActivity;
import com.telbero.android.lib.util.AppConfig;
import com.telbero.android.lib.view.custom.backgroundmenu.drawer.DrawerMenuPresenter;
import com.telbero.android.lib.view.custom.backgroundmenu.drawer.SGDrawerLayout;
import com.telbero.android.lib.view.custom.backgroundmenu.drawer.SGDrawerView;
import com.telbero.android.lib.view.custom.backgroundmenu.contract.BackgroundMenuView;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialog;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

public class SGActivityTablet extends SGActivityMain implements NavigationStackActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tablet layout must define every id looked up below with matching view types, or the
        // casts and later use fail.
        setContentView(R.layout.tablet_main_layout);
        this.viewMainContent = (FrameLayout) findViewById(R.id.viewGroupMainContent);
        this.viewGroupNavigationBar = (ViewGroup) findViewById(R.id.viewGroupNavigationBar);
        this.viewGroupMenuBar = (ViewGroup) findViewById(R.id.viewGroupMenuBar);
        this.viewGroupOverlay = (ViewGroup) findViewById(R.id.viewGroupScanner);
        this.layoutForMainContentAndNavigationBar = findViewById(R.id.containerNavigationBarAndContent);
        this.splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.viewSplashScreen);
        this.interjectionOverlay = (SGInterjectionOverlay) findViewById(R.id.viewPushOverlay);


        final SGDrawerLayout drawerLayout = (SGDrawerLayout) findViewById(R.id.drawer_layout);
        final ViewGroup mainContent = (ViewGroup) findViewById(R.id.frame_main_content);
        final ViewGroup standardDrawer = (ViewGroup)
                findViewById(R.id.frame_standard_drawer);
        final ViewGroup backgroundDrawer = (ViewGroup)
                findViewById(R.id.frame_background_drawer);
        final SGDrawerView backgroundMenuView = (SGDrawerView) findViewById(R.id.viewDrawer);
        // Links the drawer view with its layout and frames; attachView below depends on this being
        // done first.
        backgroundMenuView.setup(drawerLayout, mainContent, standardDrawer, backgroundDrawer);



        /**
         * We take the background menu and link it to the new view and presenter.
         */
        final BackgroundMenuView menuView = (BackgroundMenuView) findViewById(R.id.viewDrawer);
        // Looks up the same drawer view through its menu interface and attaches a new presenter on
        // each creation.
        controllerFactory.drawerMenu.attachView(menuView, new DrawerMenuPresenter());

        // Checked on every onCreate; after a recreation the static last id keeps the same push
        // from being forwarded twice.
        checkPushMessage();
        handleDeepLink();

        initNavigationHandler();


        if (AppConfig.debug) {
            // With the default of 1, the dialog shows on each fresh start until a different value
            // is saved; a recreated activity skips it.
            if (AppControllers.preferenceController.getInt("show_server_config_dialog", 1) == 1 && savedInstanceState == null) {
                ServerConfigDialog dialog = new ServerConfigDialog();
                dialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
                return; // Don't call resetCacheAndSetVersion() as the chain is called from the ServerConfigDialogListener callbacks !
            } else {
                // Applies the saved server URL and app identifier, using empty strings for any
                // that were never saved.
                ServerConfigDialog.applyServerUrl(this, AppControllers.preferenceController.getString("sg_api_server_url", ""));
                ServerConfigDialog.setAppIdentifier(AppControllers.preferenceController.getString("sg_app_identifier", ""));
            }

        }

        // Completes setup whenever the debug dialog path did not return early.
        resetCacheAndSetVersion();
    }
}
