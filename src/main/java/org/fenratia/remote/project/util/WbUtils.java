/*
 * Shares an image to the Weibo client without its SDK: the bitmap is saved to external storage and
 * its file URI is sent in an ACTION_SEND intent aimed at that package. registWbApi stores the
 * context that sendImageWB later uses, so it must be called first.
 */
package org.fenratia.remote.project.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import org.fenratia.remote.project.R;

/**
 * 微博分享: 没有微博SDK, 图片存成文件后交给微博客户端
 */
public class WbUtils {
    private static final QTTLog log = new QTTLog(WbUtils.class.getName());
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static Context mContext;

    /**
     * 记下上下文; 返回微博客户端是否已安装
     */
    public static boolean registWbApi(Context context) {
        mContext = context;
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 分享图片到微博, 原图交给客户端
     */
    public static void sendImageWB(Bitmap bmp, int w, int h) {
        // Installation is checked again on each share, using the stored context.
        if (!registWbApi(mContext)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_install_weibo), Toast.LENGTH_SHORT).show();
            return;
        }
        // A null bitmap skips saving and takes the failure path; each share overwrites the same
        // share_weibo.png.
        String path = bmp == null ? null : ProjectorUtil.saveFile(mContext, "/org.fenratia.remote.project/image/", bmp, "share_weibo.png");
        if (path == null) {
            log.E("sendImageWB......保存图片失败");
            Toast.makeText(mContext, mContext.getResources().getString(R.string.weibo_no_share), Toast.LENGTH_SHORT).show();
            return;
        }
        // NEW_TASK is required because the stored context need not be an Activity.
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
