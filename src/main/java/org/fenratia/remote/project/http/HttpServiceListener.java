/*
 * Callback that receives the message text of a failed HTTP request.
 */
package org.fenratia.remote.project.http;

public interface HttpServiceListener {

    /**
     * HTTP请求异常返回
     */
    public void onHttpError(String errorMsg);
}
