/*
 * STAND-IN of the WeChat open SDK's IWXAPI, which can't be had here. The real SDK hands messages
 * to the WeChat app; this one does the same with a plain intent (see WXAPIFactory). Only the
 * members the app calls.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    /** Registers the app id; false when WeChat is not installed. */
    boolean registerApp(String appId);

    /** Hands the request to WeChat; false when it could not be delivered. */
    boolean sendReq(BaseReq req);
}
