/*
 * Acts as a launch router. onCreate starts a background service by action, registers this activity
 * as listener on a new UserServiceImpl, and turns the id query parameter of an incoming VIEW link
 * into the application-wide linkRemoteScreenID and linkStatus fields. onStart then reads the
 * stored account type. It either forwards to MainActivity or HomeActivity and finishes, or, while
 * isRemoteProjectoring is set, goes through checkMeetingChat. Both stages share state only through
 * RemoteProjectApplication static fields and the "SharedPreferences" preference file, which
 * onCreate opens before onStart reads it.
 */
package org.fenratia.remote.project.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.view.Window;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.AccountType;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.http.HttpServiceListener;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.user.UserServiceImpl;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.ToolUtil;
import org.fenratia.remote.project.view.ToastCommom;

public class LoadActivity extends Activity implements HttpServiceListener {
	private static final QTTLog log = new QTTLog(LoadActivity.class.getName());
	private Intent intent;
	private SharedPreferences userPf;
	/**
	 * Screen id taken from a launching link; it stays empty unless the VIEW branch in onCreate
	 * finds one.
	 */
	private String screenId = "";

	private UserService userService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log.I("LoadActivity.....onCreate");
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		startServer();
		Configure.addActivity(this, this.getClass().getName());
		userPf = getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);
		userService = new UserServiceImpl();
		userService.addHttpServiceLitener(this);
		// Only VIEW intents carry a link, and any other launch clears the link fields. A VIEW
		// intent without a data URI leaves both fields as they were.
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			Intent intent = getIntent();
			if (intent != null) {
				Uri uri = intent.getData();
				if (uri != null) {
					screenId = uri.getQueryParameter("id");
					log.I("LoadActivity.....连接入会...uri:"+uri+"  screenId:"+screenId);
					// For a link ending in ?id=42, screenId is "42" and linkStatus becomes true.
					// Any id that ToolUtil.isNull rejects clears both fields.
					if (!ToolUtil.isNull(screenId)) {
						RemoteProjectApplication.linkRemoteScreenID = screenId;
						RemoteProjectApplication.linkStatus = true;
					} else {
						RemoteProjectApplication.linkRemoteScreenID = "";
						RemoteProjectApplication.linkStatus = false;
					}
				}
			}
		} else {
			RemoteProjectApplication.linkRemoteScreenID = "";
			RemoteProjectApplication.linkStatus = false;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		log.I("LoadActivity----onStart()..:");
		ToolUtil.getCurrentVersion(this);
		initPage();
		// Stores the power manager and a new proximity-sensor wake lock in application-wide
		// fields, replacing any previous lock object.
		RemoteProjectApplication.localPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
		RemoteProjectApplication.localWakeLock = RemoteProjectApplication.localPowerManager
				.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
		if (RemoteProjectApplication.localWakeLock != null
				&& RemoteProjectApplication.localWakeLock.isHeld()) {
			RemoteProjectApplication.localWakeLock.release();
			RemoteProjectApplication.localWakeLock = null;
		}
		super.onStart();
	}

	private void initPage() {
		// A missing key reads as 0 and goes through the same comparison as any stored type. Only
		// the formal value leads to MainActivity; every other value leads to HomeActivity.
		int account_type = userPf.getInt("login_account_type", 0);
		if (account_type == AccountType.TYPE.FORMAL_ACCOUNT.getValue()) {
			if (!RemoteProjectApplication.isRemoteProjectoring) {
				intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				this.finish();
			} else {
				checkMeetingChat(account_type);
			}
		} else {
			if (!RemoteProjectApplication.isRemoteProjectoring) {
				intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				this.finish();
			} else {
				checkMeetingChat(account_type);
			}
		}
	}

	// 切换会议或聊天界面
	private void checkMeetingChat(int account_type) {
		// There are three outcomes. Logged in with screen info found enters the meeting only if a
		// screen id is set. Logged in without screen info clears linkStatus, shows the failure
		// toast and still calls EnterMeeting. Not logged in clears linkStatus, shows the login
		// failure toast and falls back to the same account-type routing as initPage, finishing
		// this activity.
		if (RemoteProjectApplication.isLogin) {
			if (LinkRemoteUtil.getScreenInfo(LoadActivity.this, userService)) {
				if (!ToolUtil
						.isNull(RemoteProjectApplication.linkRemoteScreenID)) {
					LinkRemoteUtil.EnterMeeting(LoadActivity.this);
				}
			} else {
				RemoteProjectApplication.linkStatus = false;
				ToastCommom.makeText(LoadActivity.this,
						(ViewGroup) findViewById(R.id.toast_view),
						getResources().getString(R.string.remote_screen_fail),
						2000, true).show();
				LinkRemoteUtil.EnterMeeting(LoadActivity.this);
			}
		} else {
			RemoteProjectApplication.linkStatus = false;
			ToastCommom.makeText(LoadActivity.this,
					(ViewGroup) findViewById(R.id.toast_view),
					getResources().getString(R.string.login_fail), 2000, true)
					.show();
			if (account_type == AccountType.TYPE.FORMAL_ACCOUNT.getValue()) {
				intent = new Intent(this, MainActivity.class);
			} else {
				intent = new Intent(this, HomeActivity.class);
			}
			startActivity(intent);
			this.finish();
		}

	}

	private void startServer() {
		Intent serverIntent = new Intent();
		log.E("startServer........");
		// setPackage makes the action intent explicit to this app's own package, as startService
		// needs on current Android versions.
		serverIntent
				.setAction("org.fenratia.remote.project.service.RemoteServer").setPackage(getPackageName());
		startService(serverIntent);
	}

	@Override
	public void onHttpError(String error) {
		// A failed request drops any pending link, so later screens don't try to enter it, then
		// shows the remote screen failure toast.
		if (RemoteProjectApplication.linkStatus) {
			RemoteProjectApplication.linkStatus = false;
		}
		ToastCommom.makeText(LoadActivity.this,
				(ViewGroup) findViewById(R.id.toast_view),
				getResources().getString(R.string.remote_screen_fail), 2000,
				true).show();
	}
}
