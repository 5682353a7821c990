/*
 * A lazily created, process-wide singleton checks one runtime permission at a time and, when it is
 * missing, asks the current activity to request it. The listener is parked in listeners under the
 * request code so the activity's permission-result handling can find it later; this class only
 * ever adds entries.
 */
package com.telbero.android.lib.controller.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.telbero.android.app.AppControllers;
import com.telbero.android.app.SGAbstractApplication;

/**
 * Checks and requests the app's runtime permissions. The current activity reports the result of
 * a request to the listener kept under its request code.
 */
public final class PermissionController {

    private static PermissionController instance;

    /**
     * The listeners of the pending requests, by request code.
     */
    public final SparseArray<PermissionListener> listeners = new SparseArray<PermissionListener>();

    private PermissionController() {
    }

    /**
     * The method is synchronized so that two threads calling at once cannot each create an
     * instance.
     */
    public static synchronized PermissionController getInstance() {
        if (instance == null) {
            instance = new PermissionController();
        }
        return instance;
    }

    /**
     * True when the permission is granted. Otherwise the permission is requested from the current
     * activity, the listener is kept under the request code, and false is returned.
     */
    public boolean checkPermission(String permission, int requestCode, PermissionListener listener) {
        Context context = SGAbstractApplication.getContext();
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The listener is stored before the request is issued; a later request with the same code
        // replaces the earlier listener.
        listeners.put(requestCode, listener);
        Activity activity = AppControllers.getCurrentActivity();
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
