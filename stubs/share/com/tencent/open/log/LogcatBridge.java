/*
 * STAND-IN of the QQ SDK's logcat writer: every SdkLogger line goes to android.util.Log.
 */
package com.tencent.open.log;

import android.util.Log;

public class LogcatBridge {
    public static final LogcatBridge writer = new LogcatBridge();

    public void write(int level, Thread thread, long time, String tag, String msg, Throwable throwable) {
        int priority = level == 1 ? Log.VERBOSE : level == 2 ? Log.DEBUG : level == 8 ? Log.WARN
                : level == 16 ? Log.ERROR : Log.INFO;
        Log.println(priority, tag, throwable == null ? msg : msg + '\n' + Log.getStackTraceString(throwable));
    }
}
