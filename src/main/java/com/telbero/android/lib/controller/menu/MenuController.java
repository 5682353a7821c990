package com.telbero.android.lib.controller.menu;

/**
 * The app-wide menu controller (AppControllers.menuController). It holds no state of its own: the
 * menu bar and the drawer are run by each activity.
 */
public final class MenuController {
}
