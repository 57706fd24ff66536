/*
 * Background thread whose Looper runs PoolThreadHandler.
 */
package org.fenratia.remote.project.util;

import android.os.Looper;

/**
 * 后台轮询线程
 */
class PoolThread extends Thread {
    final ImageUtils imageUtils;


    PoolThread(ImageUtils imageUtils) {
        this.imageUtils = imageUtils;
    }

    public void run() {
        Looper.prepare();

        // Created after Looper.prepare so its messages are handled on this thread; the release
        // then lets a waiting addTask proceed.
        ImageUtils.mPoolThreadHander = new PoolThreadHandler(this);
        // 释放一个信号量
        ImageUtils.mSemaphore.release();
        Looper.loop();
    }
}
