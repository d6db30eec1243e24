package com.welrotix.yscc.util;

import android.content.Context;

public class PhoneUtil {
    /**
     * dp转px, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values: 10 dp at density 2.625 is 26.25,
        // which gives 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
