/*
 * Runs as a sticky background service that keeps the app connected to the meeting SDK and reacts
 * to system events while a screen projection is running. On creation it registers receivers for
 * the network, for alarm and phone events, for Bluetooth headset changes and for in-app share
 * commands. It also schedules SDK initialization and login, which retry once a second until the
 * network flag is set, and starts a one-second foreground check. Most work is funnelled onto
 * mHandler: share images are decoded, copied into an RGB array and resent every second, and call
 * and alarm callbacks mute, unmute and reroute audio and report participant state to the meeting
 * service. State moves between this service and the UI through static flags on the application and
 * Configure classes, such as isMic, isPhoneing, isLink and isRemoteProjectoring.
 */
package org.fenratia.remote.project.service;

import static org.fenratia.remote.project.constant.Configure.isLink;
import static org.fenratia.remote.project.constant.Configure.isPhoneColseMute;
import static org.fenratia.remote.project.ui.RemoteProjectApplication.am;
import static org.fenratia.remote.project.ui.RemoteProjectApplication.isBlueConnect;
import static org.fenratia.remote.project.ui.RemoteProjectApplication.isHead;
import static org.fenratia.remote.project.ui.RemoteProjectApplication.isMic;
import static org.fenratia.remote.project.ui.RemoteProjectApplication.isOpenSpeaker;
import static org.fenratia.remote.project.ui.RemoteProjectApplication.isOwnSendShare;
import static org.fenratia.remote.project.ui.RemoteProjectApplication.isPhoneing;
import static org.fenratia.remote.project.ui.RemoteProjectApplication.isRemoteProjectoring;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.broadcast.DataChangeReceiver;
import org.fenratia.remote.project.broadcast.DataChangeReceiver.onCallPhoneListener;
import org.fenratia.remote.project.broadcast.NetStateReceiver;
import org.fenratia.remote.project.broadcast.NetStateReceiver.onNetWorkListener;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.constant.Configure.NET;
import org.fenratia.remote.project.constant.ProjectError.onUserError;
import org.fenratia.remote.project.constant.SRState.eSRSdkParticipantsState;
import org.fenratia.remote.project.constant.SRState.eSRSdkStateType;
import org.fenratia.remote.project.dialog.ResponseDataDialog;
import org.fenratia.remote.project.http.HttpServiceListener;
import org.fenratia.remote.project.http.HttpURL;
import org.fenratia.remote.project.service.UpdateVersionServer.UpdateVersionListener;
import org.fenratia.remote.project.ui.CopyMeetControlUtil;
import org.fenratia.remote.project.ui.HomeActivity;
import org.fenratia.remote.project.ui.LoginControlUtil;
import org.fenratia.remote.project.ui.LoginControlUtil.onAgainLoginListener;
import org.fenratia.remote.project.ui.MeetListenerUtil;
import org.fenratia.remote.project.ui.MeetingChatActivity;
import org.fenratia.remote.project.ui.VersionUpdateUtil;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.user.UserServiceImpl;
import org.fenratia.remote.project.user.UserServiceListener;
import org.fenratia.remote.project.util.BitUtils;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.ToolUtil;
import org.fenratia.srpaas.http.HttpUtil;
import org.fenratia.srpaas.sdk.MeetingControlService;
import org.fenratia.srpaas.sdk.MeetingService;
import org.fenratia.srpaas.sdk.SRPaas.eLeaveMeetingCmd;
import org.fenratia.srpaas.sdk.SRPaas.SRVideoStreamType;
import org.fenratia.srpaas.sdk.SRPaasSDK;

/**
 * Implements the listener interfaces so that the static registries filled in onStart can call back
 * into this service.
 */
