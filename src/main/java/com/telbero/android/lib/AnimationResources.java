/*
 * Copies each animation id of the library's R class into a public constant of the same name, so
 * each constant always equals its R entry.
 */
package com.telbero.android.lib;

/**
 * The ids of the library's animations.
 */
public final class AnimationResources {

    /**
     * Each constant is only as valid as the R entry it copies: renaming or removing an animation
     * resource breaks compilation here.
     */
    public static final int sg_fade_in = R.anim.sg_fade_in;
    public static final int sg_fade_out = R.anim.sg_fade_out;
    public static final int sg_pull_down_in = R.anim.sg_pull_down_in;
    public static final int sg_pull_down_out = R.anim.sg_pull_down_out;
    public static final int sg_push_up_in = R.anim.sg_push_up_in;
    public static final int sg_push_up_out = R.anim.sg_push_up_out;
    public static final int sg_slide_in_from_bottom = R.anim.sg_slide_in_from_bottom;
    public static final int sg_slide_in_left = R.anim.sg_slide_in_left;
    public static final int sg_slide_in_right = R.anim.sg_slide_in_right;
    public static final int sg_slide_out_left = R.anim.sg_slide_out_left;
    public static final int sg_slide_out_left_half = R.anim.sg_slide_out_left_half;
    public static final int sg_slide_out_right = R.anim.sg_slide_out_right;
    public static final int sg_slide_out_right_half = R.anim.sg_slide_out_right_half;
    public static final int sg_slide_out_to_bottom = R.anim.sg_slide_out_to_bottom;

    /**
     * The private constructor keeps this a holder of constants that is never instantiated.
     */
    private AnimationResources() {
    }
}
