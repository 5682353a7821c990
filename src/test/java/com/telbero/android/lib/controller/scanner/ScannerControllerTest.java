/*
 * Runs the openScanner command from a page in a smartphone activity and follows the scanner until
 * back closes it. The overlay's first child holds the camera preview at index 0 and the scanner's
 * own web view at index 1. Once that page finishes loading, it receives the eventParams given to
 * openScanner. Commands from the scanner page then act on the preview's camera and on the
 * controller's capture state. Back removes the overlay and unregisters the page without finishing
 * the activity.
 */
package com.telbero.android.lib.controller.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.scanner.CameraScanner;
import com.telbero.android.view.SGActivitySmartphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class ScannerControllerTest {

    @Test
    public void scannerShowsItsPageOverThePreviewWhichDrivesItUntilBackClosesBoth() {
        SGActivityAbstract activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
        activity.hideSplashScreen(null);
        SGWebView opener = activity.controllerFactory.webViewLoader.setupWebView(new SGWebView(activity), "content", null);
        opener.javascriptInterface.performCommands("[{name: 'openScanner', params: {src: 'https://pages.test/scanner.html',"
                + " eventParams: {mode: 'barcode'}, options: {barcodeRecognition: 'on', imageCapturing: 'on'}}}]");
        ScannerController controller = activity.controllerFactory.scannerController;
        ViewGroup container = (ViewGroup) activity.viewGroupOverlay.getChildAt(0);
        assertEquals(View.VISIBLE, activity.viewGroupOverlay.getVisibility());
        CameraScanner scanner = (CameraScanner) container.getChildAt(0);
        SGWebView page = (SGWebView) container.getChildAt(1);
        assertEquals("https://pages.test/scanner.html", page.getUrl());

        // Finishing the scanner page delivers the eventParams object that was passed to
        // openScanner.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        assertEquals("window.SG && SG.fireEvent(\"eventParams\",[{\"mode\":\"barcode\"}])",
                shadowOf(page).getLastEvaluatedJavascript());

        page.javascriptInterface.performCommands("[{name: 'setFlashMode', params: {mode: 'on'}}, {name: 'scannerCaptureImage',"
                + " params: {corrIdentifier: 'shot', width: 8, height: 8, format: 'jpg'}}]");
        // Flash mode "on" reaches the camera as torch, and the capture's corrIdentifier is kept as
        // captureEvent.
        assertEquals("torch", scanner.camera.getParameters().getFlashMode());
        assertEquals("shot", controller.captureEvent);
        page.javascriptInterface.performCommands("[{name: 'stopScanner', params: {}}]");
        // stopScanner releases the camera and leaves the scanner's camera field null.
        assertNull(scanner.camera);

        // The scanner consumes back: the activity keeps running, the controller becomes invisible,
        // the overlay empties and webViewLoader no longer holds the page.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(controller.isVisible);
        assertEquals(0, activity.viewGroupOverlay.getChildCount());
        assertFalse(activity.controllerFactory.webViewLoader.webViews.containsValue(page));
    }
}
