/*
 * Decodes images from a file path or a resource at a reduced size. A bounds-only pass reads the
 * source size. getBestOptions then fits the requested box while keeping the aspect ratio, and
 * picks a power-of-two inSampleSize. The sampled decode is shrunk to the exact fitted size when
 * still larger. The fitted size is passed through the static mDesiredWidth/mDesiredHeight: each
 * decode method reads them right after its own getBestOptions call, so every call shares those two
 * fields.
 */
package org.fenratia.remote.project.util;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.fenratia.srpaas.util.UtilLog;

@SuppressLint("NewApi")
public class BitUtils {
    private static final UtilLog log = new UtilLog(BitUtils.class.getName());
    /**
     * Target size written by getBestOptions and read by createScaleBitmap in the same decode call.
     */
    private static int mDesiredWidth;
    private static int mDesiredHeight;

    // 根据原尺寸和目标尺寸计算最佳采样率
    private static int calculateBestInSampleSize(int width, int height,
                                                 int desiredWidth, int desiredHeight) {
        // Each ratio is source over target.
        double widthRatio = (double) width / (double) desiredWidth;
        // Taking the smaller ratio keeps the sampled image at least as large as the target in both
        // dimensions.
        double heightRatio = (double) height / (double) desiredHeight;
        double sampleSize = Math.min(widthRatio, heightRatio);
        int n = 1;
        float m = 1;
        // Finds the largest power of two not above sampleSize, with a minimum of 1. For example,
        // 4000x3000 to 800x600 gives ratios 5 and 5, so m goes 1, 2, 4 and the result is 4.
        while (m * 2 <= sampleSize) {
            m *= 2;
        }
        if (m > n) {
            n = (int) m;
        }
        return n;
    }

    /**
     * 使用创建的位图，并重新创建指定宽度和高度的位图，旧位图将被回收
     */
    public static Bitmap createScaleBitmap(Bitmap bitmap, int width, int height) {
        // Only shrinks. A bitmap already within both limits, or null, is returned unchanged.
        if (bitmap != null
                && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
            Bitmap bm = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // The input is recycled once the scaled copy exists, so callers must use only the
            // returned bitmap.
            bitmap.recycle();
            bitmap = bm;
        }
        return bitmap;
    }

    /**
     * 根据宽度和高度对bitmap进行采样，有必要然后重新分配bitmap。
     */
    public static Bitmap decodeSampledBitmapFromFile(String fileUri,
                                                     int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call fills only outWidth and outHeight without
            // allocating pixels.
            BitmapFactory.decodeFile(fileUri, options);

            log.E("decodeSampledBitmapFromFile.原图片大小..." + options.outWidth + " : "
                    + options.outHeight + " reqWidth: " + reqWidth + "  reqHeight:"
                    + reqHeight);
            // Continuing the example with a requested 800x800: it decodes at 1000x750, then
            // createScaleBitmap reduces it to 800x600.
            bitmap = BitmapFactory.decodeFile(fileUri,
                    getBestOptions(options, reqWidth, reqHeight));
            bitmap = createScaleBitmap(bitmap, mDesiredWidth, mDesiredHeight);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 根据宽度和高度对bitmap进行采样，有必要然后重新分配bitmap。
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res,
                                                         int resId, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The resource path has no try block, so exceptions reach the caller.
        BitmapFactory.decodeResource(res, resId, options);
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId,
                getBestOptions(options, reqWidth, reqHeight));
        bitmap = createScaleBitmap(bitmap, mDesiredWidth, mDesiredHeight);
        return bitmap;
    }

    private static BitmapFactory.Options getBestOptions(BitmapFactory.Options options, int expectedWidth, int expectedHeight) {
        //获取原图片大小
        int inputWidth = options.outWidth;
        int inputHeight = options.outHeight;
        //获取原图片的缩放大小
        mDesiredWidth = getResizedDimension(expectedWidth, expectedHeight,
                inputWidth, inputHeight);
        // Arguments are swapped so the same helper computes the height. For 4000x3000 into
        // 800x800: width is 800, since 800*0.75 = 600 fits. Height is 600, since 800*1.333 exceeds
        // 800 and becomes (int)(800/1.333).
        mDesiredHeight = getResizedDimension(expectedHeight, expectedWidth,
                inputHeight, inputWidth);

        // Determine how much to scale down the image
        options.inSampleSize = calculateBestInSampleSize(inputWidth, inputHeight,
                mDesiredWidth, mDesiredHeight);
        // Reset so the following decode returns real pixels.
        options.inJustDecodeBounds = false;
        return options;
    }

    private static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary,
                                           int actualSecondary) {
        // Secondary-to-primary ratio of the source. The primary side starts at its maximum and is
        // reduced only when the matching secondary side would overflow its limit.
        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;

        // If the resized image would be bigger than maxSecondary, resize down.
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }

    /**
     * 格式化输出 Bitmap 大小
     */
    public static String logstrBitMapInfo(Bitmap bitmap) {
        long size = 0;
        String strInfo = "";
        if (bitmap != null) {
            size += bitmap.getByteCount();

            // Whole megabytes, plus the kilobytes left over. For example, 5,000,000 bytes gives
            // 4MB 786KB.
            int MB = (int) size / 1024 / 1024;
            int kB = (int) size / 1024 % 1024;
            strInfo += "bitmap w = " + bitmap.getWidth() + " h = "
                    + bitmap.getHeight();
            strInfo += " bitmap size = " + MB + "MB" + " " + kB + "KB";
        }
        // Returns an empty string for a null bitmap.
        return strInfo;
    }
}
