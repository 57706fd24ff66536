/*
 * Stateless helpers used across the app: string emptiness, version and network lookups, time
 * formatting, MD5 hex digests, external storage checks, list sorting and loading-icon animations.
 * getCurrentVersion is the one method that changes shared state: it writes
 * Configure.currentVersion, which the update check sends to the server.
 */
package org.fenratia.remote.project.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.constant.NetType;

/**
 * 通用工具方法
 */
public class ToolUtil {
    private static final QTTLog log = new QTTLog(ToolUtil.class.getSimpleName());

    /**
     * 字符串是否为空: null, "" 以及 "null"(JSON中的null经getString后得到的文字)都算空
     */
    public static boolean isNull(String str) {
        // Only the exact lowercase "null" matches, so "NULL" or a single space are not empty here.
        return str == null || str.length() == 0 || "null".equals(str);
    }

    /**
     * 读取本应用的版本名, 写入Configure.currentVersion
     */
    public static void getCurrentVersion(Context context) {
        if (context == null) {
            return;
        }
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName is stored as empty, and a lookup failure keeps the previous
            // value.
            Configure.currentVersion = versionName == null ? "" : versionName;
        } catch (Exception e) {
            log.E("getCurrentVersion......" + e);
        }
    }

    /**
     * 当前网络类型: 无网络, WiFi, 其余连接都算移动网络(见NetType.TYPE)
     */
    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or a network not yet connected all
        // report NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.TYPE.NETWORK_TYPE_NONE.getValue();
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.TYPE.NETWORK_TYPE_WIFI.getValue();
        }
        // Any connected type other than TYPE_WIFI lands here, not only cellular.
        return NetType.TYPE.NETWORK_TYPE_MOBILE.getValue();
    }

    /**
     * 当前时间, 格式 yyyy-MM-dd HH:mm:ss (按文字排序即按时间排序)
     */
    public static String getServerDateTime() {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class; the time is
        // in the device's default zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * MD5加密, 返回小写十六进制; null返回""
     */
    public static String MD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first. Masking with 0xf drops the
                // sign extension of negative bytes, so a 16-byte digest gives 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // 每个Java平台都必须提供MD5, 不会走到这里
            throw new IllegalStateException(e);
        }
    }

    /**
     * 外部存储(SD卡)是否已挂载
     */
    public static boolean ExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储剩余空间(MB), 读取失败返回0
     */
    public static long getSDFreeSize() {
        try {
            StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Integer division truncates, so under 1 MB free reports 0, the same value as a
            // failure.
            return sf.getAvailableBytes() / (1024 * 1024);
        } catch (Exception e) {
            log.E("getSDFreeSize......" + e);
            return 0;
        }
    }

    /**
     * 参会人列表按加入次序排序(MemberInfo.compareTo), 小的在前
     */
    public static void listSort(List list) {
        // Elements must be mutually Comparable, or sort throws ClassCastException.
        Collections.sort(list);
    }

    /**
     * 参会人列表排序, 同listSort
     */
    public static void listSortA(List list) {
        Collections.sort(list);
    }

    /**
     * 让加载图标不停旋转
     */
    public static void startLoadImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per second around the view's centre, at constant speed, repeating until
        // the animation is cleared.
        rotate.setDuration(1000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(rotate);
    }

    /**
     * 启动ImageView的src中的帧动画(AnimationDrawable)
     */
    public static void startLoadSrcImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // Drawables that are not an AnimationDrawable are left alone.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }
}
