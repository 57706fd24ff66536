/*
 * STAND-IN of the QQ SDK's com.tencent.open.utils.Global: the application context the SDK keeps
 * (set by Tencent.createInstance), and what SdkLogger reads from it.
 */
package com.tencent.open.utils;

import android.content.Context;

import java.io.File;

public class Global {
    private static Context context;

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public static File getFilesDir() {
        return context == null ? null : context.getFilesDir();
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }
}
