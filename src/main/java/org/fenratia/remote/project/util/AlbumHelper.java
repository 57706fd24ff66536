/*
 * Groups device images into albums through one shared AlbumHelper. init stores a ContentResolver,
 * which must be set before getImagesBucketList. The helper queries MediaStore for JPEG and PNG
 * images and builds an ImageBucket per BUCKET_ID, each holding its ImageItem list and count. The
 * grouped map is cached in bucketList between calls. hasBuildImagesBucketList decides whether the
 * next request reuses that cache or queries again.
 */
package org.fenratia.remote.project.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.fenratia.remote.project.entry.ImageBucket;
import org.fenratia.remote.project.entry.ImageItem;

/*
 * 处理相册方法类
 */
public class AlbumHelper {
    private static final QTTLog log = new QTTLog(AlbumHelper.class.getName());
    Context context;
    ContentResolver cr;

    /**
     * Created lazily by getHelper. The context, resolver and cached buckets are all held on this
     * single object.
     */
    private static AlbumHelper instance;
    // 相簿列表
    HashMap<String, ImageBucket> bucketList = new HashMap<String, ImageBucket>();

    /**
     * Set only after a successful query. Cleared by init(context, false), so the next
     * getImagesBucketList rebuilds the cache.
     */
    boolean hasBuildImagesBucketList = false;

    private AlbumHelper() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    // 构建相簿列表
    void buildImagesBucketList() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The two placeholders take the two MIME types in searchParams, so only JPEG and PNG rows
        // match.
        String selection = MediaStore.Images.Media.MIME_TYPE
                + "=? or " + MediaStore.Images.Media.MIME_TYPE
                + "=?";
        String searchParams[] = new String[]{"image/jpeg",
                "image/png"};
        // 得到一个游标
        Cursor cur = cr.query(uri, null, selection, searchParams,
                MediaStore.Images.Media.DATE_MODIFIED);
        if (cur != null) {
            // 循环
            while (cur.moveToNext()) {
                // 获取图片的ID
                String _id = cur.getString(cur
                        .getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                // 获取图片的路径
                String path = cur.getString(cur
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                String bucketName = cur
                        .getString(cur
                                .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)); // 相簿显示名
                String bucketId = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));

                // 查看该相簿是否在哈希表中存在
                ImageBucket bucket = bucketList.get(bucketId);
                // The first row seen for a BUCKET_ID creates the bucket and fixes its display
                // name. Later rows only add items and raise count.
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucketList.put(bucketId, bucket);
                    bucket.imageList = new ArrayList<ImageItem>();
                    bucket.bucketName = bucketName;// 相簿名称
                }
                bucket.count++;// 图片数+1
                ImageItem imageItem = new ImageItem();
                imageItem.imageId = _id;
                imageItem.imagePath = path;
                bucket.imageList.add(imageItem);
            }
            // If the query returns null the flag stays false, so the next getImagesBucketList call
            // retries the query.
            hasBuildImagesBucketList = true;
            cur.close();
        }
    }

    public List getImagesBucketList(boolean refresh) {
        // Reduces to "refresh or not yet built". The map is cleared first, so a rebuild does not
        // add a second copy of each image or double the counts.
        if (refresh || (!refresh && !hasBuildImagesBucketList)) {
            if (bucketList != null) {
                bucketList.clear();
            }
            buildImagesBucketList();
        }
        // Returns a new list of the buckets. Its order follows HashMap iteration, not image dates.
        List tmpList = new ArrayList();
        Iterator itr = bucketList.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            tmpList.add(entry.getValue());
        }
        return tmpList;
    }

    public void init(Context context, boolean refresh) {
        // Only the first context passed in is kept. Later calls reuse its resolver.
        if (this.context == null) {
            this.context = context;
            cr = this.context.getContentResolver();
        }
        // A false refresh here marks the cache stale. A true value leaves the current state as it
        // is.
        if (!refresh) {
            hasBuildImagesBucketList = false;
        }
    }
}
