/*
 * Carries one load result from a worker to the UI handler inside a Message.
 */
package org.fenratia.remote.project.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * imageView,bitmap,path的载体
 */
class ImgBeanHolder {
    Bitmap bitmap;
    ImageView imageView;
    String path;
    boolean isAlbum;
}
