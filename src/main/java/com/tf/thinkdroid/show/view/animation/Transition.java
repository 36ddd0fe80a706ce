/*
 * Bundles the four animations used when paging between slides: the entering and leaving animation
 * for forward and for backward moves. create chooses them by type, loading XML animation resources
 * for type 1 or building 3D rotations for type 2, and the getters hand them out. For any other
 * type all four are null.
 */
package com.tf.thinkdroid.show.view.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tf.thinkdroid.sg.R;

public final class Transition {

    private final Animation nextVisible;
    private final Animation prevVisible;
    private final Animation nextGone;
    private final Animation prevGone;

    /**
     * The array order is next-visible, next-gone, previous-visible, previous-gone, the same order
     * create fills it in.
     */
    private Transition(Animation[] animations) {
        nextVisible = animations[0];
        nextGone = animations[1];
        prevVisible = animations[2];
        prevGone = animations[3];
    }

    public static Transition create(Context context, int type, int width, int height) {
        Animation[] animations = new Animation[4];

        switch (type) {
            case 1:
                animations[0] = createFromXML(context, R.anim.show_slide_in_right);
                animations[1] = createFromXML(context, R.anim.show_slide_out_left);
                animations[2] = createFromXML(context, R.anim.show_slide_in_left);
                animations[3] = createFromXML(context, R.anim.show_slide_out_right);
                break;
            case 2:
                animations[0] = createCubeAnimation(true, true, width, height);
                animations[1] = createCubeAnimation(true, false, width, height);
                animations[2] = createCubeAnimation(false, true, width, height);
                animations[3] = createCubeAnimation(false, false, width, height);
                break;
        }

        return new Transition(animations);
    }

    /**
     * Entering views rotate from ±130 to 0 and leaving views from 0 to ∓130, pivoting on the left
     * or right edge at half height with a depth equal to the width. Forward, the incoming view
     * starts at 130 on the right edge and the outgoing one ends at -130 on the left; backward
     * mirrors the signs and edges. reverse is false only for entering views.
     */
    private static Animation createCubeAnimation(boolean isNext, boolean isVisible, float width, float height) {
        float from;
        float to;
        float depthZ;
        boolean reverse = true;

        float centerX;
        float centerY = height / 2f;

        if (isNext) {
            if (isVisible) {
                from = 130;
                to = 0;
                depthZ = width;
                centerX = width;
                reverse = false;
            } else {
                from = 0;
                to = -130;
                depthZ = width;
                centerX = 0;
            }
        } else {
            if (isVisible) {
                from = -130;
                to = 0;
                depthZ = width;
                centerX = 0;
                reverse = false;
            } else {
                from = 0;
                to = 130;
                depthZ = width;
                centerX = width;
            }
        }
        Rotate3dAnimation animation = new Rotate3dAnimation(from, to, centerX, centerY, depthZ, reverse);
        // Duration is in milliseconds.
        animation.setDuration(500);

        return animation;
    }

    private static Animation createFromXML(Context context, int animationResId) {
        return AnimationUtils.loadAnimation(context, animationResId);
    }

    /**
     * Animation to hide the current content when moving to the next one.
     * @return <code>Animation</code>.
     */
    public Animation getNextGone() {
        return nextGone;
    }

    /**
     * Animation to show the next content.
     * @return <code>Animation</code>.
     */
    public Animation getNextVisible() {
        return nextVisible;
    }

    /**
     * Animation to hide the current content when moving to the previous one.
     * @return <code>Animation</code>.
     */
    public Animation getPreviousGone() {
        return prevGone;
    }

    /**
     * Animation to show the previous content.
     * @return <code>Animation</code>.
     */
    public Animation getPreviousVisible() {
        return prevVisible;
    }
}
