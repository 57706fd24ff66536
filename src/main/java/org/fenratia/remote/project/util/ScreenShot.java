/*
 * Captures screen images in two ways and saves bitmaps as PNG files. acquireScreenshot reads the
 * raw framebuffer through readAsRoot, which needs su on the device, and turns each pixel's first
 * three bytes into an opaque ARGB bitmap sized from the default display. takeScreenShot instead
 * copies the activity's own decor view drawing cache and crops away the status bar and the given
 * margins. savePic writes any bitmap to a path.
 */
package org.fenratia.remote.project.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ScreenShot {
    private static QTTLog log = new QTTLog("org.fenratia.remote.project.util.ScreenShot");
    public static Bitmap acquireScreenshot(Context context) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);

        // The buffer expects exactly width × height pixels of bytesPerPixel each. readFully throws
        // if fewer bytes arrive, and the exception is printed and null returned.
        int mHeight = displayMetrics.heightPixels;
        int mWidth = displayMetrics.widthPixels;
        int mPixelForamt = display.getPixelFormat();
        PixelFormat pixelFormat = new PixelFormat();
        PixelFormat.getPixelFormatInfo(mPixelForamt, pixelFormat);
        int mDeep = pixelFormat.bytesPerPixel;
        // e.g. 1080 × 1920 at 4 bytes per pixel is 8294400 bytes.
        byte[] buffer = new byte[mWidth * mHeight * mDeep];
        Bitmap bitmap = null;
        try {
            InputStream inputStream = ScreenShot.readAsRoot();
            DataInputStream dStream = new DataInputStream(inputStream);
            try {
                dStream.readFully(buffer);
            } finally {
                dStream.close();
            }

            int[] mIntArray = new int[mWidth * mHeight];
            // Steps one pixel at a time; with mDeep 4, byte offset 8 maps to pixel 2. Bytes after
            // the third in each pixel are ignored.
            for (int i = 0; i < buffer.length; i = i + mDeep) {
                int r = 0xff & buffer[i];
                int g = 0xff & buffer[i + 1];
                int b = 0xff & buffer[i + 2];
                // The first three bytes of each pixel are packed as r, g, b from high to low bits
                // (ARGB), with alpha forced opaque.
                mIntArray[i / mDeep] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
            bitmap = Bitmap.createBitmap(mIntArray, mWidth, mHeight, Bitmap.Config.ARGB_8888);//得到截图
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static InputStream readAsRoot() throws IOException {
        String mDevice = "/dev/graphics/fb0";
        File dev = new File(mDevice);
        String cmd = "cat " + dev.getAbsolutePath() + "\n";
        // Starts a root shell and pipes the cat command into it, so the returned stream carries
        // the raw framebuffer bytes.
        final Process process = Runtime.getRuntime().exec("su");
        DataOutputStream os = new DataOutputStream(process.getOutputStream());
        os.write(cmd.getBytes());
        // Closing sends the command and ends su's input, so su exits once cat is done.
        os.close();
        // Closing the returned stream also closes su's error stream and ends the process.
        InputStream inputStream = new FilterInputStream(process.getInputStream()) {
            @Override
            public void close() throws IOException {
                super.close();
                process.getErrorStream().close();
                process.destroy();
            }
        };
        return inputStream;
    }

    /**
     * 保存截屏的图片
     *
     * @param bitmap
     */
    public static void savePic(Bitmap bitmap, String filename) {
        // An existing file is overwritten. A failed createNewFile is ignored and left to the
        // FileOutputStream below, whose failure is printed.
        File file = new File(filename);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filename);
            if (null != fos) {
                // PNG is lossless, so the quality value 90 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap takeScreenShot(Activity activity, int left, int top, int right, int bottom) {
        try {
            // View是你需要截图的View
            View view = activity.getWindow().getDecorView();
            // Builds the drawing cache of the whole window view; it is destroyed after the crop,
            // and the cropped copy is returned.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap drawingCache = view.getDrawingCache();

            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // Top of the visible frame, used as the status bar height.
            int statusBarHeight = frame.top;

            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
            int height = activity.getWindowManager().getDefaultDisplay().getHeight();

            // 截取区域：去掉状态栏及四周的边距
            int toY = statusBarHeight + top;
            // e.g. a 1080x1920 display, status bar 60, top 10, left and right 5, bottom 20: the
            // crop starts at y 70 and is 1070 wide and 1830 tall.
            int toWidth = width - left - right;
            int toHeight = height - (statusBarHeight + top) - bottom;
            log.E("takeScreenShot...............toy:" + toY + "....toHeight:" + toHeight
                    + "  height: " + height + "  : " + (toY + toHeight > height));
            // createBitmap throws IllegalArgumentException when the region leaves the cache
            // bitmap. That, or an OutOfMemoryError, makes the method return null.
            Bitmap bitmap = Bitmap.createBitmap(drawingCache, left, toY, toWidth, toHeight);
            view.destroyDrawingCache();
            return bitmap;
        } catch (IllegalArgumentException e) {
            log.E("takeScreenShot...............IllegalArgumentException");
        }
    catch (OutOfMemoryError e) {
        e.printStackTrace();
    }

        return null;
    }

}
