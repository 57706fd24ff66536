/*
 * Shared helpers for the projection app, built around the login SharedPreferences and some UI
 * chores. Account fields are written and cleared under fixed "login_*" keys, which setNickName,
 * setBackImg and saveScreenId also read or write. A pending terminal status notification is kept
 * under "StatusNotifyCallBack_*" keys. Server replies pass through isRespCodeSuc, and failures are
 * reported to a TextView or as a toast. A terminal name packs a nickname and an avatar name joined
 * by "#", which the getTerm* methods split apart; checkTxtStr rejects that separator in user input
 * so the split stays unambiguous.
 */
package org.fenratia.remote.project.util;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.AccountType;
import org.fenratia.remote.project.constant.CheckFormat;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.entry.HttpResult;
import org.fenratia.remote.project.entry.ShareModel;
import org.fenratia.remote.project.entry.User;
import org.fenratia.srpaas.sdk.SRPAASApplication;
import org.fenratia.srpaas.sdk.SRPaasSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Random;

/**
 * 投影相关的公共方法: 账号偏好, 网络状态, 返回结果, 昵称与头像, 图片与提示
 */
public class ProjectorUtil {

	private static final QTTLog log = new QTTLog(ProjectorUtil.class.getName());

	public static final String RESP_CODE_SUC = "0"; // 服务器成功返回码
	private static final String TERM_NAME_SPLIT = "#"; // 终端名称: 昵称#头像
	/**
	 * Longest accepted name, in UTF-16 chars as counted by String.length.
	 */
	private static final int MAX_TXT_LENGTH = 16;

