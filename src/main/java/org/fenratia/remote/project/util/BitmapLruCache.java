/*
 * LRU bitmap cache whose maxSize is a byte budget, not an entry count.
 */
package org.fenratia.remote.project.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 按Bitmap占用的字节数计算缓存大小
 */
class BitmapLruCache extends LruCache {
    final ImageUtils imageUtils;

    BitmapLruCache(ImageUtils imageUtils, int maxSize) {
        super(maxSize);
        this.imageUtils = imageUtils;
    }

    protected int sizeOf(Object key, Object value) {
        return sizeOf((String) key, (Bitmap) value);
    }

    protected int sizeOf(String key, Bitmap bitmap) {
        // Bytes held: row bytes times height, e.g. 400 × 100 = 40000 for a 100x100 ARGB_8888
        // bitmap.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
