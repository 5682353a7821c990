/*
 * Callback that receives the outcome of a permission request made through PermissionController.
 */
package com.telbero.android.lib.controller.permission;

/**
 * Told when a requested permission has been granted.
 */
public interface PermissionListener {

    void onPermissionResult(boolean hasPermissions);
}
