/*
 * Response holder for a configuration lookup, pairing three String fields with a nested HttpResult
 * that carries the status code and description, and exposing them through plain accessors with no
 * checks or defaults.
 */
package org.fenratia.remote.project.entry;

/*
 * 配置文件返回结果
 */
public class ConfigureResult {
    private String lastupdatetime;
    private String url;
    /**
     * Kept as a String rather than a boolean, so callers must test its text themselves.
     */
    private String isForce;
    private HttpResult httpResult;

    public HttpResult getHttpResult() {
        return httpResult;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    public String getUrl() {
        return url;
    }

    public void setHttpResult(HttpResult httpResult) {
        this.httpResult = httpResult;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
