/*
 * STAND-IN of the QQ SDK's storage probe: external storage's free space, or null when it is not
 * mounted.
 */
package com.tencent.open.log;

import android.os.Environment;
import android.os.StatFs;

public class LogStorage {
    public static StorageInfo getInfo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        try {
            return new StorageInfo(new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
