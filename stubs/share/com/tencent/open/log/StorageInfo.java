/*
 * STAND-IN of the QQ SDK's storage info: the free bytes of external storage.
 */
package com.tencent.open.log;

public class StorageInfo {
    private final long available;

    StorageInfo(long available) {
        this.available = available;
    }

    public long getAvailable() {
        return available;
    }
}
