/*
 * Sets out the calls that report a meeting's start and end to the server, and lets callers
 * register an HTTP-failure listener and a meeting listener. startTimer is a default no-op, so
 * implementations need not override it.
 */
package org.fenratia.remote.project.meet;

import org.fenratia.remote.project.entry.HttpResult;
import org.fenratia.remote.project.entry.Integral;
import org.fenratia.remote.project.http.HttpServiceListener;

public interface RemoteMeetServer {

	/**
	 * 会议开始上报服务器
	 */
	public HttpResult reportMeeting(String token, String uid, String confId, String type);
	
	/**
	 * 会议结束上报服务器
	 */
	public Integral endMeeting(final String token, final String screenReportId);
	
	public void addMeetServerListener(RemoteMeetServerListener listener);
	
	public void addHttpServiceListener(HttpServiceListener listener);

	/**
	 * 断网恢复后重新开始会议计时; 时长由服务器按上报与结束的时间计算, 这里无须另外计时
	 */
	public default void startTimer(String token) {
	}
}
