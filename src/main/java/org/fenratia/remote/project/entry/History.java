/*
 * Holds one history record as seven String fields with paired accessors, and unlike the result
 * classes it carries no HttpResult status of its own. Every field starts null, and setters store
 * whatever they receive.
 */
package org.fenratia.remote.project.entry;

/**
 * 历史记录返回(返回1条)
 */
public class History {
	private String PaaSConfID;
	/**
	 * Both time fields are plain Strings and no format is enforced here, so sorting or comparing
	 * records by time requires the caller to parse them.
	 */
	private String endTime;
	private String startTime;
	private String ownNickName;
	private String screenName;
	private String token;
	private String screenPwd;

	public String getEndTime() {
		return endTime;
	}

	public String getOwnNickName() {
		return ownNickName;
	}

	public String getPaaSConfID() {
		return PaaSConfID;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getScreenPwd() {
		return screenPwd;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getToken() {
		return token;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setOwnNickName(String ownNickName) {
		this.ownNickName = ownNickName;
	}

	public void setPaaSConfID(String PaaSConfID) {
		this.PaaSConfID = PaaSConfID;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void setScreenPwd(String screenPwd) {
		this.screenPwd = screenPwd;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
