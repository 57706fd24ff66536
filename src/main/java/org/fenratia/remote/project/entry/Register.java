/*
 * Serializable request holder for account registration: eight String fields with plain accessors
 * and no validation, so any field left unset stays null.
 */
package org.fenratia.remote.project.entry;

import java.io.Serializable;

/*
 * 注册请求参数
 */
public class Register implements Serializable{

    /**
     * Fixed UID so serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String account;
    private String nickName;
    /**
     * Stored exactly as given; this class applies no encoding to it.
     */
    private String pwd;
    private String verifyCode;
    private String pic;
    private String email;
    /**
     * tryTimes is a String like every other field, so any count it holds must be parsed by the
     * reader; nothing here checks it against tryAccount.
     */
    private String tryAccount;
    private String tryTimes;

    public String getAccount() {
        return account;
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPic() {
        return pic;
    }

    public String getPwd() {
        return pwd;
    }

    public String getTryAccount() {
        return tryAccount;
    }

    public String getTryTimes() {
        return tryTimes;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setTryAccount(String tryAccount) {
        this.tryAccount = tryAccount;
    }

    public void setTryTimes(String tryTimes) {
        this.tryTimes = tryTimes;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