	// 获得焦点时清除提示, 失去焦点时恢复
	public static View.OnFocusChangeListener onFocusAutoClearHintListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The cast requires the listener to be attached only to EditText views; any other view
			// throws ClassCastException.
			EditText edit = (EditText) v;
			if (hasFocus) {
				// The hint is parked in the view's tag, so this listener cannot share an EditText
				// whose tag is used for anything else.
				edit.setTag(edit.getHint());
				edit.setHint("");
			} else if (edit.getTag() != null) {
				edit.setHint(edit.getTag().toString());
			}
		}
	};

	/**
	 * 保存账号信息; 失败时(NO_LOGIN)保留原账号以便重新登录
	 */
	public static void saveAccountInfo(SharedPreferences userPf, User user, int type, String pwd) {
		SharedPreferences.Editor editor = userPf.edit();
		// Formal and temporary logins store the full profile. A type matched by neither branch
		// writes nothing but still commits.
		if (type == AccountType.TYPE.FORMAL_ACCOUNT.getValue() || type == AccountType.TYPE.TEMP_ACCOUNT.getValue()) {
			editor.putInt("login_account_type", type);
			editor.putString("login_uid", user.getUid());
			editor.putString("login_nikename", user.getNickName());
			editor.putString("login_pic", user.getPic());
			editor.putString("login_email", user.getEmail());
			editor.putString("login_screenName", user.getScreenName());
			editor.putString("login_screenId", user.getScreenId());
			editor.putString("login_screenpwd", user.getScreenPwd());
			editor.putString("share_url", user.getShareUrl());
			// Only a formal account stores phone and password. A temporary one also records its
			// uid under temp_uid, which the plain clear below keeps.
			if (type == AccountType.TYPE.FORMAL_ACCOUNT.getValue()) {
				editor.putString("login_phone", user.getPhone());
				editor.putString("login_password", pwd);
			} else {
				editor.putString("temp_uid", user.getUid());
			}
		} else if (type == AccountType.TYPE.CLEAR_ACCOUNT.getValue()
				|| type == AccountType.TYPE.CLEAR_FAILACCOUNT.getValue()) {
			editor.putInt("login_account_type", type);
			editor.putString("login_uid", "");
			editor.putString("login_nikename", "");
			editor.putString("login_pic", "");
			editor.putString("login_email", "");
			editor.putString("login_screenName", "");
			editor.putString("login_screenId", "");
			editor.putString("login_screenpwd", "");
			editor.putString("share_url", "");
			// 退出登录保留手机号与密码, 账号失效则全部清除
			editor.putString("login_password", pwd);
			// Only the failed-account clear also wipes phone and temp_uid.
			if (type == AccountType.TYPE.CLEAR_FAILACCOUNT.getValue()) {
				editor.putString("login_phone", "");
				editor.putString("temp_uid", "");
			}
		}
		// commit writes synchronously, so the values are stored when this method returns.
		editor.commit();
	}

	// 登录用户的身份交给SDK
	public static void setAppKey(User user, SRPaasSDK paasSdk) {
		// A null user leaves the previous SDK identity in place.
		if (user != null) {
			SRPAASApplication.userName = user.getNickName();
			SRPAASApplication.paasToken = user.getToken();
		}
	}

	public static void saveScreenId(SharedPreferences userPf, String screenId) {
		userPf.edit().putString("login_screenId", screenId).commit();
	}

	public static boolean isRespCodeSuc(HttpResult result) {
		// A null result or any code other than "0" is a failure.
		return result != null && RESP_CODE_SUC.equals(result.getCode());
	}

	/**
	 * 返回成功为true; 否则把错误写入error_txt, 没有error_txt而isShow时弹出提示
	 */
	public static boolean isHttpResult(Context context, HttpResult result, TextView error_txt, boolean isShow) {
		if (isRespCodeSuc(result)) {
			return true;
		}
		// Falls back to the generic network-failure text when there is no result, or when its
		// description is null, empty or "null".
		String msg = result == null || ToolUtil.isNull(result.getCodeDesc())
				? context.getString(R.string.net_fail_conn) : result.getCodeDesc();
		log.E("isHttpResult..." + msg);
		// A given error_txt takes precedence; isShow only adds a toast when no TextView is passed.
		if (error_txt != null) {
			error_txt.setText(msg);
			error_txt.setVisibility(View.VISIBLE);
		} else if (isShow) {
			showT(context, msg);
		}
		return false;
	}

	public static boolean isHttpResultTxtError(Context context, HttpResult result, boolean isShow, TextView error_txt) {
		// Same check as isHttpResult, with the last two parameters in the other order.
		return isHttpResult(context, result, error_txt, isShow);
	}

	/**
	 * 检查输入: 不能为空, 不能超过16个字, 屏幕名称不能含有分隔符
	 */
	public static boolean checkTxtStr(Context context, int format, String str, TextView prompt_txt, boolean isShow) {
		int msgId = 0;
		boolean isName = format == CheckFormat.FORMAT.REMOTENAME.getValue();
		// Input made only of whitespace counts as empty.
		if (ToolUtil.isNull(str) || str.trim().length() == 0) {
			msgId = isName ? R.string.input_projection_name : R.string.input_nikename;
		} else if (str.length() > MAX_TXT_LENGTH || str.contains(TERM_NAME_SPLIT)) {
			msgId = isName ? R.string.input_pname_error : R.string.nikename_error;
		}
		if (msgId == 0) {
			return true;
		}
		if (prompt_txt != null) {
			prompt_txt.setText(msgId);
			prompt_txt.setVisibility(View.VISIBLE);
		}
		// Unlike isHttpResult, this can show both the prompt TextView and a toast for the same
		// error.
		if (isShow) {
			showT(context, context.getString(msgId));
		}
		return false;
	}

	public static boolean isInitSdk() {
		return SRPaasSDK.getInstance().isInitialized();
	}

	public static boolean isNetCon() {
		// Returns the cached flag in Configure.NET, not a live query, so it is only as fresh as
		// the code that updates it.
		return Configure.NET.isConnected;
	}

	public static boolean isMobileConnect() {
		return Configure.NET.isConnected_MOBILE;
	}

	// 没有网络时提示ms毫秒
	public static boolean isNetConnect(Context context, int ms) {
		if (Configure.NET.isConnected) {
			return true;
		}
		showToast(context, ms, context.getString(R.string.netstate_error));
		return false;
	}

	/**
	 * 终端名称 = 昵称#头像; 没有昵称时自动生成替代昵称
	 */
	public static String setNickName(SharedPreferences userPf, String nickName) {
		if (ToolUtil.isNull(nickName)) {
			// nextInt(9000) gives 0 to 8999, so the generated name ends in a number from 1000 to
			// 9999.
			nickName = "用户" + (1000 + new Random().nextInt(9000));
		}
		String pic = userPf.getString("login_pic", "");
		// Example: nickname "nick" with stored pic "head3" gives "nick#head3"; with no stored pic
		// the bare nickname is returned.
		return ToolUtil.isNull(pic) ? nickName : nickName + TERM_NAME_SPLIT + pic;
	}

	public static String getTermNickName(String termName) {
		if (termName == null) {
			return "";
		}
		int index = termName.indexOf(TERM_NAME_SPLIT);
		// Splits at the first "#": "nick#head3" gives "nick", and a name without "#" comes back
		// whole.
		return index < 0 ? termName : termName.substring(0, index);
	}

	public static String toString(String str) {
		return str == null ? "" : str;
	}

	public static String getTermPic(String termName) {
		if (termName == null) {
			return "";
		}
		int index = termName.indexOf(TERM_NAME_SPLIT);
		// Takes everything after the first "#": "nick#head3" gives "head3", and no separator gives
		// an empty string.
		return index < 0 ? "" : termName.substring(index + 1);
	}

	// 头像是应用自带图片的名称
	public static void setTermBackImg(ImageView img, String pic, Context context) {
		// getIdentifier returns 0 for an unknown name, which falls back to the default portrait.
		int resId = context.getResources().getIdentifier(pic, "drawable", context.getPackageName());
		img.setBackgroundResource(resId != 0 ? resId : R.mipmap.portrait);
	}

	public static void setBackImg(ImageView img, SharedPreferences userPf) {
		setTermBackImg(img, userPf.getString("login_pic", ""), img.getContext());
	}

	/**
	 * 保存终端状态通知, 参会人列表建立后再处理
	 */
	public static void setSREngineRunningStatusNotifyCallBack(long conf_id, int termid, int stautsTermid,
			int staClass, int staSubCls, SharedPreferences userPf) {
		// All six values go into one commit, with the boolean marking a notification as pending;
		// setInitSREngineRunningStatusNotifyCallBack resets the same keys.
		userPf.edit().putBoolean("StatusNotifyCallBack", true)
				.putLong("StatusNotifyCallBack_conf_id", conf_id)
				.putInt("StatusNotifyCallBack_termid", termid)
				.putInt("StatusNotifyCallBack_stautsTermid", stautsTermid)
				.putInt("StatusNotifyCallBack_staClass", staClass)
				.putInt("StatusNotifyCallBack_staSubCls", staSubCls).commit();
	}

	public static void setInitSREngineRunningStatusNotifyCallBack(SharedPreferences userPf) {
		userPf.edit().putBoolean("StatusNotifyCallBack", false)
				.putLong("StatusNotifyCallBack_conf_id", 0L)
				.putInt("StatusNotifyCallBack_termid", 0)
				.putInt("StatusNotifyCallBack_stautsTermid", 0)
				.putInt("StatusNotifyCallBack_staClass", 0)
				.putInt("StatusNotifyCallBack_staSubCls", 0).commit();
	}

	// 进程号
	public void setCurrentPid(Context context, SharedPreferences userPf) {
		userPf.edit().putInt("current_pid", Process.myPid()).commit();
	}

	public void setCurrentServerPid(Context context, SharedPreferences userPf) {
		// exitApp reads this key to find and kill the recorded process.
		userPf.edit().putInt("server_pid", Process.myPid()).commit();
	}

	/**
	 * 关闭退出app: 停止服务, 结束服务与界面的进程
	 */
	public void exitApp(Context context, SharedPreferences userPf) {
		// The service is stopped by an intent bound to this package. Then the recorded server
		// process is killed unless it is this process, because this process must be killed last.
		context.stopService(new Intent("org.fenratia.remote.project.service.RemoteServer").setPackage(context.getPackageName()));
		int serverPid = userPf.getInt("server_pid", 0);
		if (serverPid != 0 && serverPid != Process.myPid()) {
			Process.killProcess(serverPid);
		}
		killMyProcess();
		// System.exit(0) follows as a second way to end the process.
		System.exit(0);
	}

	public static void killMyProcess() {
		Process.killProcess(Process.myPid());
	}

	/**
	 * 文件保存在外部存储的dir目录下, 给出bitmap时写入; 没有存储卡返回null
	 */
	public static String saveFile(Context context, String dir, Bitmap bitmap, String name) {
		// Returns null without touching storage when external storage is not mounted.
		if (!ToolUtil.ExistSDCard()) {
			return null;
		}
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		// A missing directory is created with its parents; if that fails, null is returned.
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		File file = new File(folder, name);
		// Without a bitmap nothing is written and only the path is returned, so callers can get
		// the location of an existing file.
		if (bitmap != null) {
			try {
				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (Exception e) {
				log.E("saveFile..." + e.getMessage());
				return null;
			}
		}
		return file.getAbsolutePath();
	}

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel and has no alpha, half the memory of ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		Matrix matrix = new Matrix();
		// The x and y factors are independent, so aspect ratio is not kept: 200x100 zoomed to
		// 50x50 scales by 0.25 and 0.5.
		matrix.postScale(((float) newWidth) / bm.getWidth(), ((float) newHeight) / bm.getHeight());
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	public static DisplayMetrics getDM(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	// 有虚拟按键时, 屏幕实际高度大于可用高度
	public static boolean hasSoftKeys(Context context, ActionBar actionBar) {
		DisplayMetrics real = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(real);
		// Real metrics include system decorations and getMetrics leaves them out; for example,
		// 1920 real pixels against 1794 usable means on-screen keys.
		return real.heightPixels > getDM(context).heightPixels;
	}

	public static boolean isScreenLandspace(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Registers a receiver that only this app and the system reach: another app's broadcast of
	 * one of the app's own actions is not delivered to it.
	 */
	public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// only senders holding this app's signature permission (this app, and the system) reach it
			context.registerReceiver(receiver, filter,
					context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

	public static void showToast(Context context, int ms, String msg) {
		// Anything over 2000 ms becomes LENGTH_LONG, otherwise LENGTH_SHORT, since Toast supports
		// only those two lengths.
		Toast toast = Toast.makeText(context, msg, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void showT(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	// 分享投影的文字
	public static String shareProject(String nickName, String screenName, String screenPwd, String shareUrl) {
		// Only the nickname part of a packed terminal name is used. Example: ("nick#head3",
		// "Room", "123", null) gives "nick邀请您观看投影: Room, 密码: 123".
		StringBuilder txt = new StringBuilder(getTermNickName(nickName)).append("邀请您观看投影: ").append(screenName);
		if (!ToolUtil.isNull(screenPwd)) {
			txt.append(", 密码: ").append(screenPwd);
		}
		if (!ToolUtil.isNull(shareUrl)) {
			txt.append(" ").append(shareUrl);
		}
		return txt.toString();
	}

	// 会议链接的分享内容
	public static ShareModel getLinkAddress(Context context, String shareUrl, String nickName, String screenName,
			String screenPwd) {
		ShareModel model = new ShareModel();
		model.setTitle(context.getString(R.string.shareproject));
		model.setText(shareProject(nickName, screenName, screenPwd, shareUrl));
		model.setUrl(shareUrl);
		return model;
	}
}
