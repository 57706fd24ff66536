/*
 * STAND-IN of the QQ SDK's log settings (com.tencent.open.log), read by SdkLogger.
 */
package com.tencent.open.log;

public class LogConfig {
    public static String fileName = "open_sdk.log";
    public static int maxFileSize = 1024 * 1024; // 超过后轮换
    public static int fileCount = 3; // 保留的旧文件数
    public static long maxAge = 7L * 24 * 3600 * 1000;
    public static int rotateInterval = 24 * 3600 * 1000;
    public static int bufferSize = 8 * 1024; // 缓冲满时写入文件
    public static int flushCount = 32;
    public static int cacheSize = 64 * 1024;
    public static long minFreeSpace = 8L * 1024 * 1024; // 外部存储至少剩余的字节
    public static int logLevel = 2 | 4 | 8 | 16 | 32; // 写入文件的级别(位): 除verbose外
}
