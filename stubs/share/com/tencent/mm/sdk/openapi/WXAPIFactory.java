/*
 * STAND-IN of the WeChat open SDK's WXAPIFactory. The IWXAPI it makes delivers each request to
 * the WeChat app (package com.tencent.mm) as an ACTION_SEND intent whose extras are the request's
 * fields (BaseReq.toBundle); WeChat itself (sign-in, sending) is not rebuilt.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class WXAPIFactory {

    public static final String WX_PACKAGE = "com.tencent.mm";

    /**
     * checkSignature is ignored in this stub; the SDK uses it to decide whether to verify the
     * WeChat app's signature.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                try {
                    context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
                registered = id;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (registered == null || req == null) {
                    return false;
                }
                Bundle extras = new Bundle();
                extras.putString("wx_appid", registered);
                req.toBundle(extras);
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WX_PACKAGE).putExtras(extras)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
