/*
 * Static login helpers that share one set of static fields. init, called first by each public
 * entry point, stores the UserService and opens the preference file once. Login handles an
 * explicit phone and password login, setupLogin logs in again from stored preferences as either a
 * temporary or a formal account, and loginOut switches to a temporary user. setupLogin stores the
 * SDK and the stored password in static fields that initUserData then reads, so initUserData must
 * follow setupLogin. A registered listener is told when a stored login yields no user or a failed
 * result, and a "login_status" broadcast announces the new isLogin state.
 */
package org.fenratia.remote.project.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.fenratia.remote.project.constant.AccountType;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.db.DBOpenHelper;
import org.fenratia.remote.project.entry.HttpResult;
import org.fenratia.remote.project.entry.User;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.ToolUtil;
import org.fenratia.srpaas.sdk.SRPaasSDK;

//公共登录方法
public class LoginControlUtil {
	private static final QTTLog log = new QTTLog(
			LoginControlUtil.class.getName());

	private static UserService userService;
	private static SharedPreferences userPf;
	private static DBOpenHelper db;
	/**
	 * Single listener slot; a later addAgainLoginListener call replaces the earlier listener.
	 */
	private static LoginControlUtil.onAgainLoginListener mListener;
	/**
	 * Stored login password copied by setupLogin; initUserData saves it with the account for
	 * formal accounts.
	 */
	private static String pwd = "";
	private static Intent intent;
	private static SRPaasSDK paasSdk;

	public LoginControlUtil() {

	}

	/**
	 * 帐号登录
	 */
	public static boolean Login(Context context, UserService userService,
			String phone, String password, TextView error_edt,
			boolean isMainActivity) {
		// Stays true only when the service returns a user and ProjectorUtil.isHttpResult accepts
		// its result, with error_edt passed along to that check.
		boolean isLoginOk = true;
		init(context, userService);
		User user = userService.login(phone, password);
		if (user != null) {
			boolean isHttp = ProjectorUtil.isHttpResult(context,
					user.getHttpResult(), error_edt, true);
			if (isHttp) {
				// On success the database is switched before the account is saved and temp fields
				// are cleared. The broadcast then lets listeners read isLogin already set to true.
				changeDBOpenHelper(context, user.getUid());
				clearTempAccont();
				ProjectorUtil.saveAccountInfo(userPf, user,
						AccountType.TYPE.FORMAL_ACCOUNT.getValue(), password);
				ProjectorUtil.setAppKey(user, SRPaasSDK.getInstance());
				RemoteProjectApplication.isLogin = true;
				context.sendBroadcast(new Intent("login_status"));
				// MainActivity is started only when asked. The context is then cast to Activity
				// and finished, so it must be an Activity or the cast fails.
				if (isMainActivity) {
					context.startActivity(new Intent(context,MainActivity.class));
				}
				((Activity) context).finish();
			} else {
				isLoginOk = false;
			}
		} else {
			isLoginOk = false;
		}
		return isLoginOk;
	}

	public static void addAgainLoginListener(LoginControlUtil.onAgainLoginListener listener) {
		mListener = listener;
	}

	// 如果是切换账号了，重新建立Db对象
	private static void changeDBOpenHelper(Context context, String userId) {
		// Reopens the database only when a previous UID exists and differs. UID "u1" followed by
		// user "u2" sets isOpenDb and fetches a fresh helper, while an empty UID or the same id
		// just records userId.
		if (!ToolUtil.isNull(RemoteProjectApplication.UID)
				&& !RemoteProjectApplication.UID.equals(userId)) {
			log.E("切换账号了，需要重新打开数据库");
			RemoteProjectApplication.UID = userId;
			DBOpenHelper.isOpenDb = true;
			db = DBOpenHelper.getInstance(context);
		} else {
			RemoteProjectApplication.UID = userId;
		}
	}

	private static void clearTempAccont() {
		// commit writes synchronously, so the cleared temp fields are stored before the account is
		// saved.
		SharedPreferences.Editor edit = userPf.edit();
		edit.putString("phone_temp", "");
		edit.putString("code", "");
		edit.putString("head_image", "");
		edit.commit();
	}

	private static void init(Context context, UserService userService) {
		LoginControlUtil.userService = userService;
		// The preference file is opened once and reused by every later call, whatever context is
		// passed then.
		if (userPf == null) {
			userPf = context.getSharedPreferences("SharedPreferences",
					Context.MODE_PRIVATE);
		}
	}

