/*
 * Groups the app's error constants as nested enums. HTTP_ERROR_MSG pairs each failed request with
 * a Chinese display message. LEAVE gives leave reasons as English text, and LoginError maps login
 * failures to numeric codes. NET_ERROR and onUserError are plain tags with no payload. Nothing is
 * computed here; callers read getMsg or getValue.
 */
package org.fenratia.remote.project.constant;

/**
 * @TyName ProjectError
 * @Description app错误枚举
 */
public class ProjectError {

    /**
     * Many request kinds come in pairs: one constant for a request that failed and one for a
     * response whose parameters could not be used. GET_CLIENT_CONFIGURE has a third variant for a
     * bad returned parameter.
     */
    public enum HTTP_ERROR_MSG {
        END_MEET_ERROR("结束投影请求异常"),REPORT_MEET_ERROR("上报会议请求异常"),
        NET_CONNECT_UNUSUAL("网络连接异常"),SEND_CODE_ERROR("发送验证码请求异常"),
        SEND_CODE_PARAM_ERROR("发送验证码参数返回异常"),REGISTER_ERROR("注册请求异常"),
        REGISTER_PARAM_ERROR("注册参数返回异常"),LOGIN_ERROR("登录请求异常"),
        LOGIN_PARAM_ERROR("登录参数返回异常"),
        HTTP_TMPUSER_ERROR("临时号请求异常"),HTTP_TMPUSER_PARAM_ERROR("临时号参数返回异常"),
        SCREEN_INFO_ERROR("获取投影幕信息请求异常"),SCREEN_INFO_PARAM_ERROR("获取投影幕信息参数返回异常"),
        SCREEN_CONFID_ERROR("获取平台会议号请求异常"),SCREEN_CONFID_PARAM_ERROR("获取平台会议号参数返回异常"),
        HISTORY_LIST_ERROR("获取投影幕历史记录请求异常"),HISTORY_LIST_PARAM_ERROR("获取投影幕历史记录参数返回异常"),
        RESET_PASSWORD_ERROR("重置密码请求异常"),RESET_PASSWORD_PARAM_ERROR("重置密码参数返回异常"),
        VERSION_UPDATE_ERROR("版本更新请求异常"),VERSION_UPDATE_PARAM_ERROR("版本更新参数返回异常"),
        FACE_BACK_ERROR("意见反馈请求异常"),FACE_BACK_PARAM_ERROR("意见反馈参数返回异常"),
        UPDATE_USER_ERROR("修改用户信息请求异常"),UPDATE_USER_PARAM_ERROR("修改用户信息参数返回异常"),
        UPDATE_SCREEN_ERROR("修改幕布信息请求异常"),UPDATE_SCREEN_PARAM_ERROR("修改幕布信息参数异常"),
        UPDATE_PIC_ERROR("修改用户头像请求异常"),UPDATE_PIC_PARAMETER_ERROR("修改用户头像参数异常"),
        UPDATE_TO_TOKEN_ERROR("更新Token请求异常"),UPDATE_TO_TOKEN_PARAMETER_ERROR("更新Token参数异常"),
        UPDATE_IS_REGISTERED_ERROR("手机是否注册请求异常"),UPDATE_IS_REGISTERED_PARAMETER_ERROR("手机是否注册参数异常"),
                       GET_THIRED_AUDIO_ERROR("获取第三方音频库请求异常"), GET_THIRED_AUDIO_PARAM_ERROR("获取第三方音频库参数异常"),
        GET_CLIENT_CONFIGURE_ERROR("获取客户端配置文件请求异常"), GET_CLIENT_CONFIGURE_PARAM_ERROR("获取客户端配置文件参数异常"),
                       GET_CLIENT_CONFIGURE_BACK_ERROR("获取客户端配置文件参数返回异常"),
        SCREEN_INFO_BY_ID_ERROR("根据id获取投影幕信息异常"), SCREEN_INFO_BY_ID_PARAM_ERROR("根据id获取投影幕信息参数返回异常"),
        RESP_CODE_PARAM_ERROR("返回码参数返回异常");

        /**
         * Set once by the constructor and never changed, so each constant's text is fixed for the
         * life of the app.
         */
        private String msg;
        HTTP_ERROR_MSG(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

    }

    /**
     * 退出原因
     */
    public enum LEAVE{
        /**
         * Unlike HTTP_ERROR_MSG, these messages are English phrases describing why a terminal left
         * a conference.
         */
        TEM_JOIN_CONF_TWICE("ter Join Conf twice"),TERM_HEARTBEAT_STOPPED("Ter HeartBeat Stopped");

        private String msg;
        LEAVE(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

    }
    /**
     * 定义登录错误枚举
     */
    public enum LoginError {
        //手机验证
        SEND_(30001),
        //账户密码错误
        ACCOUN_OR_PWD_ERROR(30002),
        //账户被冻结
        ACCOUT_FREEZED(30003);
        /**
         * Holds the numeric login error code, in the 30001 to 30003 range for the shown constants.
         */
        private int type;

        LoginError(int type) {
            this.type = type;
        }

        /**
         * Returns the raw code so callers can compare it with a code reported for a failed login.
         */
        public int getValue() {
            return type;
        }
    }


    /**
     * 定义网络错误枚举
     */
    public enum NET_ERROR  {
        //网络连接异常
        NET_CONNECT_UNUSUAL,
        //http请求异常
        HTTP_REQUEST_UNUSUAL,
        //服务器参数异常
        SERVER_PARAM_ERROR
    }

    /**
     * Carries no message or code; callers can only compare identity or use ordinal and name.
     */
    public enum onUserError {
        //注册请求异常
        REGISTER_REQUEST_ERROR,
        //重置密码异常
        RESETPWD_REQUEST_ERROR,
        //修改用户信息
        MODIFYUSER_REQUEST_ERROR,
        //修改幕布信息请求异常
        UPDATESCREEN_REQUEST_ERROR
    }

}
