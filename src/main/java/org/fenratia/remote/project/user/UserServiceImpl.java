/*
 * Wraps each user, screen, history, configuration and version request to the server in a blocking
 * call that hands a parsed result object back to the caller. Every request method first checks the
 * shared NET.isConnected flag and builds a list of form parameters. It then posts them with
 * HttpUtil.httpPostWithJson, and most methods pass the returned JSONObject to getJsonObject to
 * read respCode and codeDesc. Only when ProjectorUtil.isRespCodeSuc accepts that HttpResult does a
 * private parser fill in the rest, and the HttpResult is attached last. Failures are not thrown:
 * they go out as messages to the HTTP listener or as onUserError values to the user listener.
 * Several parsers also copy a non-empty reply token into the static
 * RemoteProjectApplication.token.
 */
package org.fenratia.remote.project.user;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenratia.remote.project.constant.Configure.NET;
import org.fenratia.remote.project.constant.ProjectError.HTTP_ERROR_MSG;
import org.fenratia.remote.project.constant.ProjectError.onUserError;
import org.fenratia.remote.project.entry.ConfigureFile;
import org.fenratia.remote.project.entry.ConfigureResult;
import org.fenratia.remote.project.entry.History;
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
import org.fenratia.remote.project.http.HttpURL;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.ToolUtil;
import org.fenratia.srpaas.http.HttpUtil;
import org.fenratia.srpaas.util.UtilLog;

/**
 * Holds at most one listener of each kind: registering again replaces the previous one, and with
 * none registered every error report is dropped. The url_* endpoint names used unqualified below
 * are inherited from the implemented interfaces.
 */
public class UserServiceImpl implements HttpURL, UserService {
	/**
	 * INFO-level logger; getJsonObject writes only a fixed marker through it.
	 */
	private static final UtilLog log = new UtilLog(UserServiceImpl.class.getName(), Log.INFO);
	/**
	 * Receives onUserError values when a request entity passed in is null; set through
	 * addUserServiceListener.
	 */
	private UserServiceListener mListener = null;
	/**
	 * Receives error message strings from onHttpError; while null, those messages go nowhere.
	 */
	private HttpServiceListener onHttpListener = null;
	
	/**
	 * Reads isForce, url and lastupdatetime from the top level of a successful configuration
	 * reply. All three keys are required and the setters run only after every read, so a missing
	 * key returns a ConfigureResult with none of them set and reports
	 * GET_CLIENT_CONFIGURE_BACK_ERROR. Only a null input gives null.
	 */
	private ConfigureResult getConfigureJsonObject(JSONObject jsonObject) {
		ConfigureResult mConfigureResult = null;
		if (jsonObject == null)
			return null;
		try {
			mConfigureResult = new ConfigureResult();
			String isForce = jsonObject.getString("isForce");
			String url = jsonObject.getString("url");
			String lastupdatetime = jsonObject.getString("lastupdatetime");
			
			mConfigureResult.setIsForce(isForce);
			mConfigureResult.setUrl(url);
			mConfigureResult.setLastupdatetime(lastupdatetime);
			
		} catch (Exception e) {
			onHttpError(HTTP_ERROR_MSG.GET_CLIENT_CONFIGURE_BACK_ERROR.getMsg());
			e.printStackTrace();
		}
		return mConfigureResult;
	}
	
	/**
	 * Turns the screenList array into History entries. A non-empty token is first stored in
	 * RemoteProjectApplication.token and then copied into every entry. PaaSConfID and screenName
	 * are required per entry, while screenPwd and screenOwnerNickName fall back to empty strings.
	 */
	private List getHistoryJsonObject(JSONObject jsonObject) {
		List<History> mHistoryList = null;
		if (jsonObject == null)
			return null;
		try {
			String token = "";
			if(jsonObject.has("token")){
				token = jsonObject.getString("token");
				if(!ToolUtil.isNull(token))
				    RemoteProjectApplication.token = token;
			}
			// The list exists before the array is read. A reply without screenList therefore
			// returns an empty list, and a bad entry at index 2 returns entries 0 and 1. Either
			// way HISTORY_LIST_PARAM_ERROR is reported.
			mHistoryList = new ArrayList<History>();
			JSONArray jsonArray = jsonObject.getJSONArray("screenList");
			for (int i = 0; i < jsonArray.length(); i++) {
				History history = new History();
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				String PaaSConfID = jsonObj.getString("PaaSConfID");
				String screenName = jsonObj.getString("screenName");
				String screenPwd = "";
				String screenOwnerNickName = "";
				if(jsonObj.has("screenPwd"))
					screenPwd = jsonObj.getString("screenPwd");
				if(jsonObj.has("screenOwnerNickName"))
					screenOwnerNickName = jsonObj.getString("screenOwnerNickName");
				
				history.setPaaSConfID(PaaSConfID);
				history.setScreenName(screenName);
				// The reply key screenOwnerNickName is stored as the entry's own nick name.
				history.setOwnNickName(screenOwnerNickName);

				history.setScreenPwd(screenPwd);
				history.setToken(token);
				mHistoryList.add(history);
			}

		} catch (Exception e) {
			e.printStackTrace();
			onHttpError(HTTP_ERROR_MSG.HISTORY_LIST_PARAM_ERROR.getMsg());
		}

		return mHistoryList;
	}
	
