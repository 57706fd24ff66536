/*
 * A serializable request bean for a profile update, carrying password, nickname, email and token.
 * MyDataActivity sets all four before passing it to UserService.updateUser.
 */
package org.fenratia.remote.project.entry;

import java.io.Serializable;

/*
 * 修改用户信息请求参数
 */
public class ModifyUser implements Serializable {

    private static final long serialVersionUID = 1L;
    private String pwd;// 密码(明文, 提交时MD5)
    private String nickName;// 昵称
    private String email;// 邮箱
    /**
     * MyDataActivity fills this from RemoteProjectApplication.token.
     */
    private String token;// 登录凭证

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
