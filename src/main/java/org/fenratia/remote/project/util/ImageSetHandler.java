/*
 * Runs on the Looper it was created on and sets a decoded bitmap on its ImageView.
 */
package org.fenratia.remote.project.util;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

/**
 * UI Handler
 */
class ImageSetHandler extends android.os.Handler {

    public void handleMessage(Message message) {
        ImgBeanHolder holder = (ImgBeanHolder) message.obj;
        ImageView imageView = holder.imageView;

        Bitmap bitmap = holder.bitmap;
        String path = holder.path;
        Boolean isalbum = holder.isAlbum;

        if (!isalbum) {
            // The tag holds the last path requested for this view, so a stale result for a reused
            // view is dropped.
            if (imageView.getTag().toString().equals(path)
                    && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
