/*
 * Opens the drawer on the side that the container's layout gravity names, so opening follows
 * whichever side was set last.
 */
package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

/**
 * Opens the drawer on the side given by the drawer container's gravity, as closeMenu closes it.
 * Anything other than RIGHT is treated as LEFT.
 */
final class RefreshRunnable implements Runnable {
    /**
     * Package-visible so that drawerContainer and drawerLayout can be read when the runnable runs.
     */
    final SGDrawerView drawerView;

    RefreshRunnable(final SGDrawerView drawerView) {
        this.drawerView = drawerView;
    }

    @Override
    public void run() {
        // The test is strict equality, so a gravity such as RIGHT combined with CENTER_VERTICAL,
        // or END, is not equal to RIGHT and opens the LEFT drawer.
        if (((DrawerLayout.LayoutParams) drawerView.drawerContainer.getLayoutParams()).gravity == Gravity.RIGHT) {
            drawerView.drawerLayout.openDrawer(Gravity.RIGHT);
        } else {
            drawerView.drawerLayout.openDrawer(Gravity.LEFT);
        }
    }
}
