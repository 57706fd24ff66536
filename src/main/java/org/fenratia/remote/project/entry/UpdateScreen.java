/*
 * Request holder with three Strings and no HttpResult status.
 */
package org.fenratia.remote.project.entry;

public class UpdateScreen {
    private String token;
    /**
     * The accessor names follow this field's spelling, getScreeName and setScreeName.
     */
    private String screeName;
    private String screenPwd;

    public String getToken() {
        return token;
    }

    public String getScreeName() {
        return screeName;
    }

    public String getScreenPwd() {
        return screenPwd;
    }

    public void setScreeName(String screeName) {
        this.screeName = screeName;
    }

    public void setScreenPwd(String screenPwd) {
        this.screenPwd = screenPwd;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
