/*
 * Registration reply with two String fields, respCode and status, and no nested HttpResult, unlike
 * ConfigureResult or VersionResult.
 */
package org.fenratia.remote.project.entry;

/*
 * 注册结果
 */
public class RegisterResult {
    private String respCode;
    private String status;

    public String getRespCode() {
        return respCode;
    }

    public String getStatus() {
        return status;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
