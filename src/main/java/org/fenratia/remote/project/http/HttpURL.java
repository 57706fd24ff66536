/*
 * Holds the server endpoint URLs as constants, built once when the interface is first loaded. The
 * server base comes from the remote.server system property, with a built-in default used when the
 * property is unset. url_http adds the /rp/v1 prefix, and each user, version and screen endpoint
 * appends its own path to that prefix. Classes that implement this interface can use the constants
 * without qualifying them.
 */
package org.fenratia.remote.project.http;

public interface HttpURL {

    // 服务器地址: 系统属性 remote.server (如 http://127.0.0.1:8089) 指向别的服务器, 默认为原地址
    public static final String url_server = System.getProperty("remote.server", "http://203.0.113.10");
    /**
     * Every endpoint below except url_configure is built on this prefix, so setting the property
     * moves all of them together.
     */
    public static final String url_http = url_server + "/rp/v1";
    /**
     * This reads the same property but has its own default and skips the /rp/v1 prefix, so it is
     * computed apart from url_server.
     */
    public static final String url_configure = System.getProperty("remote.server", "http://192.168.62.18:8080") + "/utils/client/getconf"; //配置

    public static final String url_updatepic = url_http + "/user/updatepic";//更新用户头像
    public static final String url_updatetotoken = url_http + "/user/updatetoken";//更新token
    public static final String url_login = url_http + "/user/login"; //用户登录
    public static final String url_isregistered = url_http + "/user/isregistered"; //用户是否注册
    public static final String url_register = url_http + "/user/register"; //用户注册
    public static final String url_feedback = url_http + "/user/feedback"; //用户反馈
    public static final String url_resetpwd = url_http + "/user/resetpwd"; //修改密码;
    public static final String url_updateuser = url_http + "/user/update"; //编辑个人详细信息
    public static final String url_checkversion = url_http + "/version/checkversion";//检测是否有更新
    public static final String url_tmpuser = url_http + "/user/tmpuser";//获取匿名用户信息
    public static final String url_sendcode = url_http + "/user/sendcode"; //发送验证码
    public static final String url_screenInfo = url_http + "/screen/info";//我的荣耀
    public static final String url_historylist = url_http + "/screen/historylist";//我的历史列表
    public static final String url_updatescreen = url_http + "/screen/update";

    public static final String url_getScreenInfoById = url_http + "/screen/screeninfo";  //根据历史列表id 获取积分
    public static final String url_screenConfId = url_http + "/screen/screenConfId"; //根据confId查询积分结果
    public static final String url_reportmeeting = url_http + "/screen/reportmeeting"; // 开始会议，上报会议信息
    public static final String url_end = url_http + "/screen/end";// 通知服务器本次会议结束


}
