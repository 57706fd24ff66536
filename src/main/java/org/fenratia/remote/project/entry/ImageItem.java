/*
 * A serializable holder for one image's media-store id and file path, with public fields and a
 * single getter for the path.
 */
package org.fenratia.remote.project.entry;

import java.io.Serializable;

/**
 * 相册中的一张图片(MediaStore中的一条记录)
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;
    public String imageId;// 图片在MediaStore中的_ID
    public String imagePath;// 图片文件的路径

    public String getImagePath() {
        return imagePath;
    }
}
