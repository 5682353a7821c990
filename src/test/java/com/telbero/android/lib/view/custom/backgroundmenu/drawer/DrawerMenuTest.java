/*
 * Drives the drawer menu controller on a full smartphone activity, loading menu pages by
 * identifier and opening them with selectView or with commands. Opening and closing the drawer run
 * as animations, so after each step the tests call frames() to advance the main looper and draw
 * the window before checking the drawer layout. The tests also cover how back presses interact
 * with an open menu and with the splash screen, which swallows back until it is hidden.
 */
package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.app10810.R;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.view.SGActivitySmartphone;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {

    private SGActivityAbstract activity;

    private DrawerMenuController menu;

    private SGDrawerView view;

    @Before
    public void setUp() {
        // The smartphone activity supplies the real layout containing viewDrawer and the
        // controller factory that owns the drawer menu.
        activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
        menu = activity.controllerFactory.drawerMenu;
        view = activity.findViewById(R.id.viewDrawer);
    }

    /** Runs the main looper and draws the screen, frame by frame, as the drawer's slide needs. */
    private void frames() {
        // Drawing into a 480 by 800 bitmap makes layout and drawing run. 20 frames of 50 ms give
        // one second of looper time for the slide.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void selectedMenuOpensOnItsSideAndBackClosesItOnceTheSplashIsGone() {
        // The menu is loaded with an empty identifier, yet selectView("primary") opens it below.
        // "foregroundRight" places it on the right.
        menu.loadMenu("", "https://pages.test/menu.html", "foregroundRight", "screenEdge");
        // Loading alone puts the menu's web view into the drawer container, before anything is
        // selected.
        assertEquals(1, view.drawerContainer.getChildCount());
        assertEquals("https://pages.test/menu.html", ((SGDrawerWebView) view.drawerContainer.getChildAt(0)).getUrl());

        menu.selectView("primary");
        frames();
        assertTrue(view.drawerLayout.isDrawerOpen(Gravity.RIGHT));
        assertTrue(menu.isMenuOpen());

        // The splash screen must be hidden first, or back would be swallowed, as
        // backIsSwallowedUntilTheSplashScreenIsHidden shows.
        activity.hideSplashScreen(null);
        activity.onBackPressed();
        frames();
        assertFalse(menu.isMenuOpen());
        assertFalse(view.drawerLayout.isDrawerOpen(Gravity.RIGHT));
        // With a menu open, back closes the menu and does not finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anotherMenuWaitsUntilTheOpenOneHasClosed() {
        // The open mode may be null. After selection, the content container still holds exactly
        // one view.
        menu.loadMenu("left", "https://pages.test/left.html", "backgroundLeft", null);
        menu.loadMenu("right", "https://pages.test/right.html", "pushInFromRight", null);
        menu.selectView("left");
        frames();
        assertTrue(view.drawerLayout.isDrawerOpen(Gravity.LEFT));
        assertEquals(1, view.contentContainer.getChildCount());

        // Selecting another menu while one is open must first close the left drawer, then put the
        // right menu's page into the drawer container and open it.
        menu.selectView("right");
        frames();
        assertFalse(view.drawerLayout.isDrawerOpen(Gravity.LEFT));
        assertTrue(view.drawerLayout.isDrawerOpen(Gravity.RIGHT));
        assertEquals("https://pages.test/right.html", ((SGDrawerWebView) view.drawerContainer.getChildAt(0)).getUrl());

        // An identifier with no loaded menu closes the open menu and opens nothing.
        menu.selectView("unknown");
        frames();
        assertFalse(menu.isMenuOpen());
    }

    @Test
    public void backIsSwallowedUntilTheSplashScreenIsHidden() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.hideSplashScreen(null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private void perform(String commands) {
        // Commands go through the shared handler with a null web view, as if sent without a page,
        // and frames() then lets the drawer settle.
        SGCommandHandler.getInstance().performCommands(new Gson().<List<Map<String, Object>>>fromJson(commands,
                new TypeToken<List<Map<String, Object>>>() {
                }.getType()), null);
        frames();
    }

    @Test
    public void menusAreLoadedAndOpenedByCommands() {
        perform("[{name: 'loadMenu', params: {identifier: 'primary', src: 'https://pages.test/menu.html',"
                + " presentationType: 'foregroundLeft', openMode: 'screenEdge'}},"
                + " {name: 'loadMenu', params: {identifier: 'account', src: 'https://pages.test/account.html',"
                + " presentationType: 'foregroundRight'}}, {name: 'selectView', params: {identifier: 'account'}}]");
        assertTrue(view.drawerLayout.isDrawerOpen(Gravity.RIGHT));
        SGDrawerWebView account = (SGDrawerWebView) view.drawerContainer.getChildAt(0);
        assertEquals("https://pages.test/account.html", account.getUrl());

        // Calling the page's close listener directly must close the menu.
        account.closeViewListener.onCloseView();
        frames();
        assertFalse(menu.isMenuOpen());

        // selectView without an identifier is expected to open the first loaded menu, "primary" on
        // the left. applyConfig runs first, so the drawer container is 300 wide once open.
        perform("[{name: 'applyConfig', params: {backgroundMenuWidth: 300}}, {name: 'selectView', params: {}}]");
        assertTrue(view.drawerLayout.isDrawerOpen(Gravity.LEFT));
        assertEquals("https://pages.test/menu.html", ((SGDrawerWebView) view.drawerContainer.getChildAt(0)).getUrl());
        assertEquals(300, view.drawerContainer.getWidth());
    }
}
