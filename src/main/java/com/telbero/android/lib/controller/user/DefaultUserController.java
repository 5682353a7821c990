/*
 * Default UserController that keeps only the URL, in the static AppConfig.activeWebPage. tab and
 * sgsTag are ignored, and each call overwrites the previous page.
 */
package com.telbero.android.lib.controller.user;

import com.telbero.android.lib.util.AppConfig;

/**
 * Makes the user's current page the active web page that each request to the server names.
 */
public final class DefaultUserController implements UserController {

    @Override
    public void setPage(String url, String tab, String sgsTag) {
        AppConfig.activeWebPage = url;
    }
}
