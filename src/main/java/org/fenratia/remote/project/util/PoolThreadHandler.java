/*
 * On the poll thread, takes one queued task per message and hands it to the pool.
 */
package org.fenratia.remote.project.util;

import android.os.Handler;
import android.os.Message;

class PoolThreadHandler extends Handler {
    final PoolThread poolThread;

    PoolThreadHandler(PoolThread poolThread) {
        this.poolThread = poolThread;
    }

    public void handleMessage(Message message) {
        // 线程池去取出一个任务进行执行
        poolThread.imageUtils.mThreadPool.execute(this.poolThread.imageUtils.getTask());
        try {
            // Blocks after submitting until a running task releases a permit, keeping further
            // tasks queued.
            ImageUtils.mPoolSemaphore.acquire();
        } catch (InterruptedException e) {
        }
    }
}
