/*
 * Turns an SRPaas.eHttpError into an error-level log line through one static logger tagged with
 * the class's simple name.
 */
package org.fenratia.srpaas.sdk;

import org.fenratia.srpaas.util.UtilLog;

public class HttpError {

    private static final UtilLog log = new UtilLog(HttpError.class.getSimpleName());

    /**
     * Enum values other than the two cases below log nothing.
     */
    public static void onHttpError(final SRPaas.eHttpError error) {
        switch (error) {
            case eMeetingHttp_error:
                log.E("连接服务器失败");
                break;
            case eMeetingHttp_param_error:
                log.E("服务器参数错误");
                break;
        }
    }
}
