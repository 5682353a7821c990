package com.telbero.android.lib.view.scanner;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The scanner screen: the camera preview in a container that ScannerController presents in the
 * activity's scanner overlay. Arguments: "src", "eventParams", "animation".
 */
public final class ScannerFragment extends Fragment {

    public String src;

    public String eventParams;

    public String animation;

    public CameraScanner cameraScanner;

    private FrameLayout container;

    /**
     * Reads the arguments.
     */
    public void prepare() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            src = arguments.getString("src");
            eventParams = arguments.getString("eventParams");
            animation = arguments.getString("animation");
        }
    }

    /**
     * Builds the container with the camera preview.
     */
    public void attachContext(Context context) {
        container = new FrameLayout(context);
        cameraScanner = new CameraScanner(context);
        container.addView(cameraScanner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getContainer() {
        return container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return container;
    }
}
