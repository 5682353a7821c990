/*
 * Hosts the drawer-based background menu. setup receives the drawer layout and its three
 * containers and locks the drawer closed; every later call works on those references. Each
 * presentation type moves the given web view into either the drawer container (foreground and
 * pushing) or the content container (background), and installs its own drawer listener. Position
 * and width calls edit the layout params of the drawer and content containers together, so the two
 * stay on the same side and at the same width. scheduleRefresh queues work on a handler bound to
 * the thread that built the view.
 */
package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.telbero.android.lib.RDrawable;
import com.telbero.android.lib.controller.display.DensityConverter;

public class SGDrawerView extends FrameLayout implements com.telbero.android.lib.view.custom.backgroundmenu.contract.BackgroundMenuView

{

    /**
     * Handler used to post work for this view.
     */
    private Handler handler;

    /**
     * These four references stay null until setup runs, and the menu methods use them without a
     * check, so setup must be called first.
     */
    SGDrawerLayout drawerLayout;
    ViewGroup drawerContainer;
    ViewGroup backgroundContainer;
    ViewGroup contentContainer;

    /**
     * The presenter attached to this view, if any.
     */
    com.telbero.android.lib.view.custom.backgroundmenu.contract.BackgroundMenuPresenter presenter;

    /**
     * Each constructor uses the no-argument Handler constructor, which binds the handler to the
     * looper of the constructing thread, so posted refreshes run on that thread.
     */
    public SGDrawerView(Context context) {
        super(context);
        handler = new Handler();
    }

    public SGDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
    }

    public SGDrawerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new Handler();
    }

    /**
     * Posts a refresh task for this view on the handler.
     */
    @Override
    public final void scheduleRefresh() {
        // Each call posts a new RefreshRunnable holding this view, and posts are not merged, so
        // two calls queue two refreshes.
        handler.post(new RefreshRunnable(this));
    }

    public final void setup(SGDrawerLayout drawerLayout, ViewGroup backgroundContainer, ViewGroup drawerContainer, ViewGroup contentContainer) {
        this.drawerLayout = drawerLayout;
        this.backgroundContainer = backgroundContainer;
        this.drawerContainer = drawerContainer;
        this.contentContainer = contentContainer;
        // Starts locked closed, so the drawer cannot be swiped open until setGestureLocked(false)
        // unlocks it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public final void closeMenu() {
        // The side comes from the drawer container's gravity: only Gravity.RIGHT selects the right
        // edge, and any other value is handled as the left drawer. The open check skips drawers
        // that are already closed.
        if (((DrawerLayout.LayoutParams) drawerContainer.getLayoutParams()).gravity == Gravity.RIGHT) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        } else {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
        }
    }

    @Override
    public void setBackgroundPresentationType(WebView webView) {
        // A transparent scrim keeps the content from being dimmed while the drawer moves.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        // Both containers are emptied first because addView fails for a web view that still has a
        // parent; here the web view goes behind the drawer, into the content container.
        drawerContainer.removeAllViews();
        contentContainer.removeAllViews();
        contentContainer.addView(webView);
        // setDrawerListener replaces the listener from any earlier presentation type, so only the
        // listener of the current type is active.
        drawerLayout.setDrawerListener(new DrawerBringToFrontListener(this));
    }

    @Override
    public void setContainerBackgroundColor(int color) {
        drawerContainer.setBackgroundColor(color);
    }

    @Override
    public void setForegroundPresentationType(WebView webView) {
        // Default drawer shadow
        drawerLayout.setDrawerShadow(RDrawable.drawer_shadow, GravityCompat.START);
        // Emptying both containers frees the web view from its previous parent before addView, and
        // bringToFront then lifts the drawer container above the content.
        contentContainer.removeAllViews();
        drawerContainer.removeAllViews();
        drawerContainer.addView(webView);
        drawerContainer.bringToFront();
        // The foreground listener replaces any background or slide listener that was set before.
        drawerLayout.setDrawerListener(new DrawerStateListener(this));
    }

    @Override
    public void setGestureLocked(boolean isLocked) {
        // Locked closed only blocks swiping open; the programmatic open and close calls still
        // work.
        if (isLocked) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void setLeftPosition() {
        // Both containers get the same gravity so the content lines up with the drawer side. The
        // content container's params must be FrameLayout.LayoutParams, or this cast fails.
        DrawerLayout.LayoutParams newParams = (DrawerLayout.LayoutParams) drawerContainer.getLayoutParams();
        newParams.gravity = Gravity.LEFT;
        drawerContainer.setLayoutParams(newParams);
        LayoutParams newContentParams = (LayoutParams) contentContainer.getLayoutParams();
        newContentParams.gravity = Gravity.LEFT;
        contentContainer.setLayoutParams(newContentParams);
    }

    @Override
    public void setPresenter(com.telbero.android.lib.view.custom.backgroundmenu.contract.BackgroundMenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPushingPresentationType(WebView webView) {
        // Like the foreground type, this puts the web view in the drawer on top, but with an
        // undimmed scrim and a slide listener in place of the state listener.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        contentContainer.removeAllViews();
        drawerContainer.removeAllViews();
        drawerContainer.addView(webView);
        drawerContainer.bringToFront();
        drawerLayout.setDrawerListener(new DrawerSlideListener(this));
    }

    @Override
    public void setRightPosition() {
        // Mirrors setLeftPosition, with both containers moved to the right edge.
        DrawerLayout.LayoutParams newParams = (DrawerLayout.LayoutParams) drawerContainer.getLayoutParams();
        newParams.gravity = Gravity.RIGHT;
        drawerContainer.setLayoutParams(newParams);
        LayoutParams newContentParams = (LayoutParams) contentContainer.getLayoutParams();
        newContentParams.gravity = Gravity.RIGHT;
        contentContainer.setLayoutParams(newContentParams);
    }

    @Override
    public void setWidth(int widthInDp) {
        DrawerLayout.LayoutParams newParams = (DrawerLayout.LayoutParams) drawerContainer.getLayoutParams();
        // The chained assignment stores the converted pixel width in the drawer params and keeps
        // it for the content container, so both containers use one value computed once.
        int widthInPx = newParams.width = DensityConverter.dpToPx(widthInDp, getContext());
        drawerContainer.setLayoutParams(newParams);
        LayoutParams newContentParams = (LayoutParams) contentContainer.getLayoutParams();
        newContentParams.width = widthInPx;
        contentContainer.setLayoutParams(newContentParams);
    }
}