	private static void initUserData(Context context, User user, int type) {
		if (user != null) {
			HttpResult result = user.getHttpResult();
			boolean isHttp = ProjectorUtil.isHttpResult(context, result, null,
					false);
			if (isHttp) {
				// Any type other than formal is saved as a temporary account with no password;
				// formal accounts keep the password stored by setupLogin.
				if (type != AccountType.TYPE.FORMAL_ACCOUNT.getValue()) {
					ProjectorUtil.saveAccountInfo(userPf, user,
							AccountType.TYPE.TEMP_ACCOUNT.getValue(), "");
				} else {
					ProjectorUtil.saveAccountInfo(userPf, user,
							AccountType.TYPE.FORMAL_ACCOUNT.getValue(), pwd);
				}
				changeDBOpenHelper(context, user.getUid());
				ProjectorUtil.setAppKey(user, paasSdk);
				RemoteProjectApplication.isLogin = true;
				ConfigureFileUtil.getConfigureFile(context, userService);
				// The update check runs once: show_version stays true until MainActivity's exit
				// clears it. The check is skipped while no current activity is known.
				if (!userPf.getBoolean("show_version", false)
						&& Configure.ActivityCurrent != null) {
					VersionUpdateUtil.AutoUpdateversion(
							Configure.ActivityCurrent, userService);
					SharedPreferences.Editor editor = userPf.edit();
					editor.putBoolean("show_version", true);
					editor.commit();
				}
			} else {
				// For either of these two result codes, the account is saved as a cleared failed
				// account and HomeActivity opens in a new task, since context may not be an
				// Activity. Other failures save the account as not logged in.
				if (result != null
						&& (result.getCode().equals("10008")
						|| result.getCode().equals("10017"))) {
					ProjectorUtil.saveAccountInfo(userPf, user,
							AccountType.TYPE.CLEAR_FAILACCOUNT.getValue(), "");
					Intent intent = new Intent(context, HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					ProjectorUtil.saveAccountInfo(userPf, user,
							AccountType.TYPE.NO_LOGIN.getValue(), "");
				}
				RemoteProjectApplication.isLogin = false;
				if (mListener != null) {
					mListener.onAgainLoginListener();
				}
			}
			// Sent for success and failure alike, but only when a user object came back.
			context.sendBroadcast(new Intent("login_status"));
		}
	}

	public static void loginOut(Context context, UserService userService) {
		init(context, userService);
		// Reuses the stored temporary uid if present; otherwise it asks for a new temporary user
		// with an empty uid.
		String tmpUid = userPf.getString("temp_uid", "");
		User user = null;
		if (!ToolUtil.isNull(tmpUid)) {
			user = userService.tmpUser(tmpUid);
		} else {
			user = userService.tmpUser("");
		}
		if (user != null) {
			HttpResult result = user.getHttpResult();
			boolean isHttp = ProjectorUtil.isHttpResult(context, result, null,
					true);
			if (isHttp) {
				String password = userPf.getString("login_password", "");
				changeDBOpenHelper(context, user.getUid());
				// The account is saved twice in this order before HomeActivity starts: first as
				// cleared with the stored login password, then as temporary with no password.
				ProjectorUtil.saveAccountInfo(userPf, user,
						AccountType.TYPE.CLEAR_ACCOUNT.getValue(), password);
				ProjectorUtil.saveAccountInfo(userPf, user,
						AccountType.TYPE.TEMP_ACCOUNT.getValue(), "");
				ProjectorUtil.setAppKey(user, SRPaasSDK.getInstance());
				context.startActivity(new Intent(context, HomeActivity.class));
			}
			log.I("MeFragment----注销成功--");
		}
	}

	private void onAgainLoginListener() {
		if (mListener != null) {
			mListener.onAgainLoginListener();
		}
	}

	// 登陆方法
	public static void setupLogin(Context context, UserService userService,
			SRPaasSDK sdk) {
		paasSdk = sdk;
		init(context, userService);
		String tmpUid = userPf.getString("temp_uid", "");
		String phone = userPf.getString("login_phone", "");
		pwd = userPf.getString("login_password", "");
		// A formal account with an empty stored phone or password makes setupLogin return with no
		// login, no listener call and no broadcast.
		int account_type = userPf.getInt("login_account_type", 0);
		// 无登陆状态,需要用临时身份获取uid在直接登录
		if (account_type != AccountType.TYPE.FORMAL_ACCOUNT.getValue()) {
			User user = null;
			if (!ToolUtil.isNull(tmpUid)) {
				user = userService.tmpUser(tmpUid);
			} else {
				user = userService.tmpUser("");
			}
			if (user == null) {
				if (mListener != null) {
					mListener.onAgainLoginListener();
				}
			} else {
				initUserData(context, user,
						AccountType.TYPE.TEMP_ACCOUNT.getValue());
			}
		} else {
			// 注册用户登录
			if (!ToolUtil.isNull(phone) && !ToolUtil.isNull(pwd)) {
				User user = userService.login(phone, pwd);
				if (user == null) {
					if (mListener != null) {
						mListener.onAgainLoginListener();
					}
				} else {
					initUserData(context, user,
							AccountType.TYPE.FORMAL_ACCOUNT.getValue());
				}
			}
		}
	}

	/**
	 * Callback for a stored login that produced no user or a failed result, so the caller can ask
	 * for a fresh login.
	 */
	public static interface onAgainLoginListener {
		public void onAgainLoginListener();
	}
}
