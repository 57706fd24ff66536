/*
 * Reports the start and end of meetings to the server. Each report is a form-encoded HTTP POST
 * whose JSON reply is parsed into an HttpResult, or for the end report an Integral with score
 * fields. Both replies may carry a new token, which is written to the shared
 * RemoteProjectApplication.token. The start reply may also store
 * RemoteProjectApplication.screenReportId. HttpUtil hands back the parsed response directly, so
 * each report blocks its caller. Request failures go to the one registered HttpServiceListener as
 * message text.
 */
package org.fenratia.remote.project.meet;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenratia.remote.project.constant.ProjectError;
import org.fenratia.remote.project.entry.HttpResult;
import org.fenratia.remote.project.entry.Integral;
import org.fenratia.remote.project.http.HttpServiceListener;
import org.fenratia.remote.project.http.HttpURL;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.project.util.ToolUtil;
import org.fenratia.srpaas.http.HttpUtil;
import org.fenratia.srpaas.util.UtilLog;

/**
 * HttpURL is implemented so that url_end and url_reportmeeting can be used without qualification.
 */
public class RemoteMeetServerImpl implements HttpURL, RemoteMeetServer {

    private static final UtilLog log = new UtilLog(RemoteMeetServerImpl.class.getName());

    /**
     * Holds a single listener; a later call to addMeetServerListener replaces the earlier one.
     */
    private RemoteMeetServerListener mListener;
    private HttpServiceListener onHttpListener;

    @Override
    public void addHttpServiceListener(HttpServiceListener listener) {
        // Only one HTTP listener is kept, and each call overwrites the last.
        onHttpListener = listener;
    }

    /**
     * 会议结束上报服务器
     */
    @Override
    public Integral endMeeting(final String token, final String screenReportId) {
        // Logging runs at error level even on the normal path.
        log.E("RemoteMeetServerImpl..getJsonObject..endMeeting..request............................screenReportId:" + screenReportId);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("screenReportId", screenReportId));
        JSONObject json = null;
        try {
            // If the request throws, json stays null, the end-meeting error text is sent to the
            // listener, and the method returns null.
            json = HttpUtil.httpPostWithJson(url_end, params);
        } catch (Exception e) {
            e.printStackTrace();
            onHttpError(ProjectError.HTTP_ERROR_MSG.END_MEET_ERROR.getMsg());
        }
        Integral itg = null;
        if (json != null) {
            log.E("RemoteMeetServerImpl...getJsonObject.endMeeting:" + json.toString());

            // Each field defaults to an empty string, so a key missing from the reply ends up as
            // "" rather than null.
            String respCode = "";
            String codeDesc = "";
            String integralStr = "";
            String durationStr = "";
            String totalDurationStr = "";
            String totalIntegralStr = "";

            HttpResult result = new HttpResult();

            try {
                JSONObject data = null;
                if (json.has("token")) {
                    // A refreshed token from the server replaces the shared one that later
                    // requests use.
                    RemoteProjectApplication.token = json.getString("token");
                }
                if (json.has("respCode")) {
                    respCode = json.getString("respCode");
                }
                if (json.has("codeDesc")) {
                    codeDesc = json.getString("codeDesc");
                }
                result.setCodeDesc(codeDesc);
                result.setCode(respCode);
                // Once parsing begins, itg is created before the score is read, so a reply with no
                // score still returns an Integral holding just the response code.
                itg = new Integral();
                itg.setHttpResult(result);

                if (json.has("score")) {
                    // getJSONObject throws when score is not an object. The catch then leaves itg
                    // with its HttpResult but without the score fields set below.
                    data = json.getJSONObject("score");
                    if (data != null) {
                        // optJSONObject gives null when c_score is missing or not an object, and
                        // every score field then stays "". For example,
                        // {"respCode":"0","score":{"c_score":{"integral":"5"}}} yields integral
                        // "5" and empty duration, totalDuration and totalIntegral.
                        data = data.optJSONObject("c_score");
                        if (data != null) {
                            if (data.has("integral")) {
                                integralStr = data.getString("integral");
                            }
                            if (data.has("duration")) {
                                durationStr = data.getString("duration");
                            }
                            if (data.has("totalDuration")) {
                                totalDurationStr = data.getString("totalDuration");
                            }
                            if (data.has("totalIntegral")) {
                                totalIntegralStr = data.getString("totalIntegral");
                            }
                        }
                    }
                }
                itg.setIntegral(integralStr);
                itg.setDuration(durationStr);

                itg.setTotalDuration(totalDurationStr);
                itg.setTotalIntegral(totalIntegralStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The result is null when the request failed, or when a JSONException was raised before
        // itg was created.
        return itg;
    }


    /**
     * HTTP请求异常回调
     */
    public void onHttpError(String errorMsg) {
        // With no listener registered, the error is dropped silently.
        if (onHttpListener != null) {
            onHttpListener.onHttpError(errorMsg);
        }
    }

    @Override
    public void addMeetServerListener(RemoteMeetServerListener listener) {
        mListener = listener;
    }

    /**
     * 会议开始上报服务器
     *
     * @param token       用户token
     * @param uid         用户id
     * @param confId      会议id
     * @param startORjoin 开始或加入会议
     */
    @Override
    public HttpResult reportMeeting(String token, String uid, String confId, String startORjoin) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("confId", confId));
        params.add(new BasicNameValuePair("startORjoin", startORjoin));
        log.E("RemoteMeetServerImpl.getJsonObject...reportMeeting.....reguest........................." +
                "confid:" + confId + "  startORjoin:" + startORjoin);
        JSONObject json = null;
        try {
            // The POST sends the token, uid, confId and startORjoin as form fields. A thrown
            // exception reports the report-meeting error and leaves json null.
            json = HttpUtil.httpPostWithJson(url_reportmeeting, params);
        } catch (Exception e) {
            e.printStackTrace();
            onHttpError(ProjectError.HTTP_ERROR_MSG.REPORT_MEET_ERROR.getMsg());
        }
        HttpResult result = null;
        if (json != null) {
            log.E("RemoteMeetServerImpl..getJsonObject..reportMeeting.............................." + json.toString());
            String respCode = "";
            String codeDesc = "";
            try {
                if (json.has("token")) {
                    RemoteProjectApplication.token = json.getString("token");
                }
                if (json.has("respCode")) {
                    respCode = json.getString("respCode");
                }
                if (json.has("codeDesc")) {
                    codeDesc = json.getString("codeDesc");
                }
                if (json.has("screenReportId")) {
                    String screenReportId = json.getString("screenReportId");
                    // A blank screenReportId leaves the id already stored in place, so only a
                    // non-empty value replaces it.
                    if (!ToolUtil.isNull(screenReportId)) {
                        RemoteProjectApplication.screenReportId = screenReportId;
                    }
                }
                // result is created only after every field has parsed, so a JSONException, like a
                // failed request, yields null.
                result = new HttpResult();
                result.setCodeDesc(codeDesc);
                result.setCode(respCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
