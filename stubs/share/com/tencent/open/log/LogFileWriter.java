/*
 * STAND-IN of the QQ SDK's log file writer: appends text to the log file and, once the file
 * passes maxFileSize, rotates it to name.1 .. name.<fileCount> (the oldest is dropped).
 */
package com.tencent.open.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogFileWriter {
    private final File file;
    private final int maxFileSize;
    private final int fileCount;

    public LogFileWriter(File file, int maxFileSize, int fileCount, int rotateInterval, int bufferSize,
                         int flushCount, int priority, int cacheSize, long maxAge) {
        this.file = file;
        this.maxFileSize = maxFileSize;
        this.fileCount = fileCount;
    }

    public synchronized void append(String text) {
        if (file == null) {
            return;
        }
        if (file.length() > maxFileSize) {
            for (int i = fileCount - 1; i >= 0; i--) {
                File from = i == 0 ? file : new File(file.getPath() + "." + i);
                from.renameTo(new File(file.getPath() + "." + (i + 1)));
            }
        }
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            // 日志写不进去时丢弃
        }
    }
}
