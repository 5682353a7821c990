/*
 * Builds the scanner screen as a fragment whose view is made before any Android lifecycle call.
 * prepare reads the arguments; attachContext then builds a FrameLayout, with the camera preview at
 * the back and the scanner page's web view in front, and starts loading the page. attachContext
 * reads sourceUrl but never sets it, so prepare, through readArguments, has to run first.
 * onCreateView returns the built container, which is null if attachContext has not run. Once the
 * page finishes loading, it receives eventParams.
 */
package com.telbero.android.lib.view.scanner;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.controller.listener.PageLifecycleListener;
import com.telbero.android.lib.util.SourceUtil;
import com.telbero.android.lib.view.SGWebFragment;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scanner screen: the camera preview with the scanner's page ("src") over it, in a container
 * that ScannerController presents in the activity's scanner overlay. Arguments: "src",
 * "eventParams", "animation".
 */
public final class ScannerFragment extends SGWebFragment implements PageLifecycleListener {

    /**
     * JSON text, parsed only when the page finishes; null sends no params.
     */
    public String eventParams;

    /**
     * Read from the arguments, but not used in this class.
     */
    public String animation;

    /**
     * Created in attachContext; this class never opens or closes the camera.
     */
    public CameraScanner cameraScanner;

    private FrameLayout container;

    /**
     * Reads the arguments.
     */
    public void prepare() {
        readArguments();
        Bundle arguments = getArguments();
        if (arguments != null) {
            eventParams = arguments.getString("eventParams");
            animation = arguments.getString("animation");
        }
    }

    /**
     * Builds the container with the camera preview and the web view that loads the scanner's page
     * over it.
     */
    public void attachContext(Context context) {
        container = new FrameLayout(context);
        // The camera view is added first, and a FrameLayout draws its children in order, so the
        // web view sits on top of the preview.
        cameraScanner = new CameraScanner(context);
        container.addView(cameraScanner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The web view is built on the current activity taken from AppControllers, not on the
        // context passed in.
        activity = AppControllers.getCurrentActivity();
        webView = activity.controllerFactory.webViewLoader.setupWebView(new SGWebView(activity), "scanner", sourceUrl);
        // The listener is added before the load starts, so onPageFinished cannot be missed.
        webView.addPageListener(this);
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (SourceUtil.isApiUrl(sourceUrl)) {
            activity.controllerFactory.webViewBridge.load(webView, sourceUrl);
        } else {
            webView.loadUrl(sourceUrl);
        }
    }

    public FrameLayout getContainer() {
        return container;
    }

    /**
     * Hands the page its event params once it has loaded.
     */
    @Override
    public void onPageFinished(SGWebView view) {
        if (eventParams != null) {
            try {
                // Malformed eventParams text is logged, and the page gets no params.
                view.getEventCallHelper().setEventParams(new JSONObject(eventParams));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // No view is inflated here; the container that attachContext built is returned as it is.
        return container;
    }
}
