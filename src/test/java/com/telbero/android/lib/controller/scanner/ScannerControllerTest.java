package com.telbero.android.lib.controller.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.telbero.android.lib.view.scanner.CameraScanner;
import com.telbero.android.lib.view.scanner.ScannerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class ScannerControllerTest {

    @Test
    public void presentRunsTheCameraAndClearingTheModeReleasesIt() {
        ScannerController controller = new ScannerController();
        controller.overlayContainer = new FrameLayout(RuntimeEnvironment.getApplication());
        controller.scannerFragment = new ScannerFragment();
        controller.scannerFragment.prepare();
        controller.scannerFragment.attachContext(RuntimeEnvironment.getApplication());

        controller.present(false, controller.scannerFragment.getContainer());
        CameraScanner scanner = controller.cameraScanner;
        assertTrue(controller.isVisible);
        assertNotNull(scanner.camera);
        assertTrue(controller.capturePending);
        assertEquals(View.VISIBLE, controller.overlayContainer.getVisibility());

        controller.setMode(null);
        assertFalse(controller.isVisible);
        assertFalse(controller.capturePending);
        assertNull(scanner.camera);
        assertEquals(0, controller.overlayContainer.getChildCount());
    }
}
