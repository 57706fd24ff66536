/*
 * STAND-IN of the WeChat open SDK's BaseReq: a request with a transaction id that writes its
 * fields into a Bundle for delivery.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public void toBundle(Bundle bundle) {
        bundle.putString("wx_transaction", transaction);
    }
}
