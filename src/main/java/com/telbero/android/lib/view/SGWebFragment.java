/*
 * Support-library fragment that holds a web view, its layout, and a source URL and target tab read
 * from its arguments, and sets up its own transition animations. The four anim fields default to
 * slide animations.
 */
package com.telbero.android.lib.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.telbero.android.lib.AnimationResources;
import com.telbero.android.lib.common.ActivityHost;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.view.custom.SGWebView;

import java.lang.reflect.Field;

public class SGWebFragment extends android.support.v4.app.Fragment implements ActivityHost {

    public SGWebView webView;

    public RelativeLayout layout;

    String tag = this.getClass().getSimpleName();

    public SGActivityAbstract activity;

    public int enterAnim = AnimationResources.sg_slide_in_right;

    public int exitAnim = AnimationResources.sg_slide_out_left;

    public int popEnterAnim = AnimationResources.sg_slide_in_left;

    public int popExitAnim = AnimationResources.sg_slide_out_right;

    SGWebFragment parentFragment = null;

    protected boolean animationEnabled = false;

    public String sourceUrl = null;

    protected String targetTab = null;

    /**
     * -1 means no scaling; onCreateAnimation changes the duration only when this is above zero.
     */
    protected float animationDurationScale = -1;

    private boolean backEnabled = true;

    private boolean menuEnabled = true;

    public static void prepareTransitions() {
    }

    /**
     * Each field is overwritten only when its key is present, so a missing key or a null bundle
     * keeps the earlier value.
     */
    public void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("src")) {
                sourceUrl = arguments.getString("src");
            }
            if (arguments.containsKey("targetTab")) {
                targetTab = arguments.getString("targetTab");
            }
        }
    }

    public final SGWebView getWebView() {
        return webView;
    }

    public final int getEnterAnim() {
        return enterAnim;
    }

    public final int getPopExitAnim() {
        return popExitAnim;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        LocalLogger.info(tag, "call onCreateAnimation: " + this.toString());
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        // When the base class supplies no animation, the resource id in nextAnim is loaded; an id
        // of 0 means there is none to load.
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }
        if (animation != null) {
            // A hardware layer is kept while the animation runs; SGAnimationListener removes it
            // when the animation ends.
            this.getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);


            if (this.animationDurationScale > 0.0f) {
                // Multiplies and then truncates: a 300 ms animation with scale 0.5 becomes 150 ms,
                // and 1.5 turns 333 ms into 499 ms.
                final long newDuration = (long) ((double) animation.getDuration() * this.animationDurationScale);
                animation.setDuration(newDuration);
            }
            // The listener relays start and end to parentFragment's web view and checks that the
            // activity is still alive first.
            animation.setAnimationListener(new SGAnimationListener(this));
        }
        return animation;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the child fragment manager via reflection once the fragment is detached
        try {
            // Looks up the private field on the support-library Fragment class. If the field is
            // not found, the exception is only printed, so onDetach still returns normally.
            Field childFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManagerField.setAccessible(true);
            childFragmentManagerField.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
