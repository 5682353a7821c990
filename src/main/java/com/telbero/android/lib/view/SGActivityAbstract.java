/*
 * Base activity that the library's screens extend. It exposes the commands that web pages issue
 * (scanner, cache, navigation, menu bar, splash screen, overlays, wallet) as thin methods that
 * forward to controllers. Those controllers come from a ControllerRegistry created in onCreate and
 * from app-wide singletons in AppControllers. onCreate must run before any command method, because
 * it creates controllerFactory and calls initControllers, which fills the protected fields the
 * commands read. For NavigationStackActivity, onResume checks the four layout views the subclass
 * must set and then repeats initControllers. The lifecycle overrides handle back navigation,
 * forced orientation, memory trimming, wallet and permission results, and releasing shared
 * controllers when the activity is destroyed.
 */
package com.telbero.android.lib.view;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.gson.Gson;
import com.telbero.android.app.AppControllers;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.google.wallet.SGGoogleWalletController;
import com.telbero.android.google.wallet.SGLineItem;
import com.telbero.android.google.wallet.SGWalletUtil;
import com.telbero.android.lib.AnimationResources;
import com.telbero.android.lib.StyleResources;
import com.telbero.android.lib.util.AppConfig;
import com.telbero.android.lib.controller.ActivityLifecycleTracker;
import com.telbero.android.lib.controller.ControllerRegistry;
import com.telbero.android.lib.controller.LayerManager;
import com.telbero.android.lib.controller.listener.LocationReceiver;
import com.telbero.android.lib.controller.navigation.NavigationStackActivity;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.deeplink.DeepLinkHandler;
import com.telbero.android.lib.controller.event.WebViewEventBroadcaster;
import com.telbero.android.lib.controller.exception.ControllerException;
import com.telbero.android.lib.controller.location2.LocationClient;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.controller.logger.ServerLogger;
import com.telbero.android.lib.controller.monitor.MonitorTimerTask;
import com.telbero.android.lib.controller.monitor.ResourceMonitor;
import com.telbero.android.lib.controller.monitor.ResourceMonitorController;
import com.telbero.android.lib.controller.navigation.TabManager;
import com.telbero.android.lib.controller.navigation.TabManagerApi;
import com.telbero.android.lib.controller.permission.PermissionController;
import com.telbero.android.lib.controller.permission.PermissionListener;
import com.telbero.android.lib.controller.route.PreferenceController;
import com.telbero.android.lib.controller.scanner.ScannerController;
import com.telbero.android.lib.controller.storage.WebStorageController;
import com.telbero.android.lib.controller.webview.WebViewHelper;
import com.telbero.android.lib.core.cache.CacheEntry;
import com.telbero.android.lib.core.cache.WebStorageEntry;
import com.telbero.android.lib.core.cache.CacheManager;
import com.telbero.android.lib.core.command.app.queue.RequestQueue;
import com.telbero.android.lib.common.ActivityHost;
import com.telbero.android.lib.host.TransitionType;
import com.telbero.android.lib.model.SGCommandModel;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.container.SGMenuBarContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.container.SplashTimer;
import com.telbero.android.lib.view.custom.dialog.TimerProgressDialog;
import com.telbero.android.lib.view.custom.layer.NotificationLayer;
import com.telbero.android.lib.view.custom.layer.OverlayLayer;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;
import com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer;
import com.telbero.android.lib.view.scanner.CameraScanner;
import com.telbero.android.lib.view.scanner.PictureCallback;
import com.telbero.android.lib.view.scanner.ScannerFragment;
import com.telbero.android.lib.view.scanner.ShutterCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This base class is the core class which all other activities, which need
 * the library's functionality, have to extend.
 */
public abstract class SGActivityAbstract extends FragmentActivity implements ActivityHost {

    /**
     * Dismissed and set to null in the NavigationStackActivity branch of onDestroy; nothing in
     * this class assigns it.
     */
    protected TimerProgressDialog progressDialog;

    /**
     * Copied from controllerFactory.scannerController in initControllers, so it refers to the
     * registry's instance; openScanner reads the registry field directly instead.
     */
    protected ScannerController scannerController;

    /**
     * *************************************************************************************
     * Variables for broadcasting Javascript events
     * *************************************************************************************
     */
    protected WebViewEventBroadcaster eventController;

    /**
     * *************************************************************************************
     * Variables for storing files on device
     * *************************************************************************************
     */
    protected CacheManager cacheManager;

    /**
     * *************************************************************************************
     * Variables to store string parameters to the shared preferences
     * *************************************************************************************
     */
    protected PreferenceController preferenceController;

    /**
     * *************************************************************************************
     * Variables for google wallet functions
     * *************************************************************************************
     */
    protected SGGoogleWalletController walletController;

    // Tag that is used all over this class
    public String logTag = this.getClass().getSimpleName();

    /**
     * A new registry is created in every onCreate; initControllers and most command methods read
     * sub-controllers from it, so it is null until onCreate has run.
     */
    public ControllerRegistry controllerFactory;


    /**
     * Assigned only by initNavigationHandler; every tab, page, menu bar and low-memory call
     * forwards to it, so a subclass must call that method before those calls arrive.
     */
    public TabManagerApi navigationHandler;


    /**
     * Host for the menu bar container: createMenuBar does nothing while it is null, and onResume
     * throws for a NavigationStackActivity that has not set it.
     */
    public ViewGroup viewGroupMenuBar;


    /**
     * Wrapped by the TabManager in initNavigationHandler; required in onResume for
     * NavigationStackActivity.
     */
    public FrameLayout viewMainContent;

    /**
     * Both this and the next view must be set by a NavigationStackActivity subclass before
     * onResume, which throws ControllerException otherwise.
     */
    public ViewGroup viewGroupNavigationBar;
    public View layoutForMainContentAndNavigationBar;


    /**
     * Handed to the scanner controller as its overlay container each time openScanner runs.
     */
    public ViewGroup viewGroupOverlay;

    /**
     * Null until createMenuBar runs; showMenuBar and hideMenuBar only log a warning while it is
     * null.
     */
    protected SGMenuBarContainer menuBarContainer;

    // Manages the layers shown above the content
    protected LayerManager layerManager;
    // Controller for watching pages
    protected LocationReceiver locationReceiver;
    /**
     * The registry's webViewLoader, copied in initControllers and released in onDestroy of a
     * NavigationStackActivity.
     */
    protected WebViewHelper webViewHelper;
    /**
     * Every splash method here checks it for null first, so an activity without a splash screen
     * ignores those commands.
     */
    public SGSplashScreenContainer splashScreenContainer;
    /**
     * Interjection overlay's controller.
     */
    public SGInterjectionOverlay interjectionOverlay;
    /**
     * Copied from the registry in initControllers along with the other controller fields.
     */
    protected WebStorageController webStorageController;
    private Stack<String> pageStack = new Stack<>();
    // Used to store a timestamp from the moment when the app goes to background
    private long backgroundTimestamp = -1;
    // Receives the activity lifecycle callbacks of the application
    private ActivityLifecycleTracker lifecycleTracker;

