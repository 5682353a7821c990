/*
 * Holds one instance of each app-level controller, all created eagerly when the registry is built
 * and reachable through fields. Every field is non-null right after construction. The public
 * fields are not final, so callers may overwrite them later. userController and coreController are
 * typed by interface and filled with default implementations, so another implementation can be
 * assigned in their place. Each new registry builds its own fresh set of controllers rather than
 * sharing instances with other registries.
 */
package com.telbero.android.lib.controller;

import com.telbero.android.lib.controller.deeplink.DeepLinkHandler;
import com.telbero.android.lib.controller.deeplink.facebook.FacebookAppLinkListener;
import com.telbero.android.lib.controller.event.WebViewEventBroadcaster;
import com.telbero.android.lib.controller.location2.LocationClient;
import com.telbero.android.lib.controller.identity.IdentityController;
import com.telbero.android.lib.controller.overlay.LayerController;
import com.telbero.android.lib.controller.location.LocationProvider;
import com.telbero.android.lib.controller.monitor.ResourceMonitorController;
import com.telbero.android.lib.controller.scanner.ScannerController;
import com.telbero.android.lib.controller.storage.WebStorageController;
import com.telbero.android.lib.controller.user.DefaultUserController;
import com.telbero.android.lib.controller.user.UserController;
import com.telbero.android.lib.controller.vibration.VibrationSettings;
import com.telbero.android.lib.controller.webview.WebViewBridge;
import com.telbero.android.lib.controller.webview.WebViewHelper;
import com.telbero.android.lib.controller.webview.WebViewSetup;
import com.telbero.android.lib.controller.webview.plugin.RemotePluginBridge;
import com.telbero.android.lib.core.base.CoreController;
import com.telbero.android.lib.core.base.DefaultCoreController;
import com.telbero.android.lib.view.custom.backgroundmenu.drawer.DrawerMenuController;

public final class ControllerRegistry {

  private FacebookAppLinkListener facebookAppLinkListener;
  public RemotePluginBridge remotePluginBridge;
  public IdentityController identityController;
  public WebViewBridge webViewBridge;
  public ResourceMonitorController resourceMonitorController;
  /**
   * Holds the WebViewHelper. The field name differs from its type.
   */
  public WebViewHelper webViewLoader;
  /**
   * Holds the LocationClient from the location2 package, which is a separate object from the
   * LocationProvider in locationProvider.
   */
  public LocationClient geoController;
  public LocationProvider locationProvider;
  public ScannerController scannerController;
  public VibrationSettings vibrationSettings;
  public LayerController layerController;
  public DeepLinkHandler deepLinkHandler;
  public WebStorageController webStorageController;
  /**
   * Holds the WebViewEventBroadcaster.
   */
  public WebViewEventBroadcaster eventController;
  public DrawerMenuController drawerMenu;
  public WebViewSetup webViewSetup;
  public UserController userController;
  public CoreController coreController;

  /**
   * Runs each controller constructor in field order. An exception from any of them propagates, so
   * no registry is returned.
   */
  public ControllerRegistry() {
    this.facebookAppLinkListener = new FacebookAppLinkListener();
    this.remotePluginBridge = new RemotePluginBridge();
    this.identityController = new IdentityController();
    this.webViewBridge = new WebViewBridge();
    this.resourceMonitorController = new ResourceMonitorController();
    this.webViewLoader = new WebViewHelper();
    this.geoController = new LocationClient();
    this.locationProvider = new LocationProvider();
    this.scannerController = new ScannerController();
    this.vibrationSettings = new VibrationSettings();
    this.layerController = new LayerController();
    this.deepLinkHandler = new DeepLinkHandler();
    this.webStorageController = new WebStorageController();
    this.eventController = new WebViewEventBroadcaster();
    this.drawerMenu = new DrawerMenuController();
    this.webViewSetup = new WebViewSetup();
    this.userController = new DefaultUserController();
    this.coreController = new DefaultCoreController();
  }

}
