/*
 * Holds app-wide static state: the screen registered last and its class name, a list of every
 * registered screen, network flags, dialog type codes and share-target constants. Each screen
 * calls addActivity from its onCreate. That call makes the screen current and appends it to
 * listActivity, so other code can read both without holding a reference to any screen.
 */
package org.fenratia.remote.project.constant;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局配置: 当前界面, 网络状态, 分享渠道与对话框类型
 */
public class Configure {

	public static Activity ActivityCurrent; // 当前界面
	public static String mCurrentActivity = ""; // 当前界面的类名
	public static List<Activity> listActivity = new ArrayList<Activity>();

	public static String currentVersion = ""; // 当前版本号, 由ToolUtil.getCurrentVersion填写
	public static int rows = 7; // 成员列表每页行数, 取奇数以留出邀请位; 有虚拟按键时为5
	public static boolean isLink = false;
	public static boolean isPhoneColseMute = false; // 来电时关闭了麦克风

	// 对话框类型
	public static final int ON_TYPE = 0; // 加载框
	public static final int IN_TYPE = 1; // 提示框
	public static final int TN_TYPE = 2; // 进度框

	/**
	 * The last caller becomes current, so after a new screen is created this points at it. Calling
	 * twice with the same activity appends it to the list twice.
	 */
	public static void addActivity(Activity activity, String className) {
		ActivityCurrent = activity;
		mCurrentActivity = className;
		listActivity.add(activity);
	}

	// 网络状态, 由NetStateReceiver写入
	public static class NET {
		public static boolean isConnected = false;
		public static boolean isConnected_MOBILE = false;
		public static boolean isConnected_wifi = false;
		/**
		 * 20 * 1000 = 20000 milliseconds, which is 20 seconds.
		 */
		public static long TOETAL_TIME = 20 * 1000; // 断网后离会的等待时间(毫秒)
	}

	// 分享
	public static class SHARE_TAG {
		public static final String WEIXINPACKAGENAME = "com.tencent.mm";
		public static final String QQPACKAGENAME = "com.tencent.mobileqq";
		public static final String SMSPACKAGENAME = "com.android.mms";
		public static final String HUIWEISMSPACKAGENAME = "com.huawei.message";
		public static final int TAG0 = 0; // 微信好友
		public static final int TAG1 = 1; // 朋友圈
		public static final int TAG3 = 3; // QQ
		public static final int TAG5 = 5; // 短信
	}
}
