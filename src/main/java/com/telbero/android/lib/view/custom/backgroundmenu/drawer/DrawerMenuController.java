package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.text.TextUtils;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.controller.listener.CloseViewListener;
import com.telbero.android.lib.common.ActivityHost;
import com.telbero.android.lib.model.OpenMode;
import com.telbero.android.lib.model.PresentationType;
import com.telbero.android.lib.util.SourceUtil;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.backgroundmenu.contract.BackgroundMenuController;
import com.telbero.android.lib.view.custom.backgroundmenu.contract.BackgroundMenuPresenter;
import com.telbero.android.lib.view.custom.backgroundmenu.contract.BackgroundMenuView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps menus as internal identifier to webview unique id, and looks each webview up through the
 * current activity's webViewLoader. attachView must run before any other call because presenter
 * is used unguarded.
 */
public final class DrawerMenuController implements ActivityHost, CloseViewListener, BackgroundMenuController {

    private BackgroundMenuPresenter presenter;

    /**
     * If no identifier is given to view calls, this default identifier is used.
     */
    private String defaultIdentifier = "primary";

    /**
     * Maps the internal identifiers of the menus to their webview ids.
     */
    private Map<String, Long> webViewIds = new HashMap<String, Long>();

    /**
     * True until the splash screen is hidden.
     */
    private boolean enabled = true;

    /**
     * Matches enum names exactly and case-sensitively. Null, empty or unknown input gives
     * foregroundLeft; for example "backgroundright" gives foregroundLeft.
     */
    private static PresentationType parsePresentationType(String presentationType) {

        if (TextUtils.isEmpty(presentationType)) {
            return PresentationType.foregroundLeft;
        }

        if (presentationType.equals(PresentationType.backgroundLeft.name())) {
            return PresentationType.backgroundLeft;
        } else if (presentationType.equals(PresentationType.foregroundLeft.name())) {
            return PresentationType.foregroundLeft;
        } else if (presentationType.equals(PresentationType.pushInFromLeft.name())) {
            return PresentationType.pushInFromLeft;
        } else if (presentationType.equals(PresentationType.backgroundRight.name())) {
            return PresentationType.backgroundRight;
        } else if (presentationType.equals(PresentationType.foregroundRight.name())) {
            return PresentationType.foregroundRight;
        } else if (presentationType.equals(PresentationType.pushInFromRight.name())) {
            return PresentationType.pushInFromRight;
        } else {
            // unknown values fall back to the default
            return PresentationType.foregroundLeft;
        }
    }

    @Override
    public final void lockGestures() {
        setGestureLocked(true);
    }

    @Override
    public final void attachView(BackgroundMenuView backgroundMenuView, BackgroundMenuPresenter backgroundMenuPresenter) {
        // Links view and presenter in both directions and keeps the presenter for later calls.
        backgroundMenuView.setPresenter(backgroundMenuPresenter);
        backgroundMenuPresenter.attachView(backgroundMenuView);
        presenter = backgroundMenuPresenter;
    }

    @Override
    public final void selectView(String internalIdentifier) {
        if (TextUtils.isEmpty(internalIdentifier)) {
            internalIdentifier = defaultIdentifier;
        }

        // A known menu is shown in the drawer and opened. An unknown identifier, or an id whose
        // webview is gone or not an SGDrawerWebView, closes the drawer.
        Long webViewId = webViewIds.get(internalIdentifier);
        SGDrawerWebView targetWebView = null;
        if (webViewId != null) {
            SGWebView sgWebView = AppControllers.getCurrentActivity().controllerFactory.webViewLoader.getWebView(webViewId);
            // Assure that there is a menu with the identifier specified
            if (sgWebView != null && sgWebView instanceof SGDrawerWebView) {
                targetWebView = (SGDrawerWebView) sgWebView;
            }
        }
        if (targetWebView != null) {
            presenter.openMenu(targetWebView, targetWebView.getPresentationType());
        } else {
            presenter.closeMenu(null);
        }
    }