	/**
	 * Extracts the status pair respCode and codeDesc that the request methods check before
	 * anything else. Unlike the other parsers, it returns null rather than a partial object when
	 * either key is missing, and callers treat that null as having no usable reply.
	 */
	private HttpResult getJsonObject(JSONObject jsonObject) {
		HttpResult httpResult = null;
		if (jsonObject == null)
			return null;
		try {
			// the response body can carry tokens and verify codes, so it is not logged
			log.E("getJsonObject...");
			httpResult = new HttpResult();
			// Both keys are required: a reply carrying respCode but no codeDesc fails on the next
			// line.
			String code = jsonObject.getString("respCode");
			String msg = jsonObject.getString("codeDesc");
			httpResult.setCode(code);
			httpResult.setCodeDesc(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			// Throws away the half-filled result so that a reply missing codeDesc is not taken for
			// one with a complete status.
			httpResult = null;
			onHttpError(HTTP_ERROR_MSG.RESP_CODE_PARAM_ERROR.getMsg());
		}
		return httpResult;
	}
	
	/**
	 * Fills a ScreenInfoById, creating one if the caller passed null, and returns that same
	 * instance. jsonObject must be non-null because it is used without a check.
	 */
	private ScreenInfoById getScreenInfoByIdJSON(JSONObject jsonObject,ScreenInfoById mScreenInfoById) {
		if (mScreenInfoById == null)
			mScreenInfoById = new ScreenInfoById();
		try {
			String token = "";
			// A non-empty token is saved globally before any screen field is parsed, so it is kept
			// even when a later read fails.
			if(jsonObject.has("token")){
				token = jsonObject.getString("token");
				if(!ToolUtil.isNull(token))
					RemoteProjectApplication.token = token;
			}
			JSONObject screenObj = null;
			if (jsonObject.has("screen")) {
				screenObj = jsonObject.getJSONObject("screen");
			}
			
			// Fields come from the nested screen object when present, otherwise from the top
			// level. For example, {"screen":{"confId":"7"}} and {"confId":"7"} both give screenId
			// "7".
			if (screenObj != null) {
				jsonObject = screenObj;
			}
			String screenId = "";
			// confId takes precedence over PaaSConfID; with neither key the id stays empty.
			if (jsonObject.has("confId")) {
				screenId = jsonObject.getString("confId");
			} else if (jsonObject.has("PaaSConfID")) {
				screenId = jsonObject.getString("PaaSConfID");
			}
			String screenNames = "";
			if (jsonObject.has("screenName"))
				screenNames = jsonObject.getString("screenName");
			String screenPwds = "";
			if (jsonObject.has("screenPwd")) {
				screenPwds = jsonObject.getString("screenPwd");
			}
			String ownerNickname = "";
			// This reply uses the key ownerNickname, not the screenOwnerNickName read by
			// getScreenInfoJSON.
			if (jsonObject.has("ownerNickname")) {
				ownerNickname = jsonObject.getString("ownerNickname");
			}
			String shareUrl = "";
			if (jsonObject.has("shareUrl")) {
				shareUrl = jsonObject.getString("shareUrl");
			}
			// All setters run only after every read has succeeded. A JSONException above, such as
			// screen not being an object, leaves the passed-in object's fields as they were, apart
			// from the shared token.
			mScreenInfoById.setScreenId(screenId);
			mScreenInfoById.setScreenName(screenNames);
			mScreenInfoById.setScreenPwd(screenPwds);
			mScreenInfoById.setOwnerNickname(ownerNickname);
			mScreenInfoById.setShareUrl(shareUrl);
			mScreenInfoById.setToken(token);
		} catch (JSONException e) {
			e.printStackTrace();
			onHttpError(HTTP_ERROR_MSG.SCREEN_INFO_BY_ID_PARAM_ERROR.getMsg());
		}
		return mScreenInfoById;
	}
	
	/**
	 * Applies the same lookup rules as getScreenInfoByIdJSON: the nested screen object before the
	 * top level, and confId before PaaSConfID. The owner name, however, comes from
	 * screenOwnerNickName. Both getScreenConfId and getScreenInfo parse their replies through it.
	 */
	private ScreenInfo getScreenInfoJSON(JSONObject jsonObject,ScreenInfo mScreenInfo) {
		if (mScreenInfo == null)
			mScreenInfo = new ScreenInfo();
		try {
			String token = "";
			// The global token is updated before the screen fields are read, so it survives a
			// failure further down.
			if(jsonObject.has("token")){
				token = jsonObject.getString("token");
				if(!ToolUtil.isNull(token))
					RemoteProjectApplication.token = token;
			}
			JSONObject screenObj = null;
			if (jsonObject.has("screen")) {
				screenObj = jsonObject.getJSONObject("screen");
			}
			
			if (screenObj != null) {
				jsonObject = screenObj;
			}
			
			String screenId = "";
			if(jsonObject.has("confId")){
				screenId = jsonObject.getString("confId");
			}else if(jsonObject.has("PaaSConfID")){
				screenId =  jsonObject.getString("PaaSConfID");
			}
			String screenNames = "";
			String screenPwds = "";
			String screenOwnerNickName = "";
			String shareUrl = "";
			if(jsonObject.has("screenName"))
				screenNames = jsonObject.getString("screenName");
			if(jsonObject.has("screenPwd"))
				screenPwds = jsonObject.getString("screenPwd");
			if(jsonObject.has("screenOwnerNickName"))
				screenOwnerNickName = jsonObject.getString("screenOwnerNickName");
			if(jsonObject.has("shareUrl"))
				shareUrl = jsonObject.getString("shareUrl");
			// Missing keys leave these values as empty strings, and those empty strings are
			// stored, so fields absent from the reply clear any earlier value on a reused object.
			if(shareUrl != null)
				mScreenInfo.setShareUrl(shareUrl);
			if(screenId != null)
				mScreenInfo.setScreenId(screenId);
			if(screenNames != null)
				mScreenInfo.setScreenName(screenNames);
			if(screenPwds != null)
			    mScreenInfo.setScreenPwd(screenPwds);
			if(screenOwnerNickName != null)
				mScreenInfo.setOwnNickName(screenOwnerNickName);
			if(token != null)
			    mScreenInfo.setToken(token);
		} catch (JSONException e) {
			e.printStackTrace();
			onHttpError(HTTP_ERROR_MSG.SCREEN_INFO_PARAM_ERROR.getMsg());
		}
		return mScreenInfo;
	}
	
	/**
	 * Copies screen id, name, password and share URL from the required nested screen object into
	 * the User given by the caller. Unlike the other parsers, it reports nothing: a reply without
	 * screen only prints the stack trace and leaves those User fields unchanged.
	 */
	private void getScreenJsonObject(JSONObject jsonObj,User mUser) {
		if (mUser == null)
			mUser = new User();
		try {
			JSONObject jsonObject = jsonObj.getJSONObject("screen");
			String screenId = "";
			String screenNames = "";
			// Same precedence as the screen parsers: confId, then PaaSConfID, then an empty
			// string.
			if(jsonObject.has("confId")){
				screenId = jsonObject.getString("confId");
			}else if(jsonObject.has("PaaSConfID")){
				screenId =  jsonObject.getString("PaaSConfID");
			}
			if(jsonObject.has("screenName"))
				screenNames = jsonObject.getString("screenName");
			String screenPwds = "";
			String shareUrl = "";
			if(jsonObject.has("screenPwd"))
				screenPwds = jsonObject.getString("screenPwd");
			if(jsonObject.has("shareUrl"))
				shareUrl = jsonObject.getString("shareUrl");
			if(shareUrl != null)
				mUser.setShareUrl(shareUrl);
			if(screenId != null)
				mUser.setScreenId(screenId);
			if(screenNames != null)
				mUser.setScreenName(screenNames);
			if(screenPwds != null)
				mUser.setScreenPwd(screenPwds);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a TokenResult holding the reply's token, or an empty string when the key is absent; a
	 * non-empty token also goes into RemoteProjectApplication.token. It is shared by feedback,
	 * updatePic, updateScreen and updateToToken, and reports FACE_BACK_PARAM_ERROR whichever of
	 * them called it.
	 */
	private TokenResult getTokenJsonObject(JSONObject jsonObject) {
		TokenResult mTokenResult = null;
		if (jsonObject == null)
			return null;
		try {
			mTokenResult = new TokenResult();
			String token = "";
			if(jsonObject.has("token")){
				token = jsonObject.getString("token");
				if(!ToolUtil.isNull(token))
				    RemoteProjectApplication.token = token;
			}
			mTokenResult.setToken(token);
		} catch (Exception e) {
			onHttpError(HTTP_ERROR_MSG.FACE_BACK_PARAM_ERROR.getMsg());
			e.printStackTrace();
		}
		return mTokenResult;
	}
	
	/**
	 * Parses the updateUser reply: token at the top level, and nickName, email, phone and pic
	 * inside user, all required. It stores the token only on the returned User and leaves
	 * RemoteProjectApplication.token untouched.
	 */
	private User getUpdateJsonObject(JSONObject jsonObject) {
		User mUser = null;
		if (jsonObject == null)
			return null;
		try {
			mUser = new User();
			String token = jsonObject.getString("token");
			JSONObject jsonObj = jsonObject.getJSONObject("user");
			String nickName = jsonObj.getString("nickName");
			String email = jsonObj.getString("email");
			String phone = jsonObj.getString("phone");
			String pic = jsonObj.getString("pic");
			mUser.setToken(token);
			mUser.setNickName(nickName);
			mUser.setEmail(email);
			mUser.setPhone(phone);
			// Cuts the picture name at its last dot: "head_3.png" becomes "head_3" and "a.b.jpg"
			// becomes "a.b". An empty name or one without a dot is kept as is.
			if(!ToolUtil.isNull(pic) && pic.contains(".")){
				pic = pic.substring(0, pic.lastIndexOf("."));
			}
			mUser.setPic(pic);
		} catch (Exception e) {
			onHttpError(HTTP_ERROR_MSG.UPDATE_USER_PARAM_ERROR.getMsg());
			e.printStackTrace();
		}
		return mUser;
	}
	/**
	 * Parses a login or temporary-user reply: token at the top level, and serviceId, uid, phone,
	 * nickName, email, pic and timestamp inside user, all required.
	 */
	private User getUserJsonObject(JSONObject jsonObject) {
		User mUser = null;
		if (jsonObject == null)
			return null;
		try {
			mUser = new User();
			String token = jsonObject.getString("token");
			JSONObject jsonObj = jsonObject.getJSONObject("user");
			String serviceId = jsonObj.getString("serviceId");
			String uid = jsonObj.getString("uid");
			String phone = jsonObj.getString("phone");
			String nickName = jsonObj.getString("nickName");
			String email = jsonObj.getString("email");
			String pic = jsonObj.getString("pic");
			String timestamp = jsonObj.getString("timestamp");
			// This runs only after every read above has succeeded. A reply missing any key
			// therefore leaves the shared token unchanged, returns a User with no fields set, and
			// reports LOGIN_PARAM_ERROR.
			if(!ToolUtil.isNull(token))
			    RemoteProjectApplication.token = token;
			mUser.setToken(token);
			mUser.setServiceId(serviceId);
			mUser.setUid(uid);
			mUser.setPhone(phone);
			mUser.setNickName(nickName);
			mUser.setEmail(email);
			// Same trimming at the last dot as in getUpdateJsonObject, so both replies store the
			// picture name in the same form.
			if(!ToolUtil.isNull(pic) && pic.contains(".")){
				pic = pic.substring(0, pic.lastIndexOf("."));
			}
			mUser.setPic(pic);
			mUser.setTimestamp(timestamp);
		} catch (JSONException e) {
			e.printStackTrace();
			onHttpError(HTTP_ERROR_MSG.LOGIN_PARAM_ERROR.getMsg());
		}
		return mUser;
	}
	
	/**
	 * Reads versionNum, downloadUrl, updateLog, releaseDate and isForce from the nested version
	 * object. All are required, so a missing one gives a VersionResult with no fields set plus
	 * VERSION_UPDATE_PARAM_ERROR.
	 */
	private VersionResult getVersionJsonObject(JSONObject jsonObject) {
		VersionResult mVersionResult = null;
		if (jsonObject == null)
			return null;
		try {
			mVersionResult = new VersionResult();
			JSONObject jsonObj = jsonObject.getJSONObject("version");
			String versionNum = jsonObj.getString("versionNum");
			String downloadUrl = jsonObj.getString("downloadUrl");
			String updateLog = jsonObj.getString("updateLog");
			String releaseDate = jsonObj.getString("releaseDate");
			String isForce = jsonObj.getString("isForce");
			
			mVersionResult.setVersionNum(versionNum);
			mVersionResult.setDownloadUrl(downloadUrl);
			mVersionResult.setUpdateLog(updateLog);
			mVersionResult.setReleaseDate(releaseDate);
			mVersionResult.setIsForce(isForce);
			

		} catch (Exception e) {
			onHttpError(HTTP_ERROR_MSG.VERSION_UPDATE_PARAM_ERROR.getMsg());
			e.printStackTrace();
		}

		return mVersionResult;
	}
	/**
	 * 设置http的监听事件
	 * 
	 * @param mListener
	 */
	@Override
	public void addHttpServiceLitener(HttpServiceListener mListener) {
		// Replaces any previous HTTP listener; passing null makes onHttpError a no-op.
		this.onHttpListener = mListener;
	}
	
	/**
	 * Web service事件监听器 当Web service返回数据的时候可以通过此监听器得到数据
	 * 
	 * @param mListener
	 */
	@Override
	public void addUserServiceListener(UserServiceListener mListener) {
		// Replaces any previous user listener; passing null makes onUserError a no-op.
		this.mListener = mListener;
	}
	
	/**
	 * 意见反馈
	 * @param token
	 *            用户token
	 * @param feedback
	 *            反馈内容
	 * @return
	 */
	@Override
	public TokenResult feedback(String token, String feedback) {
		TokenResult tokenResult = null;
		// The offline check comes before anything is built: the error goes to the HTTP listener
		// and null is returned without a request. Every request method below starts the same way.
		if (!NET.isConnected) {
			this.onHttpError(HTTP_ERROR_MSG.NET_CONNECT_UNUSUAL.getMsg());
			return tokenResult;
		}
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		parm.add(new BasicNameValuePair("token", token));
		parm.add(new BasicNameValuePair("feedback", feedback));
		JSONObject jsonObj = null;
		try {
			// An exception here is reported and leaves jsonObj null, so the null branch below
			// reports a second, parameter-level error for the same failure.
			jsonObj = HttpUtil.httpPostWithJson(url_feedback, parm);
		} catch (Exception e) {
			onHttpError(HTTP_ERROR_MSG.FACE_BACK_ERROR.getMsg());
			e.printStackTrace();
		}
		if (jsonObj == null) {
			onHttpError(HTTP_ERROR_MSG.FACE_BACK_PARAM_ERROR.getMsg());
		} else {
			// Only a reply carrying both respCode and codeDesc produces a TokenResult; otherwise
			// null is returned after getJsonObject's own error report.
			HttpResult httpResult = getJsonObject(jsonObj);
			if (httpResult != null) {
				try {
					// An empty result is prepared so that a rejected code still returns an object
					// carrying the HttpResult. On success it is replaced by the parsed one.
					if (tokenResult == null)
						tokenResult = new TokenResult();
					if (ProjectorUtil.isRespCodeSuc(httpResult)) {
						tokenResult = getTokenJsonObject(jsonObj);
					}
					// Set after the possible replacement above; setting it earlier would leave the
					// returned object without its status.
					tokenResult.setHttpResult(httpResult);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return tokenResult;
	}
	
	/**
	 * 获取客户端配置信息
	 */
	@Override
	public ConfigureResult getConfigureFile(ConfigureFile configureFile) {
		ConfigureResult mConfigureResult = null;
		if (!NET.isConnected) {
			this.onHttpError(HTTP_ERROR_MSG.NET_CONNECT_UNUSUAL.getMsg());
			return mConfigureResult;
		}
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		// configureFile's four getters are called without a null check, so callers must pass a
		// non-null ConfigureFile.
		parm.add(new BasicNameValuePair("clienttype", configureFile.getClienttype()));//客户端类型
		parm.add(new BasicNameValuePair("clientversion", configureFile.getClientversion())); //客户端版本
		parm.add(new BasicNameValuePair("product", configureFile.getProduct()));//产品
		parm.add(new BasicNameValuePair("clientmodel", configureFile.getClientmodel())); //手机型号
			
		JSONObject jsonObj = null;
		try {
			jsonObj = HttpUtil.httpPostWithJson(url_configure, parm);
		} catch (Exception e) {
			onHttpError(HTTP_ERROR_MSG.GET_CLIENT_CONFIGURE_ERROR.getMsg());
			e.printStackTrace();
		}
			
		if (jsonObj == null) {
			onHttpError(HTTP_ERROR_MSG.GET_CLIENT_CONFIGURE_PARAM_ERROR.getMsg());
		} else {
			HttpResult httpResult = getJsonObject(jsonObj);
			if (httpResult != null) {
				try {
					if (mConfigureResult == null)
						mConfigureResult = new ConfigureResult();
					// On success the prepared object is swapped for the parsed one, which is why
					// the status is attached only afterwards.
					if (ProjectorUtil.isRespCodeSuc(httpResult)) {
						mConfigureResult = getConfigureJsonObject(jsonObj);
					}
					// 放到最后处理
					mConfigureResult.setHttpResult(httpResult);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return mConfigureResult;
	}
	
	/**
	 * 获取历史列表
	 * @param token
	 *            用户token
	 * @return
	 */
	@Override
	public HistoryResult getHistorylist(String token) {
		HistoryResult historyResult = null;
		if (!NET.isConnected) {
			this.onHttpError(HTTP_ERROR_MSG.NET_CONNECT_UNUSUAL.getMsg());
			return historyResult;
		}
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		parm.add(new BasicNameValuePair("token", token));
		JSONObject jsonObj = null;
		try {
			jsonObj = HttpUtil.httpPostWithJson(url_historylist, parm);
		} catch (Exception e) {
			onHttpError(HTTP_ERROR_MSG.HISTORY_LIST_ERROR.getMsg());
			e.printStackTrace();
		}

		if (jsonObj == null) {
			onHttpError(HTTP_ERROR_MSG.HISTORY_LIST_PARAM_ERROR.getMsg());
		} else {
			// The HistoryResult is created before the status is checked. A reply without respCode
			// or codeDesc thus still returns a non-null HistoryResult with neither list nor status
			// set.
			historyResult = new HistoryResult();
			HttpResult httpResult = getJsonObject(jsonObj);
			if (httpResult != null) {
				// A rejected code leaves the history list unset, so the caller gets only the
				// HttpResult.
				if (ProjectorUtil.isRespCodeSuc(httpResult)) {
					historyResult.setHistoryList(getHistoryJsonObject(jsonObj));
				}
				//放到最后处理
				historyResult.setHttpResult(httpResult);
			}
		}
		return historyResult;
	}
	
	/**
	 * Looks up a screen by name for the given token and parses the reply with the same rules as
	 * getScreenInfo.
	 */
	@Override
	public ScreenInfo getScreenConfId(String screenName, String token) {
		ScreenInfo mScreenInfo = null;
		if(!NET.isConnected) {
			this.onHttpError(HTTP_ERROR_MSG.NET_CONNECT_UNUSUAL.getMsg());
			return mScreenInfo;
		}
		
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		parm.add(new BasicNameValuePair("screenName", screenName));
		parm.add(new BasicNameValuePair("token", token));
		JSONObject jsonObj = null;
		try {
			jsonObj = HttpUtil.httpPostWithJson(url_screenConfId, parm);
		} catch (Exception e) {
			this.onHttpError(HTTP_ERROR_MSG.SCREEN_CONFID_ERROR.getMsg());
			e.printStackTrace();
		}
		if(jsonObj == null) {
			this.onHttpError(HTTP_ERROR_MSG.SCREEN_CONFID_PARAM_ERROR.getMsg());
			// With no reply object at all, null is returned at once.
			return mScreenInfo;
		} else {
			HttpResult httpResult = getJsonObject(jsonObj);
			if(httpResult != null) {
				mScreenInfo = new ScreenInfo();
				if(ProjectorUtil.isRespCodeSuc(httpResult)) {
					// getScreenInfoJSON fills and returns the instance passed in, so this
					// reassignment keeps the object created just above.
					mScreenInfo = getScreenInfoJSON(jsonObj, mScreenInfo);
				}
				mScreenInfo.setHttpResult(httpResult);
			}
		}
		return mScreenInfo;
	}
	/**
	 * 获取投屏信息
	 * @param token
	 *          用户token
	 * @return
	 */
	@Override
	public ScreenInfo getScreenInfo(String token) {
		ScreenInfo mScreenInfo = null;
		if(!NET.isConnected) {
			this.onHttpError(HTTP_ERROR_MSG.NET_CONNECT_UNUSUAL.getMsg());
			return mScreenInfo;
		}
		
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		parm.add(new BasicNameValuePair("token", token));
		JSONObject jsonObj = null;
		try {
			jsonObj = HttpUtil.httpPostWithJson(url_screenInfo, parm);
		} catch (Exception e) {
			this.onHttpError(HTTP_ERROR_MSG.SCREEN_INFO_ERROR.getMsg());
			e.printStackTrace();
		}
		if(jsonObj == null) {
			this.onHttpError(HTTP_ERROR_MSG.SCREEN_INFO_PARAM_ERROR.getMsg());
			return mScreenInfo;
		} else {
			HttpResult httpResult = getJsonObject(jsonObj);
			if(httpResult != null) {
				// Three outcomes follow: null with no usable status, a status-only ScreenInfo on a
				// rejected code, or a filled one on success.
				mScreenInfo = new ScreenInfo();
				if(ProjectorUtil.isRespCodeSuc(httpResult)) {
					mScreenInfo = getScreenInfoJSON(jsonObj, mScreenInfo);
				}
				mScreenInfo.setHttpResult(httpResult);
			}
		}
		return mScreenInfo;
	}
	/**
	 * 获取投屏信息
	 * @param token
	 *          用户token
	 * @return
	 */
	@Override
	public ScreenInfoById getScreenInfoById(String token, String screenId) {
		ScreenInfoById mScreenInfoById = null;
		if(!NET.isConnected) {
			this.onHttpError(HTTP_ERROR_MSG.NET_CONNECT_UNUSUAL.getMsg());
			return mScreenInfoById;
		}
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		parm.add(new BasicNameValuePair("token",token));
		parm.add(new BasicNameValuePair("screenId",screenId));
		JSONObject jsonObject = null;
		try {
			jsonObject = HttpUtil.httpPostWithJson(url_getScreenInfoById, parm);
		} catch (Exception e) {
			onHttpError(HTTP_ERROR_MSG.SCREEN_INFO_BY_ID_ERROR.getMsg());
			e.printStackTrace();
		}
		
		if(jsonObject == null) {
			this.onHttpError(HTTP_ERROR_MSG.SCREEN_INFO_BY_ID_PARAM_ERROR.getMsg());
			return mScreenInfoById;
		} else {
			// Follows the same outcome rules as getScreenInfo, but parses through
			// getScreenInfoByIdJSON, which reads ownerNickname.
			HttpResult httpResult = getJsonObject(jsonObject);
			if(httpResult != null) {
				mScreenInfoById = new ScreenInfoById();
				if(ProjectorUtil.isRespCodeSuc(httpResult)) {
					mScreenInfoById = getScreenInfoByIdJSON(jsonObject, mScreenInfoById);
				}
				mScreenInfoById.setHttpResult(httpResult);
			}
		}
		return mScreenInfoById;
	}
	/**
	 * 获取发送验证码
	 * @param phone
	 *            手机号
	 * @param reqType
	 *            请求验证码种类
	 * @return
	 */
	@Override
	public Sendcode getSendcode(String phone,String reqType) {
		Sendcode sendCode = null;
		if (!NET.isConnected) {
			this.onHttpError(HTTP_ERROR_MSG.NET_CONNECT_UNUSUAL.getMsg());
			return sendCode;
		}
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		parm.add(new BasicNameValuePair("phone",phone)); 
		parm.add(new BasicNameValuePair("reqType",reqType));
		JSONObject jsonObject = null;
		try {
			jsonObject = HttpUtil.httpPostWithJson(url_sendcode, parm);
		} catch (Exception e) {
			this.onHttpError(HTTP_ERROR_MSG.SEND_CODE_ERROR.getMsg());
			e.printStackTrace();
		}
		
		if (jsonObject == null) {
			this.onHttpError(HTTP_ERROR_MSG.SEND_CODE_PARAM_ERROR.getMsg());
		} else {
			// Sendcode is created as soon as a reply object exists, before the status is known.
			sendCode = new Sendcode();
			HttpResult httpResult = getJsonObject(jsonObject);
			try {
				if (ProjectorUtil.isRespCodeSuc(httpResult)) {
					// On success the reply must contain verifyCode. If it is absent, the
					// JSONException is reported as SEND_CODE_PARAM_ERROR and the Sendcode keeps no
					// code but still receives the HttpResult.
					String verifyCode = jsonObject.getString("verifyCode");
					if(verifyCode != null){
						sendCode.setVerifyCode(verifyCode);
					}
				}
			} catch (JSONException e) {
				this.onHttpError(HTTP_ERROR_MSG.SEND_CODE_PARAM_ERROR.getMsg());
				e.printStackTrace();
			}
			if(httpResult != null){
				sendCode.setHttpResult(httpResult);
			}
		}
		return sendCode;
	}
	/**
	 * 判断手机号是否被注册
	 * @param phone
	 *            手机号
	 * @return
	 */
	@Override
	public RegisterResult isRegistered(String phone) {
		RegisterResult registerReult = null;
		if (!NET.isConnected) {
			this.onHttpError(HTTP_ERROR_MSG.NET_CONNECT_UNUSUAL.getMsg());
			return registerReult;
		}
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		parm.add(new BasicNameValuePair("phone", phone)); 
		JSONObject jsonObject = null;
		try {
			jsonObject = HttpUtil.httpPostWithJson(url_isregistered, parm);
		} catch (Exception e) {
			this.onHttpError(HTTP_ERROR_MSG.UPDATE_IS_REGISTERED_ERROR.getMsg());
			e.printStackTrace();
		}
		
		if (jsonObject == null) {
			this.onHttpError(HTTP_ERROR_MSG.UPDATE_IS_REGISTERED_PARAMETER_ERROR.getMsg());
		} else {
			// This reply is read directly instead of through getJsonObject: respCode and status
			// must both be present, otherwise null is returned. The result carries the raw
			// respCode string and no HttpResult.
			String respCode = "";
			String status = "";
			try {
				respCode = jsonObject.getString("respCode");
				status = jsonObject.getString("status");
				registerReult = new RegisterResult();
				registerReult.setStatus(status);
				registerReult.setRespCode(respCode);
			} catch (Exception e) {
				e.printStackTrace();
				this.onHttpError(HTTP_ERROR_MSG.UPDATE_IS_REGISTERED_PARAMETER_ERROR.getMsg());
			}
		}
		return registerReult;
	}
	/**
	 * 用户登录功能
	 * @param account
	 * 		  账号
	 * @param pwd
	 *        密码 md5加密
	 * @return
	 */
	@Override
	public User login(String account, String pwd) {
		User mUser = null;
		if (!NET.isConnected) {
			this.onHttpError(HTTP_ERROR_MSG.NET_CONNECT_UNUSUAL.getMsg());
			return mUser;
		}
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		// The value passed in is hashed here with ToolUtil.MD5 before sending. A caller that
		// hashed it already would therefore send a double hash.
		pwd = ToolUtil.MD5(pwd);
		parm.add(new BasicNameValuePair("pwd", pwd)); // 密码
		parm.add(new BasicNameValuePair("account", account)); // 账号
		
		JSONObject jsonObj = null;
		try {
			jsonObj = HttpUtil.httpPostWithJson(url_login, parm);
		} catch (Exception e) {
			onHttpError(HTTP_ERROR_MSG.LOGIN_ERROR.getMsg());
			e.printStackTrace();
		}
		
		if (jsonObj == null) {
			onHttpError(HTTP_ERROR_MSG.LOGIN_PARAM_ERROR.getMsg());
		} else {
			
			HttpResult httpResult = getJsonObject(jsonObj);
			if (httpResult != null) {
				// This status-only User is what a rejected code returns; on success it is
				// replaced.
				mUser = new User();
				if (ProjectorUtil.isRespCodeSuc(httpResult)) {
					// getUserJsonObject builds a new User, and getScreenJsonObject adds the screen
					// fields to that same object. A reply without screen leaves only the user
					// fields set.
					mUser = getUserJsonObject(jsonObj);
					getScreenJsonObject(jsonObj, mUser);
					
				}
				//放到最后处理
				mUser.setHttpResult(httpResult);
			}
		}
		return mUser;
	}
	
	/**
	 * Forwards a message to the HTTP listener when one is set; nothing is kept when none is.
	 */
	public void onHttpError(String msg) {
		if (onHttpListener != null)
			onHttpListener.onHttpError(msg);
	}
	
	/**
	 * Forwards an onUserError value when a user listener is set. In this class it is called only
	 * for null request entities in register, resetPassword, updateScreen and updateUser.
	 */
	public void onUserError(onUserError error) {
		if (mListener != null)
			mListener.onUserError(error);
	}
	
	
	/**
	 * 注册功能
	 * @param mRegister
	 * 	         注册实体，该实体中包括account，pwd，nickName，verifyCode，pic，email，tryTimes，tryAccount
	 * @return httpResult
	 */
	@Override
	public HttpResult register(Register mRegister) {
		HttpResult httpResult = null;
		if (!NET.isConnected) {
			this.onHttpError(HTTP_ERROR_MSG.NET_CONNECT_UNUSUAL.getMsg());
			return httpResult;
		}
		// The connection check runs first, so an offline call with a null entity reports the
		// network error, not REGISTER_REQUEST_ERROR.
		if(mRegister==null){
			this.onUserError(onUserError.REGISTER_REQUEST_ERROR);
			return httpResult;
		}
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		parm.add(new BasicNameValuePair("account", mRegister.getAccount())); 
		// Only the password is hashed; account, nick name, verify code, pic, email, tryTimes and
		// tryAccount are sent as given.
		String pwd = ToolUtil.MD5(mRegister.getPwd());
		parm.add(new BasicNameValuePair("pwd",pwd));// MD5加密
		parm.add(new BasicNameValuePair("nickName", mRegister.getNickName())); 
		parm.add(new BasicNameValuePair("verifyCode", mRegister.getVerifyCode())); 
		parm.add(new BasicNameValuePair("pic", mRegister.getPic())); 
		parm.add(new BasicNameValuePair("email", mRegister.getEmail())); 
		parm.add(new BasicNameValuePair("tryTimes", mRegister.getTryTimes())); 
		parm.add(new BasicNameValuePair("tryAccount", mRegister.getTryAccount())); 
		
		JSONObject jsonObject = null;
		try {
			jsonObject = HttpUtil.httpPostWithJson(url_register, parm);
		} catch (Exception e) {
			this.onHttpError(HTTP_ERROR_MSG.REGISTER_ERROR.getMsg());
			e.printStackTrace();
		}
		
		if (jsonObject == null) {
			this.onHttpError(HTTP_ERROR_MSG.REGISTER_PARAM_ERROR.getMsg());
		} else {
			// The bare status is returned: callers judge success from its code, and null means no
			// reply or an incomplete one.
			httpResult = getJsonObject(jsonObject);
		}
		
		return httpResult;
	}
	/**
	 * 重设密码
	 * @param mResetResult
	 * 		                        重设密码实体，该实体中包括：phone，verifyCode，pwd
	 * @return
	 */
	@Override
	public HttpResult resetPassword(ResetResult mResetResult) {
		HttpResult httpResult = null;
		if (!NET.isConnected) {
			this.onHttpError(HTTP_ERROR_MSG.NET_CONNECT_UNUSUAL.getMsg());
			return httpResult;
		}
		if(mResetResult==null){
			this.onUserError(onUserError.RESETPWD_REQUEST_ERROR);
			return httpResult;
		}
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		parm.add(new BasicNameValuePair("phone",mResetResult.getPhone())); 
		parm.add(new BasicNameValuePair("verifyCode", mResetResult.getVerifyCode())); 
		// The password is hashed with ToolUtil.MD5 as in login and register, while phone and
		// verifyCode are sent unchanged.
		String pwd = ToolUtil.MD5(mResetResult.getPwd());
		parm.add(new BasicNameValuePair("pwd", pwd));
		
		JSONObject jsonObject = null;
		try {
			jsonObject = HttpUtil.httpPostWithJson(url_resetpwd, parm);
		} catch (Exception e) {
			this.onHttpError(HTTP_ERROR_MSG.RESET_PASSWORD_ERROR.getMsg());
			e.printStackTrace();
		}
		
		if (jsonObject == null) {
			this.onHttpError(HTTP_ERROR_MSG.RESET_PASSWORD_PARAM_ERROR.getMsg());
		} else {
			// As with register, only the status pair is returned, or null when there was no reply
			// or the reply was incomplete.
			httpResult = getJsonObject(jsonObject);
		}
		return httpResult;
	}

	/**
	 * 获取临时用户
	 * @param uid
	 * 		 uid
	 * @return
	 */
	@Override
	public User tmpUser(String uid) {
		User mUser = null;
		if (!NET.isConnected) {
			this.onHttpError(HTTP_ERROR_MSG.NET_CONNECT_UNUSUAL.getMsg());
			return mUser;
		}
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		parm.add(new BasicNameValuePair("uid", uid)); 
		JSONObject jsonObject = null;
		try {
			jsonObject = HttpUtil.httpPostWithJson(url_tmpuser, parm);
		} catch (Exception e) {
			this.onHttpError(HTTP_ERROR_MSG.HTTP_TMPUSER_ERROR.getMsg());
			e.printStackTrace();
			// Unlike the other requests, this returns straight after a transport exception, so
			// only HTTP_TMPUSER_ERROR is reported and not the parameter error as well.
			return mUser;
		}
		if (jsonObject == null) {
			this.onHttpError(HTTP_ERROR_MSG.HTTP_TMPUSER_PARAM_ERROR.getMsg());
		} else {
			HttpResult httpResult = getJsonObject(jsonObject);
			if (httpResult != null) {
				mUser = new User();
				if (ProjectorUtil.isRespCodeSuc(httpResult)) {
					// Parsed exactly like a login reply, including the shared token update and the
					// optional screen fields.
					mUser = getUserJsonObject(jsonObject);
					getScreenJsonObject(jsonObject, mUser);
				}
				//放到最后处理
				mUser.setHttpResult(httpResult);
			}
		}
		return mUser;
	}
	/**
	 * 更新头像 
	 * @param pic
	 *         pic 头像
	 * @param token 
	 * 		   token
	 * @return
	 */
	@Override
	public TokenResult updatePic(String pic, String token) {
		TokenResult tokenResult = null;
		if (!NET.isConnected) {
			this.onHttpError(HTTP_ERROR_MSG.NET_CONNECT_UNUSUAL.getMsg());
			return tokenResult;
		}
		
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		// pic is sent as given; the trimming at the last dot in the user parsers applies only to
		// reply values.
		parm.add(new BasicNameValuePair("pic", pic)); 
		parm.add(new BasicNameValuePair("token", token)); 
		JSONObject jsonObject = null;
		try {
			jsonObject = HttpUtil.httpPostWithJson(url_updatepic, parm);
		} catch (Exception e) {
			this.onHttpError(HTTP_ERROR_MSG.UPDATE_PIC_ERROR.getMsg());
			e.printStackTrace();
		}
		
		if (jsonObject == null) {
			this.onHttpError(HTTP_ERROR_MSG.UPDATE_PIC_PARAMETER_ERROR.getMsg());
		} else {
			HttpResult httpResult = getJsonObject(jsonObject);
			if (httpResult != null) {
				try {
					if (tokenResult == null)
						tokenResult = new TokenResult();
					if (ProjectorUtil.isRespCodeSuc(httpResult)) {
						// On success the status object is replaced by getTokenJsonObject's result,
						// which also updates the shared token when the reply carries one.
						tokenResult = getTokenJsonObject(jsonObject);
					}
					//放到最后处理
					tokenResult.setHttpResult(httpResult);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return tokenResult;
	}
	/**
	 * Sends token, screen name and screen password taken from mUpdateScreen. A null entity is
	 * reported as UPDATESCREEN_REQUEST_ERROR through the user listener before any request is made.
	 */
	@Override
	public TokenResult updateScreen(UpdateScreen mUpdateScreen) {
		TokenResult tokenResult = null;
		if (!NET.isConnected) {
			this.onHttpError(HTTP_ERROR_MSG.NET_CONNECT_UNUSUAL.getMsg());
			return tokenResult;
		}
		
		if(mUpdateScreen == null){
			this.onUserError(onUserError.UPDATESCREEN_REQUEST_ERROR);
			return tokenResult;
		}
		
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		parm.add(new BasicNameValuePair("token", mUpdateScreen.getToken())); 
		parm.add(new BasicNameValuePair("screenName", mUpdateScreen.getScreeName())); 
		parm.add(new BasicNameValuePair("screenPwd", mUpdateScreen.getScreenPwd())); 
		JSONObject jsonObject = null;
		try {
			jsonObject = HttpUtil.httpPostWithJson(url_updatescreen, parm);
		} catch (Exception e) {
			this.onHttpError(HTTP_ERROR_MSG.UPDATE_SCREEN_ERROR.getMsg());
			e.printStackTrace();
		}
		
		if (jsonObject == null) {
			this.onHttpError(HTTP_ERROR_MSG.UPDATE_SCREEN_PARAM_ERROR.getMsg());
		} else {
			HttpResult httpResult = getJsonObject(jsonObject);
			if (httpResult != null) {
				try {
					if (tokenResult == null)
						tokenResult = new TokenResult();
					if (ProjectorUtil.isRespCodeSuc(httpResult)) {
						// Same swap-then-attach order as updatePic, so a rejected code still
						// returns a TokenResult holding the status.
						tokenResult = getTokenJsonObject(jsonObject);
					}
					//放到最后处理
					tokenResult.setHttpResult(httpResult);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return tokenResult;
	}
	
	/**
	 * 更新token
	 * @param token
	 * 	         token
	 * @return
	 */
	@Override
	public TokenResult updateToToken(String token) {
		TokenResult tokenResult = null;
		if (!NET.isConnected) {
			this.onHttpError(HTTP_ERROR_MSG.NET_CONNECT_UNUSUAL.getMsg());
			return tokenResult;
		}
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		// Only the current token is sent; a non-empty token in a successful reply becomes the new
		// RemoteProjectApplication.token through getTokenJsonObject.
		parm.add(new BasicNameValuePair("token", token)); 
		JSONObject jsonObject = null;
		try {
			jsonObject = HttpUtil.httpPostWithJson(url_updatetotoken, parm);
		} catch (Exception e) {
			this.onHttpError(HTTP_ERROR_MSG.UPDATE_TO_TOKEN_ERROR.getMsg());
			e.printStackTrace();
		}
		
		if (jsonObject == null) {
			this.onHttpError(HTTP_ERROR_MSG.UPDATE_TO_TOKEN_PARAMETER_ERROR.getMsg());
		} else {
			HttpResult httpResult = getJsonObject(jsonObject);
			if (httpResult != null) {
				try {
					if (tokenResult == null)
						tokenResult = new TokenResult();
					if (ProjectorUtil.isRespCodeSuc(httpResult)) {
						tokenResult = getTokenJsonObject(jsonObject);
					}
					//放到最后处理
					tokenResult.setHttpResult(httpResult);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return tokenResult;
	}
	/**
	 * 更新用户信息功能
	 * @param mModifyUser
	 * 		                 改变user实体，该实体中包括：pwd，nickName，email，token
	 * @return
	 */
	@Override
	public User updateUser(ModifyUser mModifyUser) {
		User mUser = null;
		if (!NET.isConnected) {
			this.onHttpError(HTTP_ERROR_MSG.NET_CONNECT_UNUSUAL.getMsg());
			return mUser;
		}
		
		if(mModifyUser == null){
			this.onUserError(onUserError.MODIFYUSER_REQUEST_ERROR);
			return mUser;
		}
		
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		// The ModifyUser password is hashed with ToolUtil.MD5 and sent together with nick name,
		// email and token.
		String pwd = ToolUtil.MD5(mModifyUser.getPwd());
		parm.add(new BasicNameValuePair("pwd", pwd)); 
		parm.add(new BasicNameValuePair("nickName", mModifyUser.getNickName())); 
		parm.add(new BasicNameValuePair("email", mModifyUser.getEmail())); 
		parm.add(new BasicNameValuePair("token", mModifyUser.getToken())); 
		
		JSONObject jsonObject = null;
		try {
			jsonObject = HttpUtil.httpPostWithJson(url_updateuser, parm);
		} catch (Exception e) {
			this.onHttpError(HTTP_ERROR_MSG.UPDATE_USER_ERROR.getMsg());
			e.printStackTrace();
		}
		
		if (jsonObject == null) {
			this.onHttpError(HTTP_ERROR_MSG.UPDATE_USER_PARAM_ERROR.getMsg());
		} else {
			HttpResult httpResult = getJsonObject(jsonObject);
			if (httpResult != null) {
				try {
					if (mUser == null)
						mUser = new User();
					if (ProjectorUtil.isRespCodeSuc(httpResult)) {
						// On success the User comes from getUpdateJsonObject, which leaves
						// RemoteProjectApplication.token unchanged even though the reply contains
						// a token.
						mUser = getUpdateJsonObject(jsonObject);
					}
					if(mUser != null)
					    //放到最后处理
					    mUser.setHttpResult(httpResult);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return mUser;
	}
	
	/**
	 * Posts the current version number and client type and, on success, returns the release
	 * details read from the nested version object.
	 */
	@Override
	public VersionResult versionUpdate(String versionNum, String clientType) {
		VersionResult mVersionResult = null;
		if (!NET.isConnected) {
			this.onHttpError(HTTP_ERROR_MSG.NET_CONNECT_UNUSUAL.getMsg());
			return mVersionResult;
		}
		
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		parm.add(new BasicNameValuePair("versionNum", versionNum)); // 版本号
		parm.add(new BasicNameValuePair("clientType", clientType)); // 客户端类型
		JSONObject jsonObj = null;
		try {
			jsonObj = HttpUtil.httpPostWithJson(url_checkversion, parm);
		} catch (Exception e) {
			onHttpError(HTTP_ERROR_MSG.VERSION_UPDATE_ERROR.getMsg());
			e.printStackTrace();
		}
		
		if (jsonObj == null) {
			onHttpError(HTTP_ERROR_MSG.VERSION_UPDATE_PARAM_ERROR.getMsg());
		} else {
			HttpResult httpResult = getJsonObject(jsonObj);
			if (httpResult != null) {
				try {
					if (mVersionResult == null)
						mVersionResult = new VersionResult();
					if (ProjectorUtil.isRespCodeSuc(httpResult)) {
						// The parsed VersionResult replaces the empty one, and the status is
						// attached to whichever object is returned.
						mVersionResult = getVersionJsonObject(jsonObj);
					}
					mVersionResult.setHttpResult(httpResult);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return mVersionResult;
	}
}