    /**
     * List of trusted domains, filled when the first activity is created.
     */
    public static List<String> trustedDomains;

    /**
     * @category Scanner_Commands
     * Sets the mode of the scanner.
     *
     * @param mode mode to set on the scanner.
     */
    public final void setScannerMode(final String mode) {
        // Passes the mode straight on; onBackPressed also calls setMode with null to dismiss a
        // visible scanner.
        this.scannerController.setMode(mode);
    }

    /**
     * @return menu bar container which provides access to the menu bar
     */
    public final SGMenuBarContainer getMenuBar() {
        return this.menuBarContainer;
    }

    /**
     * @category Core_Commands
     * setFlashMode
     * <p>
     * Set the flash mode for the scanner. Mode can be 'on', 'off'.
     * <p>
     * NOTICE: this command does not return any data to the web!
     * For example: SG.setFlashMode("on");
     */
    public final void setFlashMode(final String mode) {
        ScannerController scannerCtrl = this.scannerController;
        String flashlightMode = null;
        // Maps the web value to the camera's own: 'on' becomes 'torch' and 'off' stays 'off'; any
        // other string leaves flashlightMode null.
        if (mode != null) {
            if (mode.equals("off")) {
                flashlightMode = "off";
            } else if (mode.equals("on")) {
                flashlightMode = "torch";
            }
        } else {
            Log.w("SGScannerController", "Cannot set flash mode -> null");
        }
        // Reached for every input, including null and unrecognised modes, in which case the camera
        // scanner receives null.
        scannerCtrl.cameraScanner.setFlashlightMode(flashlightMode);
    }

    /**
     * @category Core_Commands
     * <strong>startScanner</strong> will start the scanner.
     * <p>
     * NOTICE: this command does not return any data to the web!
     * Example usage: SG.startScanner();
     */
    public final void startScanner() {
        this.scannerController.start();
    }

    /**
     * @category Core_Commands
     * <strong>stopScanner</strong> will stop the scanner.
     * <p>
     * NOTICE: this command does not return any data to the web!
     * Example usage: SG.stopScanner();
     */
    public final void stopScanner() {
        this.scannerController.stop();
    }

    /**
     * Set the current page.
     *
     * @param url     url of the page.
     * @param tab     the tab of the page.
     * @param sgsTag  encoded string.
     * @param baseUrl the base url of the page.
     * @param layerId the id of the layer
     */
    public final void setPage(String url, String tab, String sgsTag, String baseUrl, long layerId) {
        // The user controller gets url, tab and sgsTag, while the core controller also receives
        // baseUrl and layerId.
        LocalLogger.verbose(logTag, "setPage -> " + url, true);
        controllerFactory.userController.setPage(url, tab, sgsTag);
        controllerFactory.coreController.setPage(url, tab, sgsTag, baseUrl, layerId);

    }

    /**
     * Builds a new ScannerFragment on every call, replacing any fragment the controller held,
     * configures it from the arguments and options, and presents it.
     */
    public final void openScanner(final String src,
                                  final String eventParams,
                                  final String animation,
                                  final Map<String, Object> options) {
        // The drawer menu title is cleared before the scanner is shown.
        this.controllerFactory.drawerMenu.setTitle(null);
        ScannerController scannerCtrl = this.controllerFactory.scannerController;
        // The overlay container is set on every call, so the scanner always uses this activity's
        // current overlay view group.
        scannerCtrl.overlayContainer = this.viewGroupOverlay;
        scannerCtrl.scannerFragment = new ScannerFragment();
        // src, eventParams and animation reach the fragment as arguments; prepare and
        // attachContext run before present, with the application context rather than this
        // activity.
        Bundle arguments = new Bundle();
        arguments.putString("src", src);
        arguments.putString("eventParams", eventParams);
        arguments.putString("animation", animation);
        scannerCtrl.scannerFragment.setArguments(arguments);
        scannerCtrl.scannerFragment.prepare();
        scannerCtrl.scannerFragment.attachContext(SGAbstractApplication.getContext());
        // Option values are cast to String, so each present option must be a string. For
        // barcodeRecognition, any value other than 'off' turns recognition on, 'off' turns it off,
        // and an absent key leaves the previous setting.
        if (options != null) {
            String barcodeRecognition = (String) options.get("barcodeRecognition");
            if (barcodeRecognition != null) {
                scannerCtrl.barcodeRecognition = true;
                if (barcodeRecognition.equals("off")) {
                    scannerCtrl.barcodeRecognition = false;
                }
            }
            // For imageCapturing only 'on' enables capture and any other string disables it; an
            // absent key keeps the previous value. captureImage refuses to run unless this flag is
            // true.
            String imageCapturing = (String) options.get("imageCapturing");
            if (imageCapturing != null) {
                if (imageCapturing.equals("on")) {
                    scannerCtrl.imageCapturing = true;
                } else {
                    scannerCtrl.imageCapturing = false;
                }
            }
        }
        // The fragment's container is presented with true as the first argument.
        scannerCtrl.present(true, scannerCtrl.scannerFragment.getContainer());
    }

    /**
     * Keeps a list of web views per event name in the broadcaster so events can later be sent to
     * every registered view.
     */
    public final void registerWebViewEvents(final SGWebView webView, final List<String> eventNames) {
        WebViewEventBroadcaster broadcaster = this.eventController;
        // An empty name list registers nothing.
        if (eventNames.size() > 0) {
            for (String eventName : eventNames) {
                List<SGWebView> webViews = broadcaster.viewsByEvent.get(eventName);
                // The list for an event is created the first time any view registers for it.
                if (webViews == null) {
                    webViews = new ArrayList<SGWebView>();
                    broadcaster.viewsByEvent.put(eventName, webViews);
                }
                // A view already listed for the event is skipped, so registering the same view
                // twice adds it once.
                if (!webViews.contains(webView)) {
                    LocalLogger.info(broadcaster.tag,
                            "register SGWebView with id " + webView.getWebViewIdentifier() + " with event: " + eventName);
                    webViews.add(webView);
                }
            }
        }
    }

    /**
     * Runs the commands at once on the shared SGCommandHandler, with the view as their source;
     * performAfterDelay uses the same call for a zero delay.
     */
    public static void perform(SGWebView view, final List<Map<String, Object>> commands) {
        SGCommandHandler.getInstance().performCommands(commands, view);
    }

