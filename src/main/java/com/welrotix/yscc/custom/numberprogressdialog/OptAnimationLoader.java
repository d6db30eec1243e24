/*
 * Loads an animation resource by id through AnimationUtils, which throws
 * Resources.NotFoundException for an unknown id.
 */
package com.welrotix.yscc.custom.numberprogressdialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class OptAnimationLoader {
    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
