/*
 * Serializable holder for a user profile together with screen details, a token, uid, timestamp and
 * an HttpResult status. Every field is a String except the HttpResult, which is itself
 * Serializable, so a whole User can be serialized without extra handling. The screen fields repeat
 * those of ScreenInfo, so callers can copy between the two field by field, but nickName here does
 * not match ScreenInfo.ownNickName.
 */
package org.fenratia.remote.project.entry;

import java.io.Serializable;

/**
 * 获取用户对象
 */
public class User implements Serializable{

    /**
     * Fixed UID keeps serialized Users readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String serviceId;
    private String pic;
    private String nickName;
    private String phone;
    private String email;
    private HttpResult httpResult;
    private String screenId;
    private String screenPwd;
    private String screenName;
    /**
     * token and screenPwd are stored and returned as given; equals and hashCode are not
     * overridden, so two Users with identical fields are still distinct keys.
     */
    private String token;
    private String shareUrl;
    private String uid;
    /**
     * timestamp is a String, so any comparison or arithmetic on it requires parsing first; nothing
     * here sets it automatically.
     */
    private String timestamp;

    public String getEmail() {
        return email;
    }

    public HttpResult getHttpResult() {
        return httpResult;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic() {
        return pic;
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

    public String getServiceId() {
        return serviceId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHttpResult(HttpResult httpResult) {
        this.httpResult = httpResult;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
