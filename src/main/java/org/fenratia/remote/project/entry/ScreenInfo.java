/*
 * Holds one shared screen's details, six Strings plus an HttpResult status, with plain accessors.
 * It has the same fields as ScreenInfoById except that the nickname is ownNickName here and
 * ownerNickname there, so code copying between the two has to map that field by hand.
 */
package org.fenratia.remote.project.entry;

/**
 * 分享屏幕
 */
public class ScreenInfo {
    private String screenId;
    private String screenName;
    private String ownNickName;
    private String screenPwd;
    private String token;
    private String shareUrl;
    /**
     * This class is not Serializable, unlike User, even though it repeats User's screen fields.
     */
    private HttpResult httpResult;


    public HttpResult getHttpResult() {
        return httpResult;
    }

    public String getOwnNickName() {
        return ownNickName;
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

    public void setOwnNickName(String ownNickName) {
        this.ownNickName = ownNickName;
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
