/*
 * Smartphone main activity: it inflates the smartphone layout, binds the base class's view fields
 * and wires the drawer to its menu presenter. It then runs the inherited push, deep link and
 * navigation setup. In debug builds it may show the server config dialog and return early, leaving
 * resetCacheAndSetVersion to the dialog callbacks; otherwise it applies the stored server settings
 * and ends with resetCacheAndSetVersion. SGStartupPage enables it on devices that fail the tablet
 * test, and GcmIntentService targets it there.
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

public class SGActivitySmartphone extends SGActivityMain implements NavigationStackActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first, because every findViewById below searches this inflated layout, and
        // each cast assumes the layout's view type.
        setContentView(R.layout.smartphone_main_layout);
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
        // Ties the drawer view to the drawer layout and its three frames before the menu is
        // attached below.
        backgroundMenuView.setup(drawerLayout, mainContent, standardDrawer, backgroundDrawer);

        /**
         * We take the background menu and link it to the new view and presenter.
         */
        final BackgroundMenuView menuView = (BackgroundMenuView) findViewById(R.id.viewDrawer);
        // This is the same view as backgroundMenuView, looked up again under its menu interface; a
        // fresh presenter is attached on every creation.
        controllerFactory.drawerMenu.attachView(menuView, new DrawerMenuPresenter());

        // Runs on every creation, including recreation, where the static last id in SGActivityMain
        // stops a repeated push from being forwarded again.
        checkPushMessage();
        handleDeepLink();

        initNavigationHandler();

        if (AppConfig.debug) {
            // The preference defaults to 1, so the dialog keeps appearing until another value is
            // stored. The null savedInstanceState limits it to a fresh start, not a recreation.
            if (AppControllers.preferenceController.getInt("show_server_config_dialog", 1) == 1 && savedInstanceState == null) {
                ServerConfigDialog dialog = new ServerConfigDialog();
                dialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
                return; // Don't call resetCacheAndSetVersion() as the chain is called from the ServerConfigDialogListener callbacks !
            } else {
                // Values that were never stored come back as empty strings and are applied as they
                // are.
                ServerConfigDialog.applyServerUrl(this, AppControllers.preferenceController.getString("sg_api_server_url", ""));
                ServerConfigDialog.setAppIdentifier(AppControllers.preferenceController.getString("sg_app_identifier", ""));
            }

        }

        // Reached in release builds, and in debug builds whenever the dialog is not shown.
        resetCacheAndSetVersion();
    }
}
