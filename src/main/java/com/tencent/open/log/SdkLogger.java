/*
 * Sends SDK log messages, tagged with numeric levels, to LogcatBridge.writer in every case, and
 * also to a per-instance LogBufferWriter when LogLevelFilter accepts the level against
 * LogConfig.logLevel. Each buffer wraps the one LogFileWriter built at class load. The static
 * helpers reach a lazily created singleton through getInstance. A new instance arms a one-time
 * header line, and release closes the buffer and drops the singleton.
 */
package com.tencent.open.log;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

/**
 * SDK 日志操作类
 *
 */
public class SdkLogger {
    public static volatile SdkLogger instance = null;
    protected static final LogFileWriter fileLogger;
    protected LogBufferWriter cacheLogger;
    /**
     * Armed when getInstance creates an instance and cleared only after the header is written;
     * while the package name is empty it stays set, and each call tries again.
     */
    private static boolean needsHeader;

    static
    {
        needsHeader = false;

        int maxLogFileSize = LogConfig.maxFileSize;
        long maxLog = LogConfig.maxAge;

        File logFile = getLogFile();
        // The log file location is chosen once here, so later changes in free space do not move
        // it.
        fileLogger = new LogFileWriter(logFile, maxLogFileSize, LogConfig.fileCount, LogConfig.rotateInterval, LogConfig.bufferSize, LogConfig.flushCount, 10, LogConfig.cacheSize, maxLog);
    }

    private SdkLogger()
    {
        cacheLogger = new LogBufferWriter(fileLogger);
    }

    public static SdkLogger getInstance()
    {
        // The second check under the lock stops two threads that both saw null from each creating
        // an instance; volatile makes the published instance visible to other threads.
        if (instance == null)
            synchronized (SdkLogger.class)
            {
                if (instance == null)
                {
                    instance = new SdkLogger();
                    needsHeader = true;
                }
            }
        return instance;
    }

    public static final void verbose(String tag, String msg)
    {
        getInstance().writeLog(1, tag, msg, null);
    }

    public static final void debugException(String tag, String msg, Throwable throwable)
    {
        getInstance().writeLog(2, tag, msg, throwable);
    }

    /**
     * 释放日志实例对象
     */
    public static void release()
    {
        synchronized (SdkLogger.class)
        {
            // getInstance runs first, so when no instance exists one is created here and then
            // closed at once.
            SdkLogger.getInstance().close();
            if (instance != null)
                instance = null;
        }
    }

    public static final void debug(String tag, String msg)
    {
        getInstance().writeLog(2, tag, msg, null);
    }

    public static final void errorException(String tag, String msg, Throwable throwable)
    {
        getInstance().writeLog(16, tag, msg, throwable);
    }

    protected static File getLogFile()
    {
        String name = LogConfig.fileName;

        StorageInfo storageInfo = LogStorage.getInfo();
        boolean useExternal = false;
        if (storageInfo != null)
        {
            // The comparison is strict: available space equal to the minimum, or no StorageInfo at
            // all, selects Global.getFilesDir().
            if (storageInfo.getAvailable() > LogConfig.minFreeSpace)
                useExternal = true;
            else
                useExternal = false;
        }

        if (useExternal)
            return new File(Environment.getExternalStorageDirectory(), name);
        else
        {
            return new File(Global.getFilesDir(), name);
        }
    }

    public static final void info(String tag, String msg)
    {
        getInstance().writeLog(4, tag, msg, null);
    }

    public static final void warn(String tag, String msg)
    {
        getInstance().writeLog(8, tag, msg, null);
    }

    public static final void error(String tag, String msg)
    {
        getInstance().writeLog(16, tag, msg, null);
    }

    protected void writeLog(int innerLevel, String tag, String msg, Throwable throwable)
    {
        // Read once, so a release on another thread can't null it between the check and the use.
        LogBufferWriter cacheLogger = this.cacheLogger;
        if (needsHeader)
        {
            String packageName = Global.getPackageName();
            if (!TextUtils.isEmpty(packageName))
            {
                String header = packageName + " SDK_VERSION:3.1.0";
                // When the buffer is already closed the call returns here, and neither the header
                // nor the current message is written.
                if (cacheLogger == null)
                    return;
                // Level 32 is above every level the helpers pass (1 to 16), and the header skips
                // the LogLevelFilter check that ordinary messages get.
                LogcatBridge.writer.write(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", header, null);

                cacheLogger.write(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", header, null);
                needsHeader = false;
            }
        }
        LogcatBridge.writer.write(innerLevel, Thread.currentThread(), System.currentTimeMillis(), tag, msg, throwable);

        if ((LogLevelFilter.isLoggable(LogConfig.logLevel, innerLevel)) && (cacheLogger != null))
            cacheLogger.write(innerLevel, Thread.currentThread(), System.currentTimeMillis(), tag, msg, throwable);
    }

    /**
     * 结束日志程序
     */
    protected void close(){
        // Nulling the field after flush and close makes later writeLog calls skip the buffer.
        if (cacheLogger != null)
        {
            cacheLogger.flush();
            cacheLogger.close();
            cacheLogger = null;
        }
    }
}
