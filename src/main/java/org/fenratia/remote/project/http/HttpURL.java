package org.fenratia.remote.project.http;

public interface HttpURL {

    public static final String url_http = "http://203.0.113.10/rp/v1";
    public static final String url_configure = "http://192.168.62.18:8080/utils/client/getconf"; //配置

    public static final String url_updatepic = "http://203.0.113.10/rp/v1/user/updatepic";//更新用户头像
    public static final String url_updatetotoken = "http://203.0.113.10/rp/v1/user/updatetoken";//更新token
    public static final String url_login = "http://203.0.113.10/rp/v1/user/login"; //用户登录
    public static final String url_isregistered = "http://203.0.113.10/rp/v1/user/isregistered"; //用户是否注册
    public static final String url_register = "http://203.0.113.10/rp/v1/user/register"; //用户注册
    public static final String url_feedback = "http://203.0.113.10/rp/v1/user/feedback"; //用户反馈
    public static final String url_resetpwd = "http://203.0.113.10/rp/v1/user/resetpwd"; //修改密码;
    public static final String url_updateuser = "http://203.0.113.10/rp/v1/user/update"; //编辑个人详细信息
    public static final String url_checkversion = "http://203.0.113.10/rp/v1/version/checkversion";//检测是否有更新
    public static final String url_tmpuser = "http://203.0.113.10/rp/v1/user/tmpuser";//获取匿名用户信息
    public static final String url_sendcode = "http://203.0.113.10/rp/v1/user/sendcode"; //发送验证码
    public static final String url_screenInfo = "http://203.0.113.10/rp/v1/screen/info";//我的荣耀
    public static final String url_historylist = "http://203.0.113.10/rp/v1/screen/historylist";//我的历史列表
    public static final String url_updatescreen = "http://203.0.113.10/rp/v1/screen/update";

    public static final String url_getScreenInfoById = "http://203.0.113.10/rp/v1/screen/screeninfo";  //根据历史列表id 获取积分
    public static final String url_screenConfId = "http://203.0.113.10/rp/v1/screen/screenConfId"; //根据confId查询积分结果
    public static final String url_reportmeeting = "http://203.0.113.10/rp/v1/screen/reportmeeting"; // 开始会议，上报会议信息
    public static final String url_end = "http://203.0.113.10/rp/v1/screen/end";// 通知服务器本次会议结束


}
