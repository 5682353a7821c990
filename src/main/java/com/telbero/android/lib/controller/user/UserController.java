/*
 * Callback told of each page change, with its URL, tab and sgsTag.
 */
package com.telbero.android.lib.controller.user;

/**
 * Keeps track of the page the user is on.
 */
public interface UserController {

    void setPage(String url, String tab, String sgsTag);
}