@SuppressLint("NewApi")
public class RemoteServer extends Service implements onCallPhoneListener,
		onNetWorkListener, HttpServiceListener, UpdateVersionListener, onAgainLoginListener,UserServiceListener {

	final static QTTLog log = new QTTLog(
			"org.fenratia.remote.project.RemoteServer");

	UserService userService = null;
	/**
	 * SDK singleton fetched in onCreate; initialized by configureTask and released by unInit in
	 * onDestroy.
	 */
	SRPaasSDK paasSdk = null;
	NetStateReceiver netReceiver = new NetStateReceiver();
	MeetingService meetingService = null;
	MeetingControlService meetingControlService = null;
	/**
	 * Preferences file named "SharedPreferences", read by the handlers for share_image_path,
	 * current_termid and currentConfid.
	 */
	SharedPreferences userPf;
	private SharedPreferences.Editor editor;
	private String phone;
	private String pwd;
	/**
	 * Message codes for mHandler; the values only need to differ from each other.
	 */
	private static final int SEND_DATA_SHARE = 100;
	private static final int NET_ERROR_TIMEOUT_DURING = 101;
	private static final int RUN_OPEN_SPEAKER = 102;
	private static final int RUNAPP_FPREGROUND = 103;
	private ActivityManager activityManager;
	/**
	 * Compared with each running process name in isAppOnForeground; set in onCreate before the
	 * timer is scheduled.
	 */
	private String packageName = "";
	/**
	 * Decoded share image; sendDataStream recycles it after copying its pixels, so it may still
	 * hold a recycled bitmap.
	 */
	Bitmap mBitmap = null;
	DataChangeReceiver receiver = new DataChangeReceiver();
	/**
	 * Daemon timer whose task only posts a message, so the foreground check itself runs on
	 * mHandler; cancelTimer nulls both, so it is scheduled once, in onCreate.
	 */
	private Timer runTimer = new Timer(true);
	private TimerTask runTask = new TimerTask() {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(RUNAPP_FPREGROUND);
		}
	};


	/**
	 * Polls every second until NET.isConnected is true, then initializes the SDK once; onCreate
	 * posts it only when the SDK is not yet initialized.
	 */
	private Runnable configureTask = new Runnable() {
		public void run() {
			if (!NET.isConnected) {
				mHandler.postDelayed(this, 1000);
			} else {
				// 初始化SDK
				paasSdk.initialize();
			}
		}
	};

	/**
	 * Same one-second polling as configureTask; isLink stays false while waiting and turns true
	 * just before login, and onNetWorkListener uses it to decide whether to log in again.
	 */
	Runnable loginTask = new Runnable() {
		public void run() {
			if (!NET.isConnected) {
				mHandler.postDelayed(loginTask, 1000);
				isLink = false;
			} else {
				isLink = true;
				LoginControlUtil.setupLogin(RemoteServer.this, userService, paasSdk);
			}
		}
	};
	private ResponseDataDialog resposeDataDialog = null;
	/**
	 * Handles the in-app share and meeting commands; a null action becomes "" so the equals checks
	 * cannot throw, and since an intent carries one action at most one branch matches.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String actionStr = intent.getAction();
				if (actionStr == null) {
					actionStr = "";
				}
				if(actionStr.equals("end_meet")){
					cancleNotify();
				}
				if (actionStr.equals("send_data_share")) {
					log.E("发送数据共享流..开始投影." + actionStr);
					// Clearing isSendData before decoding ends any resend loop from an earlier
					// image on its next tick.
					isSendData = false;
					mHandler.sendEmptyMessage(SEND_DATA_SHARE);
				}
				if (actionStr.equals("request_share")) {
					// Missing extras fall back to 0 for the conference and terminal ids.
					MeetListenerUtil.showShareDialog(intent.getStringExtra("share_term_name"), intent.getLongExtra("share_conf_id", 0), intent.getIntExtra("share_current_termid", 0), intent.getIntExtra("share_request_termid", 0), getApplicationContext(), meetingService);
				}
				if (actionStr.equals("request_share_refuse")) {
					log.I("拒绝接受共享----");
					MeetListenerUtil.showRefuseShareDialog(Configure.ActivityCurrent, getResources().getString(R.string.request_be_refused));
				}

				if (actionStr.equals("stop_send_share")) {

					// sendDataStream may already have recycled this bitmap, hence the isRecycled
					// check; nulling the field keeps later code off the freed pixels.
					if (mBitmap != null) {
						if (!mBitmap.isRecycled()) {
							log.E("mBitmap .....释放");
							mBitmap.recycle();
						}
						System.gc();
						mBitmap = null;
					}
				}
			}
		}
	};
	/**
	 * Acts only while a projection is running; maps the phone's call state to audio routing and
	 * participant-state reports, the same work done by the DataChangeReceiver callbacks below.
	 */
	BroadcastReceiver mSysReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && isRemoteProjectoring) {
				int termId = MeetListenerUtil.getCurrentData("current_termid",userPf);
				String actionStr = intent.getAction();
				log.D("CopyMeetControlUtil--onReceive()--actionStr==" + actionStr);
				if (actionStr.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {// 拨打电话
					TelephonyManager phonestate = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
					log.I("CopyMeetControlUtil---------state :" + phonestate.getCallState());
					int termID = MeetListenerUtil.getCurrentData("current_termid",userPf);
					long confId = MeetListenerUtil.getCurrentDatalong("currentConfid",userPf);
					switch (phonestate.getCallState()) {
					// Answered call: turn the speakerphone off, hand audio to the telephone stream
					// and report InCall.
					case TelephonyManager.CALL_STATE_OFFHOOK:
						log.I("CopyMeetControlUtil--------22-接听 :"+am.isSpeakerphoneOn()+"....0");
						isPhoneing = true;
						if (am != null && am.isSpeakerphoneOn()) {
							am.setSpeakerphoneOn(false);
							CopyMeetControlUtil
									.OpenTelephoneStream(Configure.ActivityCurrent);
						}
						meetingService.setRunningStatusNotify(confId, termID, eSRSdkStateType.eSRSdkStateType_ParticipantsState.getState(), eSRSdkParticipantsState.eSRSdkParticipants_InCall.getState(), "isnull");
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						log.I("CopyMeetControlUtil-------33-响铃:来电号码...."+isMic +"  : "+am.isSpeakerphoneOn() + "...."+am.getMode() +"  0");
						isPhoneing = true;
						// isMic true means the mic is already muted; isPhoneColseMute marks that
						// the call did the muting, so RUN_OPEN_SPEAKER unmutes only a mic the call
						// muted and not one the user muted.
						if(!isMic) {
							meetingControlService.muteAudio(termId);
							isMic = true;
							isPhoneColseMute = true;
						}
						if (am != null && am.isSpeakerphoneOn()) {
							am.setSpeakerphoneOn(false);
							CopyMeetControlUtil.OpenTelephoneStream(Configure.ActivityCurrent);
						}
						break;
					case TelephonyManager.CALL_STATE_IDLE:
						isPhoneing = false;
						log.I("CopyMeetControlUtil-------11--挂断 :");
						// Audio is restored one second later through RUN_OPEN_SPEAKER, and the
						// participant is reported as Normal right away.
						mHandler.sendEmptyMessageDelayed(RUN_OPEN_SPEAKER, 1000);
						meetingService.setRunningStatusNotify(confId, termId, eSRSdkStateType.eSRSdkStateType_ParticipantsState.getState(), eSRSdkParticipantsState.eSRSdkParticipants_Normal.getState(), "isnull");
						break;
					}
				}

			}
		}
	};

	//进入会议配置蓝牙
	BluetoothAdapter mBluetoothAdapter = null;

	/**
	 * Forwards each Bluetooth connection-state change to printBTState; a missing extra is read as
	 * 0.
	 */
	@SuppressLint("NewApi")
	BroadcastReceiver blueReceive = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String actionStr = intent.getAction();
			if (actionStr != null) {
				log.D("CopyMeetControlUtil--onReceive()--actionStr==" + actionStr);
				if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(actionStr)) {
					int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);
					CopyMeetControlUtil.printBTState(state, mBluetoothAdapter,RemoteServer.this);
				}
			}
		}
	};

	/**
	 * Created with no looper argument, so it runs on the thread that builds the service, and every
	 * handled message shares that thread with the resend loop.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_DATA_SHARE:
				// Nulling RGB before decoding makes an earlier resend loop fail its frame == RGB
				// check and stop.
				RGB = null;
				final String sharePath = userPf.getString("share_image_path","");
				if(!ToolUtil.isNull(sharePath)) {
					File file = new File(sharePath);
					try {
						if (file.exists()) {
							// Decoded through BitUtils with 720 by 1080 as the requested size; on
							// OutOfMemoryError the bitmap is dropped, so no frame is sent for this
							// request.
							mBitmap = BitUtils.decodeSampledBitmapFromFile(sharePath, 720, 1080);
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						if (mBitmap != null) {
							mBitmap.recycle();
						}
						mBitmap = null;
					}
					if (mBitmap != null) {
						final int width = mBitmap.getWidth();
						final int height = mBitmap.getHeight();
						// Setting isSendData true is what lets the loop started by sendDataStream
						// keep running.
						isSendData = true;
						log.E("mBitmap...display_screen....width:" + width + "  height: " + height);
						sendDataStream(mBitmap, width, height);
					}
				}
				break;
			// Queued by runAppOnForeground after 20 seconds offline in the background: leaves the
			// conference, opens HomeActivity and finishes every activity in
			// Configure.listActivity.
			case NET_ERROR_TIMEOUT_DURING:
				log.E("超时退出投影.......");
				long currentConfid = MeetListenerUtil.getCurrentDatalong("currentConfid",userPf);
				MeetListenerUtil.endOrLeaveConf(eLeaveMeetingCmd.eLeaveDefault, currentConfid, meetingService,userPf);
				Intent intent = new Intent(RemoteServer.this,
						HomeActivity.class);
				// A service is not an activity, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				if (Configure.listActivity != null) {
					for (Activity a : Configure.listActivity) {
						a.finish();
					}
				}

				break;
			// Resets the audio mode through the helper, then unmutes only when both flags show
			// that a call did the muting.
			case RUN_OPEN_SPEAKER:
				int termid = MeetListenerUtil.getCurrentData("current_termid",userPf);
				CopyMeetControlUtil.AudioManagerSetMode(meetingService);
				if (isPhoneColseMute && isMic) {
					meetingControlService.unMuteAudio(termid);
					isMic = false;
					isPhoneColseMute = false;
				}
				break;
			case RUNAPP_FPREGROUND:
				runAppOnForeground();
				break;
			}
		}
	};

	/**
	 * Null checks let this run more than once; afterwards the timer cannot be rescheduled.
	 */
	private void cancelTimer() {
		if (runTimer != null) {
			runTimer.cancel();
			runTimer = null;
		}
		if (runTask != null) {
			runTask.cancel();
			runTask = null;
		}
	}

	/**
	 * Order matters: userPf is assigned before setCurrentServerPid and the handlers read it,
	 * paasSdk is assigned before the delayed tasks use it, and packageName is set before the
	 * foreground timer starts.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		registerDataChangeReceiver();
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		org.fenratia.srpaas.http.HttpUtil.strict();
		// 网络状态
		IntentFilter nfilter = new IntentFilter();
		// Connectivity broadcasts reach onNetWorkListener only after onStart adds this service to
		// NetStateReceiver.
		nfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(netReceiver, nfilter);
		// 登录
		userService = new UserServiceImpl();
		userService.addUserServiceListener(this);
		userService.addHttpServiceLitener(this);
		userPf = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		new ProjectorUtil().setCurrentServerPid(this,userPf);

			paasSdk = SRPaasSDK.getInstance();
		// The pass URL is set right away even when initialization is still waiting on the network.
		if (!paasSdk.isInitialized()) {
			mHandler.postDelayed(this.configureTask, 1000);
		}
		paasSdk.setPassUrl(HttpURL.url_server + "/api/v1");
		meetingService = SRPaasSDK.getInstance().getMeetingService();
		meetingControlService = SRPaasSDK.getInstance().getMeetingControlService();

		// isLink is static, so if it is already true in this process no login task is posted here.
		if (!isLink) {
			mHandler.postDelayed(this.loginTask, 1000);
		}
		registerReceiverHeadset();
		registerReceiver();
		packageName = getPackageName();
		runTimer.schedule(runTask, 0, 1000);
		// indexOf > 0 needs the name to appear after the first character, for example inside a
		// fully qualified class name; when it matches, the chat screen is closed and the
		// projection notification cleared.
		if(null != Configure.mCurrentActivity && Configure.mCurrentActivity.indexOf("MeetingChatActivity") > 0){
			log.E("RemoteServer....oncreate.......close MeetingChatActivity");
			if(null != Configure.ActivityCurrent){
				Configure.ActivityCurrent.finish();
			}
			cancleNotify();
		}
	}

	/**
	 * 注册
	 */
	private void registerDataChangeReceiver() {
		// Registers DataChangeReceiver for time ticks, phone-state changes and alarm alert, done
		// and killed actions from several clock apps; it reports back through the callbacks added
		// in onStart.
		IntentFilter axfilter = new IntentFilter();
		axfilter.addAction(Intent.ACTION_TIME_TICK);
		axfilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		axfilter.addAction("com.android.deskclock.ALARM_ALERT");
		axfilter.addAction("com.android.alarmclock.ALARM_ALERT");
		axfilter.addAction("com.lge.clock.alarmclock.ALARM_ALERT");
		axfilter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT");
		axfilter.addAction("com.sonyericsson.alarm.ALARM_ALERT");
		axfilter.addAction("com.htc.android.worldclock.ALARM_ALERT");
		axfilter.addAction("com.htc.worldclock.ALARM_ALERT");
		axfilter.addAction("com.htc.android.worldclock.intent.action.ALARM_ALERT");
		axfilter.addAction("com.lenovomobile.deskclock.ALARM_ALERT");
		axfilter.addAction("com.lenovo.deskclock.ALARM_ALERT");
		axfilter.addAction("com.cn.google.AlertClock.ALARM_ALERT");
		axfilter.addAction("com.oppo.alarmclock.alarmclock.ALARM_ALERT");
		axfilter.addAction("com.zdworks.android.zdclock.ACTION_ALARM_ALERT");
		axfilter.addAction("com.android.alarmclock.ALARM_DONE");
		axfilter.addAction("com.android.deskclock.ALARM_DONE");
		axfilter.addAction("com.lge.clock.alarmclock.ALARM_DONE");
		axfilter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_DONE");
		axfilter.addAction("com.sonyericsson.alarm.ALARM_DONE");
		axfilter.addAction("com.htc.android.worldclock.ALARM_DONE");
		axfilter.addAction("com.htc.worldclock.ALARM_DONE");
		axfilter.addAction("com.htc.android.worldclock.intent.action.ALARM_DONE");
		axfilter.addAction("com.lenovomobile.deskclock.ALARM_DONE");
		axfilter.addAction("com.lenovo.deskclock.ALARM_DONE");
		axfilter.addAction("com.cn.google.AlertClock.ALARM_DONE");
		axfilter.addAction("com.oppo.alarmclock.alarmclock.ALARM_DONE");
		axfilter.addAction("com.android.alarmclock.alarm_killed");
		axfilter.addAction("alarm_killed");
		registerReceiver(receiver, axfilter);
	}

	private void registerReceiver() {
		// Actions handled by mReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("send_data_share");
		filter.addAction("request_share");
		filter.addAction("request_share_refuse");
		filter.addAction("stop_send_share");
		filter.addAction("end_meet");
		// Only this app reaches it: another app's broadcast must not start or end a share or a meeting.
		ProjectorUtil.registerAppReceiver(this, mReceiver, filter);
	}

	/**
	 * 注册蓝牙广播以便获取连接状态
	 */
	@SuppressLint("NewApi")
	private void registerReceiverHeadset() {
		// Without an adapter nothing is registered, so unregistering blueReceive later throws
		// IllegalArgumentException, which resetRegisterReceiver catches.
		log.I("CopyMeetControlUtil....蓝牙.............");
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			log.I("CopyMeetControlUtil.....对不起 ，您的机器不具备蓝牙功能");
		} else {
			IntentFilter blueFilter = new IntentFilter();
			blueFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
			registerReceiver(blueReceive, blueFilter);
			// The current headset profile state is reported once at startup, so it is known before
			// any change broadcast arrives.
			mBluetoothAdapter.startDiscovery();
			int headset = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
			CopyMeetControlUtil.printBTState(headset,mBluetoothAdapter,RemoteServer.this);
		}
	}

	/**
	 * 注册系统广播 拨打电话
	 */
	private void registerSystem() {
		// Registers mSysReceiver for phone-state changes; resetRegisterReceiver(1) removes it.
		IntentFilter sysFilter = new IntentFilter();
		sysFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

		registerReceiver(mSysReceiver, sysFilter);
	}

	/**
	 * 重置
	 */
	private void resetRegisterReceiver(int type) {
		// 0 removes mReceiver, 1 removes mSysReceiver, 2 removes blueReceive, and any other value
		// does nothing; unregistering a receiver that is not registered only prints a stack trace.
		switch (type) {
		case 0:
			try {
				if (mReceiver != null && mReceiver != null) {
					unregisterReceiver(mReceiver);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				if (mSysReceiver != null && mSysReceiver != null) {
					unregisterReceiver(mSysReceiver);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				if (blueReceive != null && blueReceive != null) {
					unregisterReceiver(blueReceive);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 判断是否运行在前台
	 */
	final void runAppOnForeground() {
		// Runs every second. In the foreground, or in the background with no projection, it clears
		// the notification. In the background during a projection it shows the notification once
		// and arms or disarms the offline timeout.
		if (!isAppOnForeground()) {
			if(isRemoteProjectoring) {
				if(!NET.isConnected) {
					// hasMessages stops the 20-second countdown from restarting on each tick: if
					// the network drops at t=0, the ticks at 1 to 19 seconds add nothing and the
					// exit runs at 20 seconds, unless a reconnect, say at 12 seconds, removes it
					// first.
					if(!mHandler.hasMessages(NET_ERROR_TIMEOUT_DURING))
						mHandler.sendEmptyMessageDelayed(NET_ERROR_TIMEOUT_DURING, 20 * 1000);
				} else {
					mHandler.removeMessages(NET_ERROR_TIMEOUT_DURING);
				}
				if(!isShow)
				showNotify(RemoteServer.this);
			} else {
				cancleNotify();
			}
		} else {
			cancleNotify();
		}
	}

	/**
	 * Set by showNotify and cleared by cancleNotify, so the notification is built only once per
	 * background stretch.
	 */
	private boolean isShow = false;
	/**
	 * Id used for both startForeground and cancel.
	 */
	private int notifyId = 20131129;

	final void cancleNotify() {
		// Removing the pending timeout here means returning to the foreground also cancels the
		// offline exit.
		mHandler.removeMessages(NET_ERROR_TIMEOUT_DURING);
		if (notificationManagers != null) {
			isShow = false;
			notificationManagers.cancel(notifyId);
			notificationManagers.cancelAll();
		}
		stopForeground(true);
	}

	/**
	 * isSendData and RGB are shared between SEND_DATA_SHARE and the resend loop and decide whether
	 * that loop continues.
	 */
	boolean isSendData = false;
	int[] RGB = null;

	final void sendDataStream(final Bitmap bitmap, final int width,
			final int height) {
		if(bitmap != null) {
			try {
				// One int per pixel; a 720 by 1080 image gives 777600 ints, about 3 MB, and an
				// OutOfMemoryError is caught below.
				RGB = new int[width * height];
				bitmap.getPixels(RGB, 0, width, 0, 0, width, height);

				if (bitmap != null) {
					if (!bitmap.isRecycled()) {
						// The pixels are now in RGB, so the bitmap is freed at once; mBitmap still
						// points to it.
						bitmap.recycle();
					}
				}
				// 每秒重发一次共享画面
				final int[] frame = RGB;
				mHandler.post(new Runnable() {

					@Override
					public void run() {

						// Once any condition fails the runnable does not post itself again, so the
						// loop stops for good.
						if (isOwnSendShare && isSendData && frame == RGB) {
							log.E("发送。。。。。");
							// While the network or the SDK is not ready the send is skipped but
							// the loop keeps going, so sending resumes by itself.
							if(ProjectorUtil.isNetCon()&& ProjectorUtil.isInitSdk()) {
								if (RGB != null && RGB.length > 0 && RGB.length == width * height) {
									meetingService.sendDataStreamRGB(SRVideoStreamType.kSRScreenStream.getValue(), width, height, RGB);
								}
							}
							// Resends the same frame every 1000 ms.
							mHandler.postDelayed(this, 1000);
						}
					}
				});
			} catch (RuntimeException r) {
				r.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Null until the first showNotify, so an earlier cancleNotify only calls stopForeground.
	 */
	static NotificationManager notificationManagers;

	@SuppressWarnings("deprecation")
	private void showNotify(Context context) {
		isShow = true;
		String ns = Context.NOTIFICATION_SERVICE; // 定义变量ns存储字符串“notification”
		notificationManagers = (NotificationManager) context.getSystemService(ns); // 获取当前运行的系统管理服务，前缀加上“(NotificationManager）”实现强制转换
		int icon = R.drawable.ic_launcher; // application的icon
		CharSequence tickerText = ""; // 短暂显示的提示信息
		long when = System.currentTimeMillis(); // 当前系统的时间
		Notification notification = new Notification(icon, tickerText, when); // 实例化当前身份的通知
		notification.flags |= Notification.FLAG_ONGOING_EVENT; // 正在运行
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 用户单击后通知会消失
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 提示灯
		notification.defaults = Notification.DEFAULT_LIGHTS; // 灯光
		notification.ledARGB = Color.BLUE; // 指定要亮的灯光颜色
		notification.ledOnMS = 5000; // 亮的时间

		// 含有Intent定义的对象，根据实际需要启动的Activity进行定义
		CharSequence contentTitle = "";
		Intent openURL = new Intent(context, MeetingChatActivity.class);
		openURL.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 去除重复的activity
		// ，就是正在运行
		// 的activity
		openURL.setAction(Intent.ACTION_MAIN);
		openURL.addCategory(Intent.CATEGORY_LAUNCHER);
		CharSequence contentText = context.getResources().getString(
				R.string.notify_project_screen); // 定义通知栏展现的内容信息
		// 包含PendingIntent
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				openURL, PendingIntent.FLAG_UPDATE_CURRENT);

		// 更改通知内容
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		// 启用通知，id是应用自定义的int型常量
		startForeground(notifyId, notification);
	}

	/**
	 * 判断app是否在前台运行
	 */
	public boolean isAppOnForeground() {
		// True only when a process whose name exactly equals the package name has foreground
		// importance; a null list or no match gives false.
		boolean isForeground = false;
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager
				.getRunningAppProcesses();
		if (runningAppProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo app : runningAppProcesses) {
				if (app.processName.equals(packageName)) {
					if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { // 前台
						isForeground = true;
						break;
					}
				}
			}
		}
		return isForeground;
	}

	/**
	 * Returning null means clients cannot bind; the service only runs when started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		log.E("RemoteServer----onBind...........");
		return null;
	}

	@Override
	public void onStart(Intent intent, int startid) {
		log.E("RemoteServer----onStart...........");
		super.onStart(intent, startid);
		// 获取当前app 的版本信息
		ToolUtil.getCurrentVersion(this);
		NetStateReceiver.addNetWorkListener(this);
		// 提供给外部的接口,可以监听软件的更新
		UpdateVersionServer.addUpdateVersionListener(this);
		LoginControlUtil.addAgainLoginListener(this);
		DataChangeReceiver.addCallPhoneListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		log.E("RemoteServer.............onStartCommand");
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed, and onCreate
		// then registers everything again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		resetRegisterReceiver(0);
		resetRegisterReceiver(1);
		resetRegisterReceiver(2);
		unregisterReceiver(netReceiver);
		unregisterReceiver(receiver);
		cancelTimer();
		// A null token removes every pending message and runnable: the polling tasks, the resend
		// loop and any offline timeout.
		mHandler.removeCallbacksAndMessages(null);
		paasSdk.unInit();
		cancleNotify();
		this.stopForeground(true);
		super.onDestroy();
	}

	@Override
	public void onUserError(onUserError userError) {
	}

	@Override
	public void onHttpError(String error) {
	}

	@Override
	public void onNetWorkListener(boolean isConnected) {
		log.I("RemoteServer-网络监听---isConnected:"+isConnected + "  :"+isLink);
		// A network change triggers login again only after loginTask has set isLink, that is,
		// after the first login attempt.
		if (isLink && isConnected) {
			LoginControlUtil
					.setupLogin(RemoteServer.this, userService, paasSdk);
		}
	}

	@Override
	public void onUpdateVersionEX() {
		log.I("更新异常---");
		// Shows the update-failure dialog on the activity currently recorded in Configure.
		VersionUpdateUtil.currentCustomDialog(Configure.ActivityCurrent, Configure.IN_TYPE);
	}

	@Override
	public void onCompleteUpdate() {
		log.I("更新完成---");
		VersionUpdateUtil.dismissLoadDialog(Configure.IN_TYPE);

	}

	@Override
	public void onAgainLoginListener() {
		log.I("重新登陆---");
		mHandler.postDelayed(loginTask, 1000);
	}

	@Override
	public void onCallStateRingingListener(int termId) {
		log.I("CopyMeetControlUtil-------33-响铃:来电号码...."+isMic +"  : "+am.isSpeakerphoneOn() + "...."+am.getMode()+"  ....:"+am.getStreamVolume(AudioManager.STREAM_MUSIC));
		isPhoneing = true;
		if(!isMic) {
			meetingControlService.muteAudio(termId);
			isMic = true;
		    isPhoneColseMute = true;
		}
		if (am != null && am.isSpeakerphoneOn()) {
			am.setSpeakerphoneOn(false);
			CopyMeetControlUtil.OpenTelephoneStream(Configure.ActivityCurrent);
		}
	}

	@Override
	public void onCallStateOffhookListener(int termId, long confId) {
		log.I("CopyMeetControlUtil--------22-接听 :"+am.isSpeakerphoneOn());
		isPhoneing = true;
		if (am != null && am.isSpeakerphoneOn()) {
			am.setSpeakerphoneOn(false);
			CopyMeetControlUtil.OpenTelephoneStream(Configure.ActivityCurrent);
		}
		meetingService.setRunningStatusNotify(confId, termId, eSRSdkStateType.eSRSdkStateType_ParticipantsState.getState(),eSRSdkParticipantsState.eSRSdkParticipants_InCall.getState(), "isnull");
	}

	@Override
	public void onCallStateIdleListener(int termId, long confId) {
		log.I("CopyMeetControlUtil---挂断");
		isPhoneing = false;
		mHandler.sendEmptyMessageDelayed(RUN_OPEN_SPEAKER, 1000);
		meetingService.setRunningStatusNotify(confId, termId, eSRSdkStateType.eSRSdkStateType_ParticipantsState.getState(), eSRSdkParticipantsState.eSRSdkParticipants_Normal.getState(), "isnull");
	}

	@Override
	public void onAlarmStateListener(boolean isState, int termId, long confId) {
		log.I("CopyMeetControlUtil---有闹钟哦----isState："+isState);
		// 开启扬声器发言
		if(null != am && !isBlueConnect && !isHead) {
			if(isState) {
				am.setMode(4);
				if(isOpenSpeaker ) {
					if(am.isSpeakerphoneOn()) {
						am.setSpeakerphoneOn(false);
					}
				}
				sendBroadcast(new Intent("mic_btn"));
				meetingService.setRunningStatusNotify(confId, termId, eSRSdkStateType.eSRSdkStateType_ParticipantsState.getState(), eSRSdkParticipantsState.eSRSdkParticipants_InCall.getState(), "isnull");
			} else {
				am.setMode(AudioManager.MODE_IN_COMMUNICATION);
				if(isOpenSpeaker && !am.isSpeakerphoneOn()) {
					am.setSpeakerphoneOn(true);
				}
				sendBroadcast(new Intent("speaker_btn"));
				meetingService.setRunningStatusNotify(confId, termId, eSRSdkStateType.eSRSdkStateType_ParticipantsState.getState(), eSRSdkParticipantsState.eSRSdkParticipants_Normal.getState(), "isnull");
			}
		}
	}
}
