/*
 * Extends SRPAASApplication and holds process-wide state as public static fields that screens and
 * services read and write directly. The state covers the remote screen being linked, the account
 * and token, meeting flags, audio and sensor handles, a screenshot and the latest shared frame.
 * For example, token is replaced by MyDataActivity after a profile update and read by each screen
 * that calls UserService.
 */
package org.fenratia.remote.project.ui;

import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;

import org.fenratia.remote.project.entry.MemberInfo;
import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.sdk.SRPAASApplication;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 应用: 各界面与服务共享的运行状态
 */
public class RemoteProjectApplication extends SRPAASApplication {

	// 链接远程屏幕
	public static boolean linkStatus = false;
	public static String linkRemoteScreenID = "";
	public static String linkRemoteScreenName = "";
	public static String linkRemoteScreenPwd = "";
	public static String linkRemotePaaSConfID = "";
	public static String linkpaaSConfOwnNickName = "";
	public static String linkRemoteShareUrl = "";
	public static boolean sureLinkRemote = false;
	public static boolean isOwner = false;

	// 账号
	public static boolean isLogin = false;
	public static boolean isSkipLogin = false;
	public static String UID = "";
	/**
	 * Sent with profile, screen and feedback requests; MyDataActivity overwrites it when an update
	 * reply carries a non-empty token.
	 */
	public static String token = "";
	public static String screenReportId = "";
	public static String mScreenPwd = "";

	// 会议状态
	public static boolean isRemoteProjectoring = false;
	public static boolean isOwnSendShare = false;
	public static boolean isOtherSendShare = false;
	public static boolean isRemoteProjectPause = false;
	public static boolean isLookProject = false;
	public static boolean isTakePicture = false;
	public static boolean isAllMute = false;
	public static boolean isEndMeet = false;
	public static boolean isNetTimeOut = false;
	public static boolean isNetMobile = false;
	public static boolean isForce = false;
	public static boolean isUpdateversion = false;
	public static boolean isoncreate = false;
	public static boolean isJoinMeet = false;
	public static TermInfo currentTermInfo;
	public static MemberInfo currentSpeakingTerm;
	public static List termInfoList;
	public static Bundle bundle;

	// 音频
	public static AudioManager am;
	public static boolean isHead = false;
	public static boolean isBlueConnect = false;
	public static boolean isMic = false;
	public static boolean isOpenSpeaker = false;
	public static boolean isPhoneing = false;
	public static boolean mAudioFocused = false;
	public static SensorManager mSensorManager;
	public static Sensor mSensor;
	public static PowerManager localPowerManager;
	public static PowerManager.WakeLock localWakeLock;

	// 截屏
	public static Bitmap shotBitMap;
	public static String strFilePathName;

	/**
	 * 共享画面的YUV数据, 由会议回调写入, 渲染器读出
	 */
	public static class Render {
		/**
		 * The Y, U and V planes of the latest frame, read together with width and height.
		 */
		public static ByteBuffer y;
		public static ByteBuffer u;
		public static ByteBuffer v;
		public static int width;
		public static int height;
		public static int flag;
		/**
		 * Both flags start true, meaning no frame is pending before the first one arrives.
		 */
		public static boolean isEndRender = true; // 上一帧已画完
		public static boolean isEndSave = true; // 上一帧已存完
	}
}
