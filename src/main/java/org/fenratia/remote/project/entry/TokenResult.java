/*
 * Pairs a token String with an HttpResult status, both plain references that stay null until their
 * setters run.
 */
package org.fenratia.remote.project.entry;

/*
 * token请求结果
 */
public class TokenResult {
    private String token;
    private HttpResult httpResult;

    public HttpResult getHttpResult() {
        return httpResult;
    }

    public String getToken() {
        return token;
    }

    public void setHttpResult(HttpResult httpResult) {
        this.httpResult = httpResult;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
