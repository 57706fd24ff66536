/*
 * Reports the outcome of a share dialog through the sharing SDK's IUiListener by logging it, and
 * does nothing else. Cancel, success and error each write one info line, and the response object
 * on success is ignored.
 */
package org.fenratia.remote.project.listener;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.fenratia.remote.project.util.QTTLog;

public class BaseUiListener implements IUiListener {

    private static final QTTLog log = new QTTLog(BaseUiListener.class.getName());

    @Override
    public void onCancel() {
        log.I("BaseUiListener------share cancel!!!");
    }

    @Override
    //接口调通，则执行
    public void onComplete(Object response) {
        log.I("BaseUiListener------share success!!!");
    }

    @Override
    public void onError(UiError e) {
        // The error line carries the SDK's code, message and detail together in a single log
        // entry.
        log.I("BaseUiListener------share error:" + e.errorCode + "  msg:" + e.errorMessage + "  detail:" + e.errorDetail);
    }
}