    /**
     * Replaces the page of the given web view in its navigation stack with the page of src. The
     * preview params go to the new page as its extra params.
     */
    public static void replacePage(SGWebView webView, String src, String title, String previewSrc,
                                   JSONObject previewParams, JSONObject navigationBarParams,
                                   boolean nonUserInteractionViewChange) {
        // Only a web view whose closeViewListener is an SGMainViewContainer sits in a navigation
        // stack; for any other view the call is logged and nothing changes.
        if (webView.closeViewListener instanceof SGMainViewContainer) {
            SGMainViewContainer page = (SGMainViewContainer) webView.closeViewListener;
            // title and navigationBarParams are passed through, the fourth argument is null, and
            // previewParams goes last.
            page.getNavigationStack().replaceInStack(page, src, title, null, navigationBarParams, previewParams);
        } else {
            LocalLogger.warning("SGActivityAbstract", "replacePage: the web view is no page of a navigation stack.");
        }
    }

    /**
     * @category Application_Commands Store the session key in order to keep the user logged in
     * @parm String key
     */
    public final void storeAutoLoginKey(final String key) {
        // The session key is the stored value; by the argument order seen in storeCacheString, the
        // entry is filed under the literal key autoLoginKey with appStart as second argument.
        this.cacheManager.put(new CacheEntry(key, "appStart", "autoLoginKey"));
    }



    /**
     * @param webView the current SGWebView instance
     */
    public final void flushTab(
            final SGWebView webView,
            final String targetStack){
        // Forwarded unchanged to the navigation handler together with the target stack name.
        this.navigationHandler.flushTab(webView,
                targetStack);
    }

    public final void sendWebStorageResponse(final SGWebView webView, final String wsKey, String wsName) {
        // Looks up the entry by key and name in the cache manager.
        final WebStorageEntry webStorageEntry = this.cacheManager.get(wsKey, wsName);
        // The page always gets a webStorageResponse event: either the stored entry's data, or the
        // data of an empty entry that carries only wsName, so the page can tell which name had no
        // value.
        if (webStorageEntry != null) {
            webView.getEventCallHelper().fireEvent("webStorageResponse", webStorageEntry.getData());
        } else {
            final WebStorageEntry emptyEntry = new WebStorageEntry(null, wsName, null);
            webView.getEventCallHelper().fireEvent("webStorageResponse", emptyEntry.getData());
        }
    }

    /**
     * @category Flow & Dataflow Control
     * <strong>startResourceMonitor</strong> command starts a monitor that records the resources
     * the given webview loads, until the stopResourceMonitor command stops it.
     *
     * @param webView   the webview that should've the source of this command.
     */
    public final void startResourceMonitor(SGWebView webView) {
        // Monitors form a stack: each start pushes one, and stopResourceMonitor pops the most
        // recent, so nested start and stop pairs match last-in, first-out.
        ResourceMonitor resourceMonitor = new ResourceMonitor();
        resourceMonitor.webView = webView;
        this.controllerFactory.resourceMonitorController.monitors.push(resourceMonitor);
    }

    /**
     * @category Flow & Dataflow Control
     * <strong>stopResourceMonitor</strong> command is used to stop the monitor previously
     * started by startResourceMonitor command.
     *
     * @param webView   the webview that should've the source of this command.
     * @param resources array of urls/resources to stop monitoring.
     * @param timeout   number of seconds to wait before the monitor task runs.
     */
    public final void stopResourceMonitor(
            SGWebView webView,
            final List<Map<String, Object>> resources,
            final double timeout) {
        ResourceMonitorController resourceMonitorCtrl = this.controllerFactory.resourceMonitorController;
        ResourceMonitor resourceMonitor = null;
        // Checked first so that an empty stack yields null rather than a pop on an empty
        // collection.
        if (resourceMonitorCtrl.monitors.size() > 0) {
            resourceMonitor = resourceMonitorCtrl.monitors.pop();
        }

        LocalLogger.verbose(resourceMonitorCtrl.tag, "StopMonitoringResources for monitor: " + resourceMonitor);
        // Without a started monitor there is nothing to stop.
        if (resourceMonitor == null) {
            LocalLogger.warning(resourceMonitorCtrl.tag, "No resource monitor was started.");
            return;
        }
        // The stopping call's web view and resource list replace those stored when the monitor was
        // started.
        resourceMonitor.webView = webView;
        resourceMonitor.monitoredResources = resources;

        // timeout is in seconds: 1.5 gives 1500.0 ms. Zero or negative values schedule no task and
        // are only logged.
        double timeoutMs = 1000.0 * timeout;
        if (timeoutMs > 0.0) {
            // Each call creates its own Timer, and with it its own thread, which the task ends once
            // it has run.
            Timer timer = new Timer();
            MonitorTimerTask monitorTimerTask = new MonitorTimerTask(resourceMonitor, timer);
            // The cast truncates: 0.0004 s becomes 0.4 ms and then 0, so the task is scheduled
            // with no delay.
            timer.schedule(monitorTimerTask, (long) timeoutMs);
        } else {
            LocalLogger.info(resourceMonitor.tag, "Cannot evaluate timeout for monitor: " + resourceMonitor);
        }
        // The popped monitor is marked not running and stopped at once, whether or not a timer
        // task was scheduled; the scheduled task later works on the same monitor object.
        resourceMonitor.running = false;
        resourceMonitor.stop();
    }

    /**
     * Clears the cache for the given paths.
     *
     * @param paths             defines which paths/entries must be cleared from cache
     */
    public final void clearCacheForKeys(
            final SGWebView webView,
            final List<String> paths,
            final List<String> namespaces) {
        // clearWebViewCache is false, so preferences are not touched. Null paths and namespaces
        // clear the whole cache.
        this.clearCache(webView, paths, namespaces, false);
    }

