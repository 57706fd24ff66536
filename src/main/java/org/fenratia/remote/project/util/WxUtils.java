/*
 * Sends images and web links to WeChat chats or the timeline through the WeChat SDK. registWxApi
 * must run first, because it stores the application context and the IWXAPI in static fields that
 * the image path uses. Link sharing instead takes its API object from the caller. Image and link
 * shares both build a WXMediaMessage and end in send, which shows a toast on any failure,
 * including a missing API or message.
 */
package org.fenratia.remote.project.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.entry.ShareModel;

/**
 * 微信分享: 图片分享到好友/朋友圈, 会议链接分享到好友/朋友圈
 */
public class WxUtils {
    private static final QTTLog log = new QTTLog(WxUtils.class.getName());
    private static String APP_ID = "YOUR_WX_APP_ID";
    private static final int THUMB_SIZE = 150; // 缩略图最长边
    private static Context mContext;
    // 图片分享不传api, 用注册时保存的
    private static IWXAPI api;

    /**
     * 注册到微信
     */
    public static IWXAPI registWxApi(Context context) {
        // The application context is kept so the static field does not hold on to an Activity.
        mContext = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(mContext, APP_ID, true);
        // A failed registration is only logged; the API is still stored and returned.
        if (!api.registerApp(APP_ID)) {
            log.E("registWxApi......微信注册失败");
        }
        return api;
    }

    /**
     * 分享图片到微信好友
     */
    public static void sendImageWx(Bitmap bmp, int w, int h) {
        sendImage(bmp, w, h, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享图片到朋友圈
     */
    public static void sendImageWxFriend(Bitmap bmp, int w, int h) {
        sendImage(bmp, w, h, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 分享会议链接到微信好友
     */
    public static void shareToFriend(String url, ShareModel model, Activity activity, IWXAPI wxApi) {
        sendPage(url, model, activity, wxApi, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享会议链接到朋友圈
     */
    public static void shareToTimeLine(String url, ShareModel model, Activity activity, IWXAPI wxApi) {
        sendPage(url, model, activity, wxApi, SendMessageToWX.Req.WXSceneTimeline);
    }

    // 图片缩到w x h以内(保持比例)再分享
    private static void sendImage(Bitmap bmp, int w, int h, int scene) {
        // A missing or recycled bitmap goes to send with no message, so the user still sees the
        // failure toast.
        if (bmp == null || bmp.isRecycled()) {
            send(null, null, mContext, scene);
            return;
        }
        // Scales down to fit within w x h and never up. Example: 1000x500 into 300x300 gives
        // min(0.3, 0.6) = 0.3, so 300x150.
        float scale = Math.min(1f, Math.min((float) w / bmp.getWidth(), (float) h / bmp.getHeight()));
        Bitmap image = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
                Math.max(1, Math.round(bmp.getHeight() * scale)), true);
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(image));
        // The thumbnail's longest edge is capped at 150, so 300x150 becomes 150x75; Math.max(1, …)
        // keeps each edge at least one pixel.
        float thumb = Math.min(1f, (float) THUMB_SIZE / Math.max(image.getWidth(), image.getHeight()));
        Bitmap thumbBmp = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * thumb)),
                Math.max(1, Math.round(image.getHeight() * thumb)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumbBmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        msg.thumbData = out.toByteArray();
        send(api, msg, mContext, scene);
    }

    private static void sendPage(String url, ShareModel model, Context context, IWXAPI wxApi, int scene) {
        // The page URL comes from the url argument; only title and text are taken from the model.
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = model.getTitle();
        msg.description = model.getText();
        send(wxApi, msg, context, scene);
    }

    private static void send(IWXAPI wxApi, WXMediaMessage msg, Context context, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        // sendReq is only tried when both the API and the message exist, and a false return also
        // counts as failure.
        if (wxApi == null || msg == null || !wxApi.sendReq(req)) {
            log.E("send......微信分享失败 scene:" + scene);
            if (context != null) {
                Toast.makeText(context, context.getResources().getString(R.string.weixin_no_share), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
