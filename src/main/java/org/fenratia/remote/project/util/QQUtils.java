/*
 * Shares text, images and links to QQ and Qzone, through the Tencent SDK or an Android send
 * intent. registTencent or shareToQzone stores a context and a Tencent instance in static fields
 * that sendImageToQQ, sendImageToQzone and sendToQzone read. One of them must run first, and the
 * stored context must be an Activity, since those calls cast it. shareToQQ uses only its
 * arguments.
 */
package org.fenratia.remote.project.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.entry.ShareModel;
import org.fenratia.remote.project.listener.BaseUiListener;

public class QQUtils {
    private static final QTTLog log = new QTTLog(QQUtils.class.getName());
    private static String APP_ID = "YOUR_QQ_APP_ID";
    private static Context mContext;
    private static Tencent mTencent;

    /**
     * 注册到QQ
     *
     * @param context
     * @return
     */
    public static Tencent registTencent(Context context) {
        mContext = context;
        // Only the first call creates the instance; later calls replace mContext but keep it.
        if (mTencent == null)
            mTencent = Tencent.createInstance(APP_ID, mContext.getApplicationContext());
        return mTencent;
    }

    /**
     * @param imagePath
     */
    public static void sendImageToQQ(String imagePath) {
        Bundle params = new Bundle();
        // Local file path of the image to share.
        params.putString("imageLocalUrl", imagePath);
        params.putString("appName", mContext.getResources().getString(R.string.app_name));
        //分享类型
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        mTencent.shareToQQ((Activity) mContext, params, new BaseUiListener());
    }


    /**
     * 分享图片到QQ空间
     *
     * @param model
     * @param imgUrl
     */
    public static void sendImageToQzone(ShareModel model, String imgUrl) {
        Bundle params = new Bundle();
        ArrayList<String> imageUrl = new ArrayList<String>();
        // The image, and an empty summary, are added only when ToolUtil.isNull(imgUrl) is false;
        // otherwise the image list stays empty.
        if(!ToolUtil.isNull(imgUrl)) {
            imageUrl.add(imgUrl);
            params.putString("summary", "");
        }
        params.putInt("req_type", 1);
        params.putString("title", model.getTitle());
        params.putString("targetUrl", model.getUrl());
        params.putStringArrayList("imageUrl", imageUrl);
        mTencent.shareToQzone((Activity) mContext, params, new BaseUiListener());
    }

    /**
     * 分享文本到QQ
     */
    public static void sendToQQ(ShareModel model) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        //显示分享的文本
        shareIntent.putExtra(Intent.EXTRA_TEXT, model.getText());
        shareIntent.setType("text/plain");
        try {
            // Aims the send intent at QQ's own activity. If building or starting the chooser
            // throws, the plain intent is started with that component still set.
            ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            shareIntent.setComponent(comp);
            Intent intentC = Intent.createChooser(shareIntent, "选择分享途径");
            if (intentC != null) {
                mContext.startActivity(intentC);
            }
        } catch (Exception e) {
            // 没有安装等其他原因
            mContext.startActivity(shareIntent);
        }

    }


    /**
     * 分享会议链接到QQ
     */
    public static void shareToQQ(Activity activity, Tencent tencent, ShareModel model) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", model.getTitle());
        params.putString("summary", model.getText());
        params.putString("targetUrl", model.getUrl());
        params.putString("appName", activity.getResources().getString(R.string.app_name));
        tencent.shareToQQ(activity, params, new BaseUiListener());
    }

    /**
     * 分享会议链接到QQ空间, 用传入的界面和Tencent
     */
    public static void shareToQzone(Activity activity, Tencent tencent, ShareModel model) {
        // Replaces the shared context and instance, so later static share calls also use this
        // activity.
        mContext = activity;
        mTencent = tencent;
        sendToQzone(model);
    }

    public static void sendToQzone(ShareModel model) {
        Bundle params = new Bundle();
        ArrayList<String> imageUrl = new ArrayList<String>();
        params.putInt("req_type", 1);
        params.putString("summary", model.getText());
        params.putString("title", model.getTitle());
        params.putString("targetUrl", model.getUrl());
        // This path always sends an empty image list.
        params.putStringArrayList("imageUrl", imageUrl);
        mTencent.shareToQzone((Activity) mContext, params, new BaseUiListener());


    }

}
