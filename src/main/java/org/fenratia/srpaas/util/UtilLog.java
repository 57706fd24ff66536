/*
 * Writes messages through android.util.Log.println under one tag: D, I, W and E pass their
 * priority to print, which writes only at or above level, so the one-argument constructor's
 * VERBOSE keeps everything; a null message prints as "null".
 */
package org.fenratia.srpaas.util;

import android.util.Log;

/**
 * SDK log; messages below the given level (android.util.Log priorities) are dropped.
 */
public class UtilLog {

    private final String tag;
    private final int level;

    public UtilLog(String tag) {
        this(tag, Log.VERBOSE);
    }

    public UtilLog(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }

    private void print(int priority, String msg) {
        if (priority >= level) {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }

    public void D(String msg) {
        print(Log.DEBUG, msg);
    }

    public void I(String msg) {
        print(Log.INFO, msg);
    }

    public void W(String msg) {
        print(Log.WARN, msg);
    }

    public void E(String msg) {
        print(Log.ERROR, msg);
    }
}
