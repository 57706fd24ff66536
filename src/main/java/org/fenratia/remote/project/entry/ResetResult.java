/*
 * A serializable request bean for a password reset, holding phone number, verification code and
 * new password. ForgetPasswordActivity sets all three from its form and hands the bean to
 * UserService.resetPassword.
 */
package org.fenratia.remote.project.entry;

import java.io.Serializable;

/*
 * 重设密码请求参数
 */
public class ResetResult implements Serializable {

    private static final long serialVersionUID = 1L;
    private String phone;// 手机号
    private String verifyCode;// 验证码
    private String pwd;// 新密码(明文, 提交时MD5)

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
