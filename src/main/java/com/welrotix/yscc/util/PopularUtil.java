/*
 * Builds the entrance and exit animations for popups. Each call creates a new Animation, so two
 * views never share one running instance.
 */
package com.welrotix.yscc.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 弹窗动画
 */
public class PopularUtil {
    /**
     * Entrance of a popup's content: grows from 80% and fades in.
     */
    public static Animation buildAnimation() {
        // true makes both children share the set's interpolator, and the duration set on the set
        // applies to both.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(300);
        return set;
    }

    public static Animation dismissAnimation() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        return animation;
    }
}
