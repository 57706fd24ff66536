/*
 * STAND-IN of Tencent's QQ SDK entry point (com.tencent.tauth.Tencent), which can't be had here.
 * QQ itself (sign-in, sending) is not rebuilt: a share hands its parameters to the QQ app
 * (package com.tencent.mobileqq) as an ACTION_SEND intent started for a result, and the result
 * that comes back through onActivityResult answers the listener (OK = onComplete with the
 * returned extras, CANCELED = onCancel, anything else = onError). If QQ can't be started the
 * listener gets onError at once.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.utils.Global;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private final String appId;
    private IUiListener pending;
    private int pendingRequest;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        Global.setContext(context);
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, Bundle params, IUiListener listener, int request) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).putExtras(params)
                .putExtra("appid", appId).putExtra("share_to_qzone", request == REQUEST_QZONE_SHARE);
        try {
            activity.startActivityForResult(intent, request);
            pending = listener;
            pendingRequest = request;
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ not installed", e.getMessage()));
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        IUiListener listener = pending;
        if (listener == null || requestCode != pendingRequest) {
            return false;
        }
        pending = null;
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? new Bundle() : data.getExtras());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(resultCode, "share failed", null));
        }
        return true;
    }
}
