/*
 * STAND-IN of the WeChat open SDK's SendMessageToWX: a message sent to a chat (WXSceneSession)
 * or to Moments (WXSceneTimeline).
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public WXMediaMessage message;
        public int scene;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("wx_scene", scene);
            // Unlike the SDK, whose sendReq returns false for an invalid request, nothing checks
            // here: a null message throws.
            bundle.putString("wx_title", message.title);
            bundle.putString("wx_description", message.description);
            bundle.putByteArray("wx_thumb", message.thumbData);
            message.mediaObject.serialize(bundle);
        }
    }
}
