/*
 * Runs on a pool thread to decode one image path at the target view's size and put it in the
 * shared cache. It then posts the result to the UI handler and returns the pool permit the poll
 * handler took for it.
 */
package org.fenratia.remote.project.util;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

// 在线程池中加载图片并发送到UI线程
class ImageLoadTask implements Runnable {
    private final ImageView imageView;
    private final String path;
    private final boolean isAlbum;

    ImageLoadTask(ImageView imageView, String path, boolean isAlbum) {
        this.imageView = imageView;
        this.path = path;
        this.isAlbum = isAlbum;
    }

    @Override
    public void run() {
        // 获取得到图片为压缩后的图片
        ImageSize imageSize = ImageUtils.getImageViewWidth(imageView);
        int reqWidth = imageSize.width;
        int reqHeight = imageSize.height;

        Bitmap bm = ImageUtils.decodeSampledBitmapFromResource(path,
                reqWidth, reqHeight);
        // 把图片加入到缓存
        ImageUtils.addBitmapToLruCache(path, bm);

        ImgBeanHolder holder = new ImgBeanHolder();
        // Read back from the cache, so if the path was already cached, the earlier entry is the
        // one shown.
        holder.bitmap = ImageUtils.getBitmapFromLruCache(path);
        holder.imageView = imageView;
        holder.path = path;
        holder.isAlbum = isAlbum;

        Message message = Message.obtain();
        message.obj = holder;
        ImageUtils.mHandler.sendMessage(message);
        // 释放一个信号量
        ImageUtils.mPoolSemaphore.release();
    }

}
