/*
 * STAND-IN of the QQ SDK's log level filter: levels are bits (1 verbose, 2 debug, 4 info,
 * 8 warn, 16 error, 32 header); a level passes when its bit is set in the configured mask.
 */
package com.tencent.open.log;

public class LogLevelFilter {
    public static boolean isLoggable(int mask, int level) {
        return (mask & level) == level;
    }
}
