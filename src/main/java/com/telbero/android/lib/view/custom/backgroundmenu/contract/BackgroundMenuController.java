package com.telbero.android.lib.view.custom.backgroundmenu.contract;

import com.telbero.android.lib.controller.base.BaseController;

import java.util.Map;

/**
 * Menus are addressed by internal identifier, and presentation type and open mode arrive as
 * strings. In DrawerMenuController, an empty identifier maps to "primary", and an unknown
 * presentation type falls back to foregroundLeft. Any open mode other than screenEdge locks
 * gestures for that menu.
 */
public interface BackgroundMenuController extends BaseController {

    /**
     * @param backgroundMenuView - An instance of BackgroundMenuView which will be used as a view
     *            for this Controller.
     * @param backgroundMenuPresenter - An instance of BackgroundMenuPresenter which will be used as
     *            a Presenter for this Controller.
     */
    void attachView(BackgroundMenuView backgroundMenuView, BackgroundMenuPresenter backgroundMenuPresenter);

    /**
     * @param internalIdentifier - An internal identifier to identify the background menu.
     */
    void selectView(String internalIdentifier);

    /**
     * Applies the presentation type to the menu, specified by the internalIdentifier.
     * 
     * @param internalIdentifier - The internal identifier of the target menu.
     * @param presentationType - The new presentation type as string, to be parsed to
     *            PresentationType.
     */
    void applyPresentationType(String internalIdentifier, String presentationType);

    /**
     * Loads a new menu into the menu component.
     * 
     * @param internalIdentifier - A view identifier which is used to reference the view from
     *            javascript
     * @param src - The source to load into the menu.
     * @param presentationType - The presentation type as string, to be parsed to PresentationType.
     * @param openMode - The open mode as string, compared against OpenMode.
     */
    void loadMenu(String internalIdentifier, String src, String presentationType, String openMode);

    /**
     * Applies a given configuration to the menu. This config can be a global or a menu-specific
     * config.
     * 
     * @param config - The config to be applied to the menu. Currently the only supported value here
     *            is the "backgroundMenuWidth", which specifies the width of the menu in dp.
     */
    void applyConfig(Map<String, Object> config);

    /**
     * Applies the lock state to the menu. If locked, the menu cannot be opened by gestures.
     * 
     * @param isLocked - Indicates whether the menu is currently locked or not.
     */
    void setGestureLocked(boolean isLocked);

    /**
     * Checks if a menu is open right now.
     * 
     * @return Returns a boolean value, indicating whether a menu is open or not
     */
    boolean isMenuOpen();

}
