/*
 * Reply holder pairing a verifyCode String with the HttpResult status of the request that produced
 * it; both start null until set.
 */
package org.fenratia.remote.project.entry;

/*
 * 验证码发送结果
 */
public class Sendcode {
    private String verifyCode;
    private HttpResult httpResult;

    public HttpResult getHttpResult() {
        return httpResult;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setHttpResult(HttpResult httpResult) {
        this.httpResult = httpResult;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
