/*
 * Writes error-level log lines under the tag yscc through one lazily created shared instance.
 * String.valueOf turns a null message into the text null.
 */
package com.welrotix.yscc.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
    private static final String TAG = "yscc";
    private static LogUtil logUtil;

    public static LogUtil jLog() {
        if (logUtil == null) {
            logUtil = new LogUtil();
        }
        return logUtil;
    }

    public void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
