/*
 * STAND-IN of the QQ SDK's buffered log writer: formats each line, keeps it in memory and hands
 * the buffer to the file writer when it passes LogConfig.bufferSize, on flush and on close.
 */
package com.tencent.open.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogBufferWriter {
    private final LogFileWriter fileWriter;
    private final StringBuilder buffer = new StringBuilder();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public LogBufferWriter(LogFileWriter fileWriter) {
        this.fileWriter = fileWriter;
    }

    public synchronized void write(int level, Thread thread, long time, String tag, String msg, Throwable throwable) {
        buffer.append(format.format(new Date(time))).append(' ').append(level).append(" [")
                .append(thread.getName()).append("] ").append(tag).append(": ").append(msg).append('\n');
        if (throwable != null) {
            buffer.append(Log.getStackTraceString(throwable)).append('\n');
        }
        if (buffer.length() > LogConfig.bufferSize) {
            flush();
        }
    }

    public synchronized void flush() {
        if (buffer.length() > 0) {
            fileWriter.append(buffer.toString());
            buffer.setLength(0);
        }
    }

    public void close() {
        flush();
    }
}