    /**
     * Clears the cache of the given SGWebView.
     *
     * @param clearWebViewCache true = also clear the shared preferences
     * @param paths             defines which paths/entries must be cleared from cache
     */
    public final void clearCache(
            final SGWebView webView,
            final List<String> paths,
            final List<String> namespaces,
            final boolean clearWebViewCache) {
        // The whole cache is cleared only when both lists are null; if either is given, clearKeys
        // runs with both, passing a null list on unchanged.
        if (paths == null && namespaces == null) {
            this.cacheManager.clear(clearWebViewCache);
        } else {
            this.cacheManager.clearKeys(paths, namespaces);
        }

        // Independent of the cache manager step, the given web view's own cache is cleared with
        // true as argument; a null web view skips this.
        if (webView != null) {

            webView.clearCache(true);
        }

        if (clearWebViewCache) {
            // Falls back to the app-wide preference controller and, if its SharedPreferences is
            // not loaded yet, initialises it with 0 so an editor can be obtained below.
            if (preferenceController == null) {
                preferenceController = AppControllers.preferenceController;
            }
            if (preferenceController.sharedPreferences == null) {
                preferenceController.init(0);
            }
            SharedPreferences.Editor preferencesEditor = preferenceController.sharedPreferences.edit();
            preferencesEditor.clear();
            // commit writes synchronously, so all preferences are gone before the method goes on.
            preferencesEditor.commit();

            // With clearWebViewCache true the cache manager is cleared in full here. For named
            // keys this follows the partial clear; for null lists it repeats the clear from the
            // first step.
            this.cacheManager.clear(clearWebViewCache);

        }

        // Debug builds confirm the clear with a short toast.
        if (AppConfig.debug) {
            Toast.makeText(this, "cleared cache", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Show or hide the soft keyboard.
     *
     * @param show true - show soft keyboard / false - hide soft keyboard
     */
    public final void toggleKeyboard(final Boolean show) {
        // Acts on whichever view currently has focus; the system input method service may be
        // unavailable, which is only logged.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();

        if (imm != null) {
            // show is a boxed Boolean that is unboxed here, so callers must not pass null.
            if (show) {
                // Showing needs a focused view to attach the keyboard to; without one the call is
                // only logged.
                if (focusView != null) {
                    imm.showSoftInput(focusView, 0);
                } else {
                    Log.w(logTag, "focusView is null");
                }
            } else {
                if (focusView != null) {
                    // Hiding needs the focused view's window token; a view not attached to a
                    // window has none, and the call is only logged.
                    if (focusView.getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(
                                focusView.getWindowToken(),
                                0);
                    } else {
                        Log.w(logTag, "Window token is null");
                    }
                } else {
                    Log.w(logTag, "focusView is null");
                }
            }
        } else {
            Log.w(logTag, "Keyboard is not available. NULL");
        }
    }

    public final void performAfterDelay(SGWebView webView, final List<Map<String, Object>> commands,
                                        final double delay) {
        // delay is in seconds. 0 runs the commands at once, and negative values are only logged.
        if (delay == 0) {
            SGCommandHandler.getInstance().performCommands(commands, webView);
        } else if (delay > 0) {
            // A positive delay is converted to milliseconds and truncated: 0.25 s gives 250.
            long delayMs = (long) (delay * 1000);
            new StringBuilder("performCommandsAfterDelay => start new timer with: ").append(delayMs).append(" ms.");
            // The timer gets delayMs and delayMs + 1 (250 and 251 for the example above) together
            // with this activity, the commands and the source view.
            new SGCommandTimer(this, delayMs, delayMs + 1, commands, webView).start();
        } else {
            Log.w(this.logTag, "can not performCommandsAfterDelay() with the given delay: "
                    + delay);
        }
    }

    /**
     * Store a given string under the given key in the cache, or remove the key if the string
     * is null.
     * */
    public final void storeCacheString(String key, String data) {
        // The second constructor argument is the four-letter string "null", not a null reference;
        // a null data value instead removes the key.
        if (data != null) {
            CacheEntry cacheEntry = new CacheEntry(data, "null", key);
            this.cacheManager.put(cacheEntry);
            // Storing under did also updates AppConfig.deviceId in memory; removing did leaves
            // deviceId unchanged. key must be non-null when data is given.
            if (key.equals("did")) {
                AppConfig.deviceId = data;
            }
        } else {
            this.cacheManager.removeString(key);
        }
    }

    /**
     * Store the given object as JSON under the given key, or remove the key if the object is null.
     */
    public final void storeCacheObject(String key, Object data, long ttl) {
        if (data != null) {
            try {
                // The object is wrapped in a one-element list before serialising, so the stored
                // JSON is always an array: a map {a=1} is stored as [{"a":1}].
                List<Object> list = new ArrayList<Object>();
                list.add(data);
                Gson gson = new Gson();
                String jsonString = gson.toJson(list);
                // ttl is passed to the entry unchanged; how it is enforced lies in WebStorageEntry
                // and CacheManager.
                WebStorageEntry webStorageEntry = new WebStorageEntry(jsonString, ttl);
                this.cacheManager.put(key, webStorageEntry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.cacheManager.removeObject(key);
        }
    }

    public final void initNavigationHandler() {
        // The TabManager is built around viewMainContent, so this must run after that view is
        // assigned. createMenuBar and every navigation command rely on the handler created here.
        this.navigationHandler = new TabManager(this.viewMainContent);
    }

    public static void setScrollBarsEnabled(SGWebView webView, Boolean enabled) {
        // enabled is unboxed for both calls, so a null argument throws; one flag drives both
        // scroll bars.
        webView.setVerticalScrollBarEnabled(enabled);
        webView.setHorizontalScrollBarEnabled(enabled);
    }

    /**
     * Screenshot definitions.
     */
    public final void takeScreenshot(String corrIdentifier) {
        // A null identifier makes this a no-op. Otherwise the content view is copied into a bitmap
        // and broadcast as a PNG data URL, with the identifier as the event name.
        if (corrIdentifier != null) {

            View view = findViewById(android.R.id.content);

            // Drawing cache is switched on only to read the rendered content and switched off
            // again right after the copy.
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

            view.setDrawingCacheEnabled(false);

            // A bitmap that cannot be created is only logged, and no event is sent.
            if (bitmap == null) {
                Log.w(this.logTag, "SGtakeScreenshot/can not create bitmap.");
            } else {
                // The event's argument array holds one element, the data URL string.
                this.eventController.broadcastEvent(corrIdentifier,
                        new JSONArray().put(PictureCallback.toDataUrl(bitmap, Bitmap.CompressFormat.PNG)));
            }
        }
    }

    public final void captureImage(
            String corrIdentifier,
            int width,
            int height,
            String format) {
        ScannerController scannerCtrl = this.scannerController;
        // Requires imageCapturing, which openScanner enables only for the option value 'on';
        // otherwise an error is logged to the server and nothing changes.
        if (scannerCtrl.imageCapturing) {
            scannerCtrl.captureHeight = height;
            scannerCtrl.captureWidth = width;
            scannerCtrl.captureEvent = corrIdentifier;
            // Any non-null format other than JPG (case ignored) selects PNG, so 'jpeg' also yields
            // PNG; a null format keeps the previous captureFormat and is logged.
            if (format != null) {
                scannerCtrl.captureFormat = Bitmap.CompressFormat.PNG;
                if (format.equalsIgnoreCase("JPG")) {
                    scannerCtrl.captureFormat = Bitmap.CompressFormat.JPEG;
                }
            } else {
                ServerLogger.logError("SGScannerController",
                        "The given scan format " + format + " is not valid.");
            }
            // A picture is taken only when a capture is pending and the camera exists.
            // capturePending is cleared afterwards in every case, so one pending flag allows at
            // most one shot.
            if (scannerCtrl.capturePending) {
                CameraScanner cameraScanner = scannerCtrl.cameraScanner;
                // Holding the scanner's lock keeps the camera null check and takePicture together
                // against other code that synchronises on the same lock.
                synchronized (cameraScanner.lock) {
                    if (cameraScanner.camera != null) {
                        ShutterCallback shutterCallback = new ShutterCallback(cameraScanner, (byte) 0);
                        ShutterCallback.setListener(shutterCallback, null);
                        // The picture callback is given the controller, which now carries the
                        // size, event name and format set above.
                        PictureCallback pictureCallback = new PictureCallback(cameraScanner, (byte) 0);
                        PictureCallback.setScannerController(pictureCallback, scannerCtrl);
                        cameraScanner.camera.takePicture(shutterCallback, null, null, pictureCallback);
                    }
                }
            }
            scannerCtrl.capturePending = false;
        } else {
            ServerLogger.logError("SGScannerController",
                    "the cmd 'scannerCaptureImage' is not allowed, " +
                            "scanner mode 'imageCapturing' is not set.");
        }
    }

    /**
     * @category Application_Commands Open the given url.
     * @parm String tabToShow
     */
    public final void showTab(String tabToShow, String tabAnimation, String tabAnimationDuration) {
        // Forwarded with true as the fourth argument.
        this.navigationHandler.showTab(tabToShow, tabAnimation, tabAnimationDuration, true);
    }

    /**
     * Passes an integer level to the navigation handler: onLowMemory uses 2 and onTrimMemory uses
     * 4, 8 or 16 depending on pressure.
     */
    private void trimCache(int level) {
        this.navigationHandler.onLowMemory(level);
    }

    /**
     * @category Google Wallet Present a request of a masked wallet from google.
     * @parm String itemsJson -> json array with Items: [{ label : "lable", price : "2.00" }]
     * @parm String marchantId -> Merchant Account ID
     * @parm String currencyCode -> Identifier of the currency ISO(ISO 4217)
     */
    public final void requestMaskedWallet(final String itemsJson,
                                          final String marchantId,
                                          final String currencyCode) {
        // The JSON items are parsed and summed into a total price string; only that total, the
        // currency and the merchant id reach the masked wallet request.
        String totalPrice = SGWalletUtil.getTotalPrice(SGWalletUtil.getItemList(itemsJson));
        this.walletController.makeMaskedWalletRequest(totalPrice, currencyCode, marchantId);
    }

    /**
     * @category Google Wallet Present a request of a full wallet from google.
     * @parm
     */
    public final void requestFullWallet(final String itemsJson,
                                        final String marchantId,
                                        final String currencyCode,
                                        final String transactionId) {
        // The item list is parsed once and used both as the line items and for the total price of
        // the full wallet request.
        List<SGLineItem> lineItems = SGWalletUtil.getItemList(itemsJson);
        this.walletController.makeFullWalletRequestToGoogle(lineItems, transactionId,
                SGWalletUtil.getTotalPrice(lineItems), currencyCode);
    }

    /**
     * @category Google Wallet Send the received MaskedWallet to the server.
     */
    private void sendWalletUpdate(MaskedWallet maskedWallet) {
        // Called from onActivityResult with the masked wallet returned for request code 1001 or
        // 1002.
        this.walletController.sendGoogleWalletUpdateRequestToServer(maskedWallet);
    }

    /**
     * @category Google Wallet Change payment method or the shipping address
     * which has shown to the user by a MaskedWallet request.
     * @parm String which -> the part of the masked wallet to change
     */
    public final void changeMaskedWallet(final String which) {
        // which names the part of the masked wallet to change and is forwarded unchanged.
        this.walletController.changeMaskedWallet(which);
    }

    /**
     * @category Google Wallet Notify Google on completed transation.
     * @parm String success -> result state of the transaction.
     * @parm String detailedMessage
     */
    public final void notifyWalletTransaction(final boolean success,
                                              final String detailedMessage) {
        // Forwards the transaction result and message to the wallet controller.
        this.walletController.notifyGoogleOnTransaction(success, detailedMessage);
    }

    /**
     * @category Google Wallet Check if an error occurred
     * @parm int errorCode -> result code of the google result.
     * @parm String type -> maskedWallet or fullWallet
     */
    private void checkWalletError(final String type, final int errorCode) {
        // Called from onActivityResult for any wallet result code other than OK or CANCELED, with
        // the wallet error extra or -1.
        this.walletController.checkErrorCode(type, errorCode);
    }

    /**
     * Method which provides an empty dummy implementation.
     */
    public static void emptyHook() {
    }

    public final void showNavigationBarForTab(SGWebView view, final String targetStack, final String showAnimation) {
        // Forwarded unchanged, including the animation name.
        this.navigationHandler.showNavigationBarForTab(view, targetStack, showAnimation);
    }
    /**
     * Use this in order to determine the device type that is running on.
     *
     * @return 'phone' or 'tablet' value accordingly.
     */
    public static String getDeviceType() {
        // Reads the static AppConfig flag, which also decides the forced orientation in
        // onConfigurationChanged.
        return (AppConfig.isTablet ? "tablet" : "phone");
    }

    public final void popTabToRoot(SGWebView view, final String targetStack) {
        // Forwarded to the navigation handler with the target stack name.
        this.navigationHandler.popTabToRoot(view, targetStack);
    }

    /**
     * @param webView the current SGWebView instance
     */
    public static void setNavigationBar(
            SGWebView webView,
            String animationType,
            String paramsJson) {
        // JSON that fails to parse is printed and ignored, leaving params null, so the web view
        // gets the animation with null params, as it does for a null string.
        JSONObject params = null;
        if (paramsJson != null) {
            try {
                params = new JSONObject(paramsJson);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
        webView.setNavigationBarParams(animationType, params);
    }

    /**
     * Retrieve current time in seconds.
     *
     * @return current time in seconds.
     */
    public static String currentTimeSeconds() {
        long millis = System.currentTimeMillis();
        // Integer division floors the epoch milliseconds: 1700000000999 ms gives "1700000000".
        return ("" + (millis / 1000));
    }

    /**
     * @category Flow & Dataflow Control
     * @param type can be 'centeredFade', 'leftToRight', 'pushBottom', 'pushTop' or 'topToBottom'
     * @param src path to image (object or local)
     * @param baseUrl the baseUrl that will be used to fill any relative url with a proper baseUrl
     * @param autoHideDelayInSeconds time in seconds to wait before hiding the notification.
     */
    public final void showTransitionPage(String type, String src, String content, Object args,
                                         String baseUrl, float autoHideDelayInSeconds, float transitionDurationInSeconds) {
        // CENTERED_FADE is the default and stays for null or unrecognised names.
        int transitionType = TransitionType.CENTERED_FADE;
        JSONObject argumentsJsonObject = new JSONObject();
        // The LayerManager singleton is fetched lazily in case initControllers has not run.
        if (this.layerManager == null) {
            this.layerManager = LayerManager.getInstance();
        }
        if (args != null) {
            // args must be a Map, since it is cast before being turned into a JSONObject; null
            // args leave an empty object.
            argumentsJsonObject = new JSONObject((Map<?,?>) args);
        }
        if (type != null) {
            // Names are trimmed and compared ignoring case, so " PushTop " selects PUSH_TOP.
            type = type.trim();
            if (type.equalsIgnoreCase("centeredFade")) {
                transitionType = TransitionType.CENTERED_FADE;
            } else if (type.equalsIgnoreCase("leftToRight")) {
                transitionType = TransitionType.LEFT_TO_RIGHT;
            } else if (type.equalsIgnoreCase("pushBottom")) {
                transitionType = TransitionType.PUSH_BOTTOM;
            } else if (type.equalsIgnoreCase("pushTop")) {
                transitionType = TransitionType.PUSH_TOP;
            } else if (type.equalsIgnoreCase("topToBottom")) {
                transitionType = TransitionType.TOP_TO_BOTTOM;
            }
        }
        // The new NotificationLayer is handed to the layer manager with both timings in seconds;
        // onBackPressed later shows queued layers one by one.
        this.layerManager.addLayer(new NotificationLayer(this,
                transitionType,
                src,
                content,
                argumentsJsonObject,
                baseUrl,
                autoHideDelayInSeconds,
                transitionDurationInSeconds)
        );
    }

    /**
     * Show an overlay
     *
     * @param src
     * @param arguments
     * @param commandsClientInput
     * @param scannerRootViewId
     * @param scannerBarcodeView
     * @param overlayWebview
     */
    public final void showOverlay(
            String src,
            String eventName,
            LinkedList<SGCommandModel> arguments,
            SGCommandModel commandsClientInput,
            int scannerRootViewId,
            String scannerBarcodeView,
            Map<String, Object> overlayWebview) {
        // The LayerManager singleton is fetched lazily as in showTransitionPage.
        if (this.layerManager == null) {
            this.layerManager = LayerManager.getInstance();
        }
        // An OverlayLayer is added with the last constructor argument null.
        this.layerManager.addLayer(new OverlayLayer(this,
                src,
                eventName,
                arguments,
                commandsClientInput,
                scannerRootViewId,
                overlayWebview,
                null));
    }

    public final void createMenuBar(String identifier) {
        // Without a host view group the call does nothing.
        if (this.viewGroupMenuBar != null) {
            // An existing container releases its web view before it is replaced, so only one menu
            // bar web view is kept.
            if (this.menuBarContainer != null) {
                this.menuBarContainer.releaseWebView();
                this.menuBarContainer = null;
            }
            this.menuBarContainer = new SGMenuBarContainer(this, false);
            // The new container starts hidden until showMenuBar is called.
            this.menuBarContainer.setVisibility(View.GONE);
            Bundle arguments = new Bundle();
            arguments.putString("src", identifier);
            // The identifier is loaded as the container's src argument.
            this.menuBarContainer.loadFromBundle(arguments);
            // The navigation handler listens for the menu bar's height, so initNavigationHandler
            // should have run before this.
            this.menuBarContainer.setMenuBarHeightListener(this.navigationHandler);
            // Old views are removed first so the host holds only the new container.
            this.viewGroupMenuBar.removeAllViews();
            this.viewGroupMenuBar.addView(this.menuBarContainer);
        }
    }

    public final void showMenuBar(final String containerId) {
        if (this.menuBarContainer != null) {
            // containerId is passed through to the container.
            this.menuBarContainer.showMenuBar(containerId);
        } else {
            Log.w(logTag, "SGshowMenuBar/mCurrentMenuBar is null!");
        }
    }

    public final void hideMenuBar(final String containerId) {
        if (this.menuBarContainer != null) {
            this.menuBarContainer.hideMenuBar(containerId);
        } else {
            Log.w(logTag, "SGhideMenuBar/mCurrentMenuBar is null!");
        }
    }

    public final void setSplashScreen(SGWebView webView, String src) {
        if (this.splashScreenContainer != null) {
            // Both the web view and the src reach the container unchanged.
            this.splashScreenContainer.setSplashScreen(webView, src);
        }
    }

    /**
     * Passes the two strings to the navigation handler in swapped order.
     *
     * @param webView               the SGWebView instance
     * @param targetStack
     * @param src
     */
    public final void setNavigationBarForTab(SGWebView webView, final String targetStack, final String src) {
        this.navigationHandler.setNavigationBar(webView, src, targetStack);
    }

    /**
     * Called when the splash screen container should be shown.
     *
     * @param webView the SGWebView instance
     */
    public final void showSplashScreen(SGWebView webView) {
        if (this.splashScreenContainer != null) {
            SGSplashScreenContainer container = this.splashScreenContainer;
            // The container is marked enabled before it is shown; hideSplashScreen clears the same
            // flag.
            container.enabled = true;
            container.show();
        }
    }

/**
 * Method that is called when the container, e.g. 'splashscreen', should be hidden.
 *
 * @param webView       the current SGWebView instance
 */
    public final void hideSplashScreen(SGWebView webView) {
        if (this.splashScreenContainer != null) {
            SGSplashScreenContainer container = this.splashScreenContainer;
            // The splash web view's event helper is reset first, then the container is disabled.
            container.splashWebView.getEventCallHelper().reset();
            container.enabled = false;
            if (container != null && !container.activity.isFinishing()) {
                // Unless the activity is finishing, a SplashTimer is started with 1 and 2 and the
                // container as both its first and last argument.
                new SplashTimer(container, 1L, 2L, container).start();
            }
        }
        // These steps run even without a splash container: the drawer menu is disabled and any
        // queued deep link commands are run on the deep link handler's web view.
        LocalLogger.debug("exec_hideSplashScreen");
        this.controllerFactory.drawerMenu.setEnabled(false);
        DeepLinkHandler deepLinkHandler = this.controllerFactory.deepLinkHandler;
        // queuedEvents is not cleared here, so another call to this method runs the same commands
        // again.
        if (deepLinkHandler.queuedEvents != null) {
            SGCommandHandler.getInstance()
                    .performCommands(deepLinkHandler.queuedEvents, deepLinkHandler.webView);
        }
    }

    /**
     * Fires an event on the given webview; the user object is not passed on.
     */
    public static void fireWebViewEvent(SGWebView view, final String tab, final String sgsTag, final String eventName, JSONObject hub, JSONObject user, final boolean focus) {
        view.handleEvent(tab, sgsTag, eventName, hub, null, focus);
    }

    public final CacheManager getCacheManager() {
        // Returns the app-wide cache manager set in initControllers, or null before it has run.
        return this.cacheManager;
    }

    /**
     * @param eventName
     * @param argsJson
     */
    public final void dispatchEvent(String eventName, JSONArray argsJson) {
        // Sent through the broadcaster to the web views that registered for eventName.
        this.eventController.broadcastEvent(eventName, argsJson);
    }

    public final void popTab(SGWebView view, final String targetStack) {
        // Forwarded to the navigation handler with the target stack name.
        this.navigationHandler.popTab(view, targetStack);
    }

    public final void hideNavigationBarForTab(SGWebView view, final String targetStack, final String hideAnimation) {
        // Forwarded unchanged, including the animation name.
        this.navigationHandler.hideNavigationBarForTab(view, targetStack, hideAnimation);
    }

    /**
     * @param webView the current SGWebView instance
     */
    public static void flushWebViewCalls(SGWebView webView) {
        // Flushes the JavaScript call helper of the given web view.
        webView.getJavascriptCallHelper().flush();
    }

    /**
     * @param webView the current SGWebView instance
     */
    public static void pauseWebView(SGWebView webView) {
        // Pauses only the given web view, not the activity.
        webView.onPause();
    }

    /**
     * Resets the given webView.
     *
     * @param webView webView instance to reset.
     */
    public static void resetWebView(SGWebView webView) {
        webView.getEventCallHelper().reset();
    }

    public final SGInterjectionOverlay getInterjectionOverlay() {
        return this.interjectionOverlay;
    }

    public final void pushWebPage(
            SGWebView view,
            final String src,
            final String targetTab,
            final String targetActionTitle,
            final String targetActionHash,
            final JSONObject navigationBarParams,
            final JSONObject extraParams,
            final boolean reloadIfAlreadyInStack,
            final boolean showNavigationAnimation) {
        // All arguments reach the navigation handler's openPage in the same order.
        this.navigationHandler.openPage(
                view,
                src,
                targetTab,
                targetActionTitle,
                targetActionHash,
                navigationBarParams,
                extraParams,
                reloadIfAlreadyInStack,
                showNavigationAnimation);
    }

    /**
     * @param webView the current SGWebView instance
     */
    public static void clearWebViewState(SGWebView webView) {
        // Only the web view's back and forward history is cleared; its cache is left as it is.
        webView.clearHistory();
    }

    private void cancelWalletRequest(String requestType) {
        // Called from onActivityResult when a masked or full wallet request is cancelled.
        this.walletController.sendGoogleWalletCancel(requestType);
    }

    private int getVersionCode() {
        // A failed package lookup returns 0. onCreate compares this against the stored version
        // (default -1), so it still counts as an update when no version is stored.
        int versionCode = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void initControllers() {
        // The WeakReference lets the shared holder name the current activity without keeping a
        // destroyed one alive; onResume refreshes it for NavigationStackActivity.
        AppControllers.currentActivity = new WeakReference<SGActivityAbstract>(this);

        // All fields below are copied from the registry or from app-wide singletons, so
        // controllerFactory must already exist when this runs.
        this.layerManager = LayerManager
                .getInstance();
        this.preferenceController = AppControllers.preferenceController;
        this.webStorageController = this.controllerFactory.webStorageController;
        this.eventController = this.controllerFactory.eventController;
        this.scannerController = this.controllerFactory.scannerController;
        this.cacheManager = AppControllers.cacheManager;
        this.walletController = SGGoogleWalletController.getInstance();
        this.webViewHelper = this.controllerFactory.webViewLoader;
        // locationReceiver is filled from AppControllers.commandSender.
        this.locationReceiver = AppControllers.commandSender;
    }

    public final void onAppEnterForeground() {
        // -1 means no background time is recorded, so a foreground without a prior background call
        // sends nothing.
        if (this.backgroundTimestamp == -1) {
            return;
        }
        JSONArray argsJson = new JSONArray();
        // Elapsed time goes out in whole seconds: 65400 ms becomes 65.
        argsJson.put((System.currentTimeMillis() - this.backgroundTimestamp) / 1000);

        this.eventController.broadcastEvent("applicationWillEnterForeground", argsJson);

        // Reset so the event fires once per background period.
        this.backgroundTimestamp = -1;
    }

    public final void onAppEnterBackground() {
        // The time is recorded before the event is broadcast, for onAppEnterForeground to measure
        // against.
        this.backgroundTimestamp = System.currentTimeMillis();
        this.eventController.broadcastEvent("applicationDidEnterBackground",
                new JSONArray());
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after finish so this slide animation replaces the default exit transition.
        overridePendingTransition(AnimationResources.sg_slide_in_left,
                AnimationResources.sg_slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays -1 when data is null or has no wallet error extra.
        int errorCode = -1;
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder("onActivityResult - requestCode: ").append(requestCode).append(" - resultCode: ")
                .append(resultCode);
        // The identity controller sees every result, whatever the request code, before the wallet
        // codes are checked.
        this.controllerFactory.identityController.dispatchActivityResult(requestCode, resultCode, data);
        String walletErrorExtra = "com.google.android.gms.wallet.EXTRA_ERROR_CODE";
        if (data != null) {
            errorCode = data.getIntExtra(walletErrorExtra, -1);
        }
        // Codes 1001 and 1002 are both handled as masked wallet results and 1004 as a full wallet
        // result; other codes reach only the identity controller.
        switch (requestCode) {
            case 1001:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // An OK result without the masked wallet extra does nothing.
                        if (data.hasExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET")) {

                            MaskedWallet maskedWallet = data.getParcelableExtra(
                                    "com.google.android.gms.wallet.EXTRA_MASKED_WALLET");
                            this.sendWalletUpdate(maskedWallet);

                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        this.cancelWalletRequest("maskedWallet");
                        break;
                    default:
                        // Any result code other than OK or CANCELED goes to the error check with
                        // the extracted code.
                        this.checkWalletError("maskedWallet", errorCode);
                }
                break;
            case 1002:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data.hasExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET")) {

                            MaskedWallet maskedWallet = data.getParcelableExtra(
                                    "com.google.android.gms.wallet.EXTRA_MASKED_WALLET");
                            this.sendWalletUpdate(maskedWallet);

                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        this.cancelWalletRequest("maskedWallet");
                        break;
                    default:
                        this.checkWalletError("maskedWallet", errorCode);
                }
                break;
            case 1004:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // A full wallet in the result is forwarded to the wallet controller to
                        // send to the server.
                        if (data.hasExtra("com.google.android.gms.wallet.EXTRA_FULL_WALLET")) {
                            FullWallet fullWallet = data.getParcelableExtra(
                                    "com.google.android.gms.wallet.EXTRA_FULL_WALLET");
                            this.walletController.sendFullWalletResponseToServer(fullWallet);
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        this.cancelWalletRequest("fullWallet");
                        break;
                    default:
                        this.checkWalletError("fullWallet", errorCode);
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Only NavigationStackActivity uses the layered back handling; other activities get the
        // default behaviour.
        if (this instanceof NavigationStackActivity) {
            // A queued layer is shown first, and this consumes the back press.
            if (!this.layerManager.isQueueEmpty()) {
                this.layerManager.showQueuedLayer();
            } else if (!this.controllerFactory.drawerMenu.isEnabled()) {
                boolean consumed = false;

                // a visible scanner consumes the back event
                if (this.scannerController.isVisible) {
                    // A visible scanner is dismissed by clearing its mode, without popping
                    // history.
                    this.scannerController.setMode(null);
                    consumed = true;
                }
                if (!consumed) {
                    // Tab history is popped next; the default back handling runs only when nothing
                    // was left to pop.
                    if (this.navigationHandler.popTabHistory()) {
                        LocalLogger.verbose(this.logTag,
                                "onBackPressed in SGNavigationStackController", true);
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is forced on every configuration change: landscape for tablets, portrait for
        // everything else.
        if (AppConfig.isTablet) {
            //force landscape orientation
            this.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Static, so it is filled only by the first activity created in the process; later
        // activities reuse the same list.
        if (trustedDomains == null) {
            trustedDomains = new ArrayList<String>();
            trustedDomains.add("store.example");
            trustedDomains.add("devhost.example");
            trustedDomains.add("staging.example");
            trustedDomains.add("staging1.example");
            trustedDomains.add("staging2.example");
            trustedDomains.add("staging3.example");
            trustedDomains.add("staging4.example");
            trustedDomains.add("staging5.example");
        }

        super.onCreate(savedInstanceState);

        // A new registry per activity instance; initControllers reads from it, so this order must
        // be kept.
        this.controllerFactory = new ControllerRegistry();
        this.initControllers();

        boolean isUpdatedAppVersion = false;
        int versionCode = this.getVersionCode();
        // The app counts as updated when the stored version is lower than the installed one:
        // stored 41 against installed 42, or no stored value (-1) on first launch.
        if (this.preferenceController.getInt("sg_app_version",
                -1) <
                versionCode) {
            isUpdatedAppVersion = true;
        }
        if (isUpdatedAppVersion) {
            // On an update the whole cache is cleared and all queued and running HTTP calls are
            // cancelled.
            AppControllers.cacheManager.clearAll();
            AppControllers.httpController.okHttpClient.dispatcher().cancelAll();
        }
        new StringBuilder("isUpdatedAppVersion: ").append(isUpdatedAppVersion);
        // Stored on every create, so the next comparison is against the version last launched.
        this.preferenceController.putInt("sg_app_version", versionCode);

        // requestFeature must come before any content is set, so subclasses should set their
        // layout only after this method returns.
        this.setTheme(StyleResources.sgNoActionBar);
        this.getWindow().requestFeature(
                Window.FEATURE_NO_TITLE);
        if (AppConfig.debug) {
            // Debug builds show a long toast with the library version, app version name and code
            // base.
            Toast.makeText(this,
                    "DEV version => sglib version is: '1.2' and appVersion: '" + AppConfig.appVersionName
                            + "' and codeBase is: " +
                            AppConfig.codeBase + "'", Toast.LENGTH_LONG)
                    .show();
        }

        // Registered on every create, and unregistered in onDestroy.
        this.lifecycleTracker = new ActivityLifecycleTracker();
        this.getApplication().registerActivityLifecycleCallbacks(this.lifecycleTracker);

        // dependency injection for the scanner controller
        this.scannerController.drawerMenu = this.controllerFactory.drawerMenu;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The release steps below run only for NavigationStackActivity, before super.onDestroy.
        // Every activity unregisters its lifecycle tracker.
        if (!(this instanceof NavigationStackActivity)) {
            this.getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleTracker);
            super.onDestroy();
        } else {
            new StringBuilder("debug_destr onDestroy()1, ").append(this.getClass().getSimpleName());

            // The progress dialog is dismissed and dropped before the shared controllers are
            // released.
            if (null != this.progressDialog) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
            // Both web view helpers are released before the layer manager's web view list is
            // cleared.
            this.webViewHelper.release();
            this.controllerFactory.webViewSetup.release();

            // LayerManager is a singleton, so this clears the shared web view list for the whole
            // process.
            LayerManager.getInstance().webViews.clear();

            this.locationReceiver.reset();
            // Resets the location receiver and empties the shared request queue.
            RequestQueue.getInstance().clear();

            LocationClient geoController = this.controllerFactory.geoController;
            // Only a connected client is disconnected, but the reference is dropped in both cases
            // so nothing keeps the old client.
            if (geoController.client != null && geoController.client.isConnected()) {
                geoController.client.disconnect();
            }
            geoController.client = null;
            // The core controller is released last, before the lifecycle tracker is unregistered
            // and super.onDestroy runs.
            this.controllerFactory.coreController.release();

            this.getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleTracker);

            super.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // A full low-memory callback trims with level 2; onTrimMemory also falls back to this
        // path.
        this.trimCache(2);
    }

    @Override
    public void onPause() {
        new StringBuilder("debug_destr onPause()1, ").append(this.getClass().getSimpleName());
        super.onPause();

    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionController permissionController = PermissionController.getInstance();

        // Only the first grant result is checked. A denial, or an empty result array (a cancelled
        // request), reaches the listener registered for requestCode as false.
        PermissionListener listener = permissionController.listeners.get(requestCode);
        if (listener != null) {
            // The listener is looked up by requestCode; with no listener registered for it, the
            // result is ignored.
            listener.onPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    public void onResume() {
        new StringBuilder("onResume(), ").append(this.getClass().getSimpleName());
        super.onResume();

        if (this instanceof NavigationStackActivity) {
            // The four layout views are checked in this fixed order, and the first missing one
            // throws ControllerException.
            if (this.layoutForMainContentAndNavigationBar == null) {
                throw new ControllerException(
                        "Please set the required Layout to" + " layoutForMainContentAndNavigationBar");
            }

            if (this.viewMainContent == null) {
                throw new ControllerException(
                        "Please set the required Layout to viewMainContent");
            }

            if (this.viewGroupNavigationBar == null) {
                throw new ControllerException(
                        "Please set the required Layout to viewGroupNavigationBar");
            }

            if (this.viewGroupMenuBar == null) {
                throw new ControllerException(
                        "Please set the required Layout to viewGroupMenuBar");
            }

            // Runs again on each resume so AppControllers.currentActivity points to the activity
            // in the foreground.
            this.initControllers();
        }
    }

    @Override
    public void onStart() {
        new StringBuilder("onStart(), ").append(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        new StringBuilder("onStop(), ").append(this.getClass().getSimpleName());
        super.onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Running pressure maps to trim levels: moderate to 16, low to 8, critical to 4. UI
        // hidden, background and moderate are ignored, while complete and any other level run
        // onLowMemory, which trims with 2.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                this.trimCache(16);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                this.trimCache(8);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                this.trimCache(4);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                break;
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                this.onLowMemory();
                break;
            default:
                this.onLowMemory();
        }
    }
}
