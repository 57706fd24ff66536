/*
 * Declares the client-side operations of a remote user service: checking and creating accounts,
 * logging in, requesting verification codes, resetting passwords, editing the user, fetching
 * configuration and version data, and reading or updating screen records and feedback history.
 * Most calls after login take a token string, and several return a TokenResult. Each call returns
 * an entry object parsed from the service's reply. Two listener registrations let callers receive
 * user-service error codes and raw HTTP service data separately from these return values.
 */
package org.fenratia.remote.project.user;

import org.fenratia.remote.project.entry.ConfigureFile;
import org.fenratia.remote.project.entry.ConfigureResult;
import org.fenratia.remote.project.entry.HistoryResult;
import org.fenratia.remote.project.entry.HttpResult;
import org.fenratia.remote.project.entry.ModifyUser;
import org.fenratia.remote.project.entry.Register;
import org.fenratia.remote.project.entry.RegisterResult;
import org.fenratia.remote.project.entry.ResetResult;
import org.fenratia.remote.project.entry.ScreenInfo;
import org.fenratia.remote.project.entry.ScreenInfoById;
import org.fenratia.remote.project.entry.Sendcode;
import org.fenratia.remote.project.entry.TokenResult;
import org.fenratia.remote.project.entry.UpdateScreen;
import org.fenratia.remote.project.entry.User;
import org.fenratia.remote.project.entry.VersionResult;
import org.fenratia.remote.project.http.HttpServiceListener;

/**
 * The error listener added through addUserServiceListener has one callback, which receives a
 * ProjectError.onUserError code. Data listeners use HttpServiceListener, a separate type.
 */
public interface UserService {
    /**
     * 注册用户服务错误监听
     **/
    public void addUserServiceListener(UserServiceListener listener);

    /**
     * 注册用HTTP服务数据返回监听
     **/
    public void addHttpServiceLitener(HttpServiceListener listener);

    /**
     * 判断手机是否已经被注册
     **/
    public RegisterResult isRegistered(String account);

    /**
     * 用户注册接口
     **/
    public HttpResult register(Register register);

    /**
     * 用户登录接口
     **/
    public User login(String account, String password);

    /**
     * 获取配置文件
     **/
    public ConfigureResult getConfigureFile(ConfigureFile configureFile);

    /**
     * 更新备用pic
     **/
    public TokenResult updatePic(String pic, String token);

    /**
     * 请求通用验证码
     **/
    public Sendcode getSendcode(String phone, String type);

    /**
     * 重置密码接口
     **/
    public HttpResult resetPassword(ResetResult resetResult);

    /**
     * 获取提交信息
     **/
    public ScreenInfo getScreenInfo(String token);

    /**
     * 提交反馈
     **/
    public TokenResult feedback(String token, String feedback);

    /**
     * 获取反馈信息记录
     **/
    public HistoryResult getHistorylist(String token);

    /**
     * 获取提交信息
     **/
    public ScreenInfo getScreenConfId(String screenName, String token);

    /**
     * 根据ID获取提交信息
     **/
    public ScreenInfoById getScreenInfoById(String token, String screenId);

    /**
     * 更新屏幕信息
     **/
    public TokenResult updateScreen(UpdateScreen updateScreen);

    /**
     * 获取版本信息
     **/
    public VersionResult versionUpdate(String versionNum, String clientType);

    /**
     * 修改用户信息
     **/
    public User updateUser(ModifyUser modifyUser);

    /**
     * 修改返回的User Token
     **/
    public TokenResult updateToToken(String token);

    /**
     * 获取缓存User
     **/
    public User tmpUser(String uid);

}
