/*
 * Checks PermissionController against a Robolectric HostActivity. When the permission is granted,
 * checkPermission returns true at once. Otherwise it returns false, stores the listener under the
 * request code and asks the activity for the permission. Answers delivered through the activity's
 * onRequestPermissionsResult reach that listener as a single boolean. The controller comes from
 * getInstance, so state stored by one call is visible to the next.
 */
package com.telbero.android.lib.controller.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.telbero.android.lib.view.HostActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionControllerTest {

    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Each listener call appends its boolean, so the list records the answers in the order they
     * arrived.
     */
    private final List<Boolean> results = new ArrayList<>();

    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onPermissionResult(boolean hasPermissions) {
            results.add(hasPermissions);
        }
    };

    @Test
    public void missingPermissionIsRequestedAndTheAnswerReachesTheListener() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        PermissionController controller = PermissionController.getInstance();

        // A denied permission makes checkPermission return false and keep the listener under code
        // 5 until an answer arrives.
        assertFalse(controller.checkPermission(LOCATION, 5, listener));
        assertSame(listener, controller.listeners.get(5));
        // The shadow records the request, so its code and permission can be compared with what was
        // passed in.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(5, request.requestCode);
        assertEquals(LOCATION, request.requestedPermissions[0]);

        // Two answers under the same code both reach the listener, so it stays registered after
        // the first one.
        activity.onRequestPermissionsResult(5, new String[]{LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(5, new String[]{LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(false, true), results);
    }

    @Test
    public void grantedPermissionIsNotRequested() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);

        // A granted permission returns true without making a request or storing a listener under
        // code 6.
        assertTrue(PermissionController.getInstance().checkPermission(LOCATION, 6, listener));
        assertNull(PermissionController.getInstance().listeners.get(6));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