    @Override
    public final void applyPresentationType(String internalIdentifier, String presentationType) {

        PresentationType parsedPresentationType = parsePresentationType(presentationType);

        if (TextUtils.isEmpty(internalIdentifier)) {
            internalIdentifier = defaultIdentifier;
        }

        // An unknown identifier is ignored without error.
        Long webViewId = webViewIds.get(internalIdentifier);
        if (webViewId != null) {
            SGWebView sgWebView = AppControllers.getCurrentActivity().controllerFactory.webViewLoader.getWebView(webViewId);
            // Assure that there is a menu with the identifier specified
            if (sgWebView != null && sgWebView instanceof SGDrawerWebView) {
                SGDrawerWebView drawerWebView = (SGDrawerWebView) sgWebView;
                presenter.openMenu(drawerWebView, parsedPresentationType);
            }
        }
    }

    @Override
    public final void loadMenu(String internalIdentifier, String src, String presentationType, String openMode) {
        String targetIdentifier = internalIdentifier;
        if (TextUtils.isEmpty(targetIdentifier)) {
            targetIdentifier = defaultIdentifier;
        }

        Long webViewId = webViewIds.get(targetIdentifier);

        SGDrawerWebView targetWebView;

        // Scenario 1: Creating a new menu
        if (webViewId == null) {
            targetWebView = new SGDrawerWebView(AppControllers.getCurrentActivity());
            targetWebView.setIdentifier(targetIdentifier);
            AppControllers.getCurrentActivity().controllerFactory.webViewLoader.setupWebView(targetWebView, "backgroundMenu", src);
            targetWebView.setCloseViewListener(this);
        }
        // Scenario 2: Reusing an existing menu
        else {
            SGWebView sgWebView = AppControllers.getCurrentActivity().controllerFactory.webViewLoader.getWebView(webViewId);
            // Assure that there is a menu with the identifier specified
            if (sgWebView == null || !(sgWebView instanceof SGDrawerWebView)) {
                throw new IllegalStateException("target view: " + internalIdentifier + " is not exist in SgWebViewHandlerGeneral or null");
            }
            targetWebView = (SGDrawerWebView) sgWebView;
            targetWebView.setSource(src);
        }

        // Set on both new and reused menus.
        targetWebView.setWebViewBackgroundColorListener(presenter);

        // API URLs go through the web view bridge, and other sources load directly.
        if (SourceUtil.isApiUrl(src)) {
            AppControllers.getCurrentActivity().controllerFactory.webViewBridge.load(targetWebView, src);
        } else {
            targetWebView.loadUrl(src);
        }

        // Gestures are unlocked only for screenEdge. A null open mode locks them.
        targetWebView.setGestureLocked(!TextUtils.equals(openMode, OpenMode.screenEdge.name()));
        targetWebView.setPresentationType(parsePresentationType(presentationType));

        // Store the webview id mapped to its internal identifier
        webViewIds.put(targetIdentifier, targetWebView.getUniqueId());

        // The presenter is told only after source, lock and presentation type are set.
        presenter.setDefaultWebView(targetWebView);
    }

    @Override
    public final void applyConfig(Map<String, Object> config) {
        // Width values must be Doubles, as decoded JSON numbers are, or the cast throws. intValue
        // truncates, so 280.9 gives 280. Other keys are ignored.
        Set<String> keys = config.keySet();

        // go through all keys
        for (String currentKey : keys) {

            if (currentKey.equals("backgroundMenuWidth")) {
                // allowed values are integers
                int backgroundMenuWidth = ((Double) config.get("backgroundMenuWidth")).intValue();
                presenter.setMenuWidth(backgroundMenuWidth);
            }// else: ignore
        }
    }

    @Override
    public final void setGestureLocked(boolean isLocked) {
        presenter.setGestureLocked(isLocked);
    }

    @Override
    public final void checkMenuState() {
        isMenuOpen();
    }

    @Override
    public final void unlockGestures() {
        setGestureLocked(false);
    }

    @Override
    public final boolean isMenuOpen() {
        return presenter.isMenuOpen();
    }

    /**
     * A menu page asked to close its view: the drawer is closed.
     */
    @Override
    public final void onCloseView() {
        presenter.closeMenu(null);
    }

    /**
     * The menu has no title of its own. A null title, as opening the scanner sets, closes the
     * drawer so that the scanner is not covered.
     */
    public final void setTitle(String title) {
        if (title == null && presenter != null) {
            presenter.closeMenu(null);
        }
    }

    /**
     * @param enabled false once the splash screen is hidden and back presses reach the pages
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Asked on every back press, which is swallowed while this returns true: while the menu is
     * enabled, and when the press closes an open drawer.
     */
    public final boolean isEnabled() {
        return enabled || (presenter != null && presenter.onBackPressed());
    }
}
