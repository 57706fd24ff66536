/*
 * Same layout as ScreenInfo, six Strings and an HttpResult status, differing only in naming the
 * nickname field ownerNickname. Accessors store and return references with no checks, so any field
 * never set simply stays null.
 */
package org.fenratia.remote.project.entry;

public class ScreenInfoById {

    private String screenId;
    private String screenName;
    /**
     * Spelled differently from ScreenInfo.ownNickName and History.ownNickName, so mapping by
     * property name treats it as a separate field.
     */
    private String ownerNickname;
    private String screenPwd;
    private String token;
    private String shareUrl;
    private HttpResult httpResult;

    public HttpResult getHttpResult() {
        return httpResult;
    }

    public String getOwnerNickname() {
        return ownerNickname;
    }

    public String getScreenId() {
        return screenId;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getScreenPwd() {
        return screenPwd;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getToken() {
        return token;
    }

    public void setHttpResult(HttpResult httpResult) {
        this.httpResult = httpResult;
    }

    public void setOwnerNickname(String ownerNickname) {
        this.ownerNickname = ownerNickname;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setScreenPwd(String screenPwd) {
        this.screenPwd = screenPwd;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
