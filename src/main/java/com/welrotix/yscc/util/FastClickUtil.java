/*
 * Rejects clicks that arrive within 300 ms of the last accepted one, using a lazily created shared
 * instance. The last accepted time is static, so every caller shares one timer.
 */
package com.welrotix.yscc.util;

public class FastClickUtil {
    private static long lastClickTime;
    private static int spaceTime=300;//*ms毫秒,300毫秒内为快速点击
    private static FastClickUtil fcu;

    public static FastClickUtil getInstance() {
        if (fcu==null){
            fcu = new FastClickUtil();
        }
        return fcu;
    }

    public boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long  timeD = currentTime - lastClickTime;
        // lastClickTime is updated only when a click is accepted. A gap of zero or less, such as
        // after the clock moves back, counts as not fast.
        if (0 < timeD && timeD < spaceTime) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
