/*
 * Drives both joining someone else's remote projection screen and starting the user's own, through
 * static state shared across calls. JoinlinkRemoteProject and StartlinkRemoteProject check
 * application flags and the network, then either show a mobile-data confirmation dialog or go
 * straight to joinRemoteProject or startLinkMeeting. getScreenInfo fills the
 * RemoteProjectApplication link fields from the server, and the join and start paths read those
 * fields to build a MeetInfo. After a meeting succeeds, onMeetingChatSuccess records history and
 * counts temporary-account uses, then EnterMeeting opens MeetingChatActivity. userPf is cached by
 * init, and joinRemoteProject and onMeetingChatSuccess read it without calling init, so an
 * initializing method must run first.
 */
package org.fenratia.remote.project.ui;

import static org.fenratia.remote.project.util.ProjectorUtil.isHttpResult;
import static org.fenratia.remote.project.util.ProjectorUtil.isInitSdk;
import static org.fenratia.remote.project.util.ToolUtil.isNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.AccountType.TYPE;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.constant.Configure.NET;
import org.fenratia.remote.project.dialog.SimpleDialog;
import org.fenratia.remote.project.entry.ScreenInfoById;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.ToolUtil;
import org.fenratia.srpaas.entry.MeetInfo;
import org.fenratia.srpaas.entry.MeetingOptions;
import org.fenratia.srpaas.sdk.MeetingService;
import org.fenratia.srpaas.sdk.SRPaasSDK;

public class LinkRemoteUtil {
	/**
	 * Only one listener is held; addLinkRemoteListener replaces any earlier one. Every callback is
	 * skipped while it is null.
	 */
	private static onLinkRemoteListener mListener;
	private final static QTTLog log = new QTTLog(
			LinkRemoteUtil.class.getName());
	/**
	 * Set by JoinlinkRemoteProject and read later by joinRemoteProject, which may run from the
	 * dialog's continue button. The value therefore lasts between calls until the next join
	 * overwrites it.
	 */
	private static String mNikeName = "";
	/**
	 * Reused by checkMobiledialog while non-null. dismissLoadDialog sets it back to null, so the
	 * next dialog is built with the caller's current context.
	 */
	private static SimpleDialog dialog;
	private static TextView show_txt;
	private static Button btn_cancel,btn_sure;

	public interface onLinkRemoteListener {
		/**
		 * 开始连接远程投影
		 */
		void onLinkRemoteListener();

		/**
		 * 获取远端对应流程的PaaSConfId信息失败
		 */
		void onScreenInfoFailerListener();

		/**
		 * 远端不存在
		 */
		void onRemoteNotExistListener();

		/**
		 * 账号未登录
		 */
		void onLoginFailerListener();

		/**
		 * 销毁远程投影加载对话框
		 * @param isSuccess
		 */
		void onDismissListener(boolean isSuccess);

		/**
		 * 提示信息
		 */
		void onToastCommomListener();
	}

	public static void addLinkRemoteListener(onLinkRemoteListener mListener) {
		LinkRemoteUtil.mListener = mListener;
	}

	/**
	 * Filled once by init with the first context passed in. Later contexts do not replace it.
	 */
	private static SharedPreferences userPf;
	private static Intent intent;
	private static SharedPreferences.Editor editor;

	/**
	 * 进入会议页面
	 */
	public static void EnterMeeting(Context context) {
		log.I("LinkRemoteUtil....会议成功。。isLookProject:"
				+ RemoteProjectApplication.isLookProject + "  :"
				+ Configure.mCurrentActivity + "  context:" + context);
		// Tells the listener to close its loading dialog before the page switches.
		if (mListener != null) {
			mListener.onDismissListener(false);
		}
		intent = new Intent(context, MeetingChatActivity.class);
		// These extras come from application statics that onMeetingChatSuccess sets just before
		// calling this method.
		intent.putExtra("meeting_data", RemoteProjectApplication.bundle);
		intent.putExtra("term_pwd", RemoteProjectApplication.mScreenPwd);
		intent.putExtra("look_project", RemoteProjectApplication.isLookProject);
		intent.putExtra("share_url", RemoteProjectApplication.linkRemoteShareUrl);
		// The context is cast to Activity below, so callers must pass an Activity. Any other
		// context throws ClassCastException after the new page has already started.
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// 跳转到会议界面后结束当前页面
		((Activity) context).finish();
	}

	public static void JoinlinkRemoteProject(Context context, MeetingService meetingService, SRPaasSDK paaSSdk,
											 UserService userService, String nikeName) {
		if (RemoteProjectApplication.linkStatus) {
			log.E("LinkRemoteUtil.....加入别人的投影幕........."
					+ RemoteProjectApplication.linkStatus + "   isLogin:"
					+ RemoteProjectApplication.isLogin + "  mobile:"
					+ NET.isConnected_MOBILE + "  wifi:"
					+ NET.isConnected_wifi + "  isNetMobile:"
					+ RemoteProjectApplication.isNetMobile + "  isForce:"
					+ RemoteProjectApplication.isForce + "  ...isUpdateversion:"
					+ RemoteProjectApplication.isUpdateversion
					+ "  isRemoteProjectoring:"
					+ RemoteProjectApplication.isRemoteProjectoring);
		}
		// The nickname is stored before any check runs, so it is kept even when none of the
		// conditions below lets the join proceed.
		mNikeName = nikeName;
		// When isForce is false, only login and linkStatus are required. When it is true,
		// isUpdateversion must also be set. If the conditions fail, the method returns without
		// calling the listener.
		if (!RemoteProjectApplication.isForce) {
			if (RemoteProjectApplication.isLogin
					&& RemoteProjectApplication.linkStatus) {
				// The dialog appears only on mobile data without wifi and before the user has
				// agreed. For example, mobile=true, wifi=false, isNetMobile=false shows the
				// dialog. After the user taps continue, isNetMobile is true, so later calls join
				// directly.
				if (NET.isConnected_MOBILE && !NET.isConnected_wifi
						&& !RemoteProjectApplication.isNetMobile) {
					checkMobiledialog(context,meetingService,paaSSdk,userService,false);
				} else {
					joinRemoteProject(context,meetingService,paaSSdk,userService);
				}
			}
		} else {
			if (RemoteProjectApplication.linkStatus
					&& RemoteProjectApplication.isUpdateversion // 是否检查过版本更新。
					&& RemoteProjectApplication.isLogin
					&& RemoteProjectApplication.linkStatus) {
				if (NET.isConnected_MOBILE && !NET.isConnected_wifi
						&& !RemoteProjectApplication.isNetMobile) {
					checkMobiledialog(context,meetingService,paaSSdk,userService,false);
				} else {
					joinRemoteProject(context,meetingService,paaSSdk,userService);
				}
			}
		}
	}

	/**
	 * Uses the same gating as JoinlinkRemoteProject, but passes true to the dialog so that
	 * agreeing starts the user's own meeting instead of joining one.
	 */
	public static void StartlinkRemoteProject(Context context, MeetingService meetingService, SRPaasSDK paaSSdk,
											  UserService  userService){
		if (RemoteProjectApplication.linkStatus) {
			log.E("LinkRemoteUtil.....开启自己的会议........."
					+ RemoteProjectApplication.linkStatus + "   isLogin:"
					+ RemoteProjectApplication.isLogin + "  mobile:"
					+ NET.isConnected_MOBILE + "  wifi:"
					+ NET.isConnected_wifi + "  isNetMobile:"
					+ RemoteProjectApplication.isNetMobile + "  isForce:"
					+ RemoteProjectApplication.isForce + "  ...isUpdateversion:"
					+ RemoteProjectApplication.isUpdateversion
					+ "  isRemoteProjectoring:"
					+ RemoteProjectApplication.isRemoteProjectoring);
		}
		if (!RemoteProjectApplication.isForce) {
			if (RemoteProjectApplication.isLogin && RemoteProjectApplication.linkStatus) {
				if (NET.isConnected_MOBILE && !NET.isConnected_wifi
						&& !RemoteProjectApplication.isNetMobile) {
					checkMobiledialog(context,meetingService,paaSSdk,userService,true);
				} else {
					startLinkMeeting(context,meetingService,paaSSdk,userService);
				}
			}
		} else {
			if (RemoteProjectApplication.linkStatus
					&& RemoteProjectApplication.isUpdateversion // 是否检查过版本更新。
					&& RemoteProjectApplication.isLogin
					&& RemoteProjectApplication.linkStatus) {
				if (NET.isConnected_MOBILE && !NET.isConnected_wifi
						&& !RemoteProjectApplication.isNetMobile) {
					checkMobiledialog(context,meetingService,paaSSdk,userService,true);
				} else {
					startLinkMeeting(context,meetingService,paaSSdk,userService);
				}
			}
		}
	}

	private static void checkMobiledialog(final Context context, final MeetingService meetingService, final SRPaasSDK paaSSdk,
										  final UserService userService, final boolean isStartMeeting){
		// An existing dialog is reused as it is, even if it was created with a different context.
		if (dialog == null) {
			dialog = new SimpleDialog(context, R.style.loading_dialog);
		}
		// A failure to show is only printed. The view lookups below still run on the dialog.
		try {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		show_txt = (TextView) dialog.findViewById(R.id.show_txt);
		show_txt.setText(context.getResources().getString(R.string.use_mobile_tip));
		show_txt.setGravity(Gravity.LEFT);
		btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
		btn_sure.setText(context.getResources().getString(R.string.continues));
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Cancelling clears both consent and linkStatus, so callers must set linkStatus
				// again before the next attempt can pass the gate.
				RemoteProjectApplication.isNetMobile = false;
				RemoteProjectApplication.linkStatus = false;
				dismissLoadDialog();
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The dialog is dismissed first. isNetMobile is then set to true so that the
				// consent lasts for later calls.
				dismissLoadDialog();
				RemoteProjectApplication.isNetMobile = true;
				if(!isStartMeeting){
					joinRemoteProject(context,meetingService,paaSSdk,userService);
				}else{
					startLinkMeeting(context,meetingService,paaSSdk,userService);
				}
			}
		});
	}

	/**
	 * Dismisses the dialog and drops the reference, so checkMobiledialog builds a new one next
	 * time.
	 */
	static void dismissLoadDialog(){
		if (dialog != null) {
			if (dialog != null || dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	/**
	 * Returns true only when the screen info loads, the stored login screen name differs from the
	 * fetched name, and isForce is false. In that case it opens LookRemoteActivity and finishes
	 * the caller. For example, login "A" with fetched "B" returns true, and fetched "A" returns
	 * false with no navigation.
	 */
	public static boolean checkOwnerScreen(Context context, UserService userService) {
		init(context);
		boolean isSuccess = false;
		// getScreenInfo overwrites linkRemoteScreenName, so the comparison below uses the freshly
		// fetched name.
		boolean isGetScreenInfo = getScreenInfo(context, userService);
		if (!isGetScreenInfo) {
			// A failed lookup clears linkStatus, which blocks the join and start gates until it is
			// set again.
			RemoteProjectApplication.linkStatus = false;
		} else {
			String loginScreenName = userPf.getString("login_screenName", "");
			if (!isNull(loginScreenName)
					&& !isNull(RemoteProjectApplication.linkRemoteScreenName)
					&& !loginScreenName
							.equals(RemoteProjectApplication.linkRemoteScreenName)) {
				log.E("LinkRemoteUtil.....是否有版本更新........."
						+ RemoteProjectApplication.isForce);
				if (!RemoteProjectApplication.isForce) {
					context.startActivity(new Intent(context,
							LookRemoteActivity.class));
					((Activity) context).finish();
					isSuccess = true;
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Queries the screen by the stored token and screen ID. A null reply or a failed HTTP result
	 * reports onScreenInfoFailerListener and returns false. On success it copies five fields into
	 * the application statics.
	 */
	public static boolean getScreenInfo(Context context, UserService userService) {
		boolean isSuccess = false;
		// 查询幕布信息
		ScreenInfoById screenInfo = userService.getScreenInfoById(
				RemoteProjectApplication.token,
				RemoteProjectApplication.linkRemoteScreenID);
		if (screenInfo == null) {
			if (mListener != null) {
				mListener.onScreenInfoFailerListener();
			}
		} else {
			boolean isResult = isHttpResult(
					context, screenInfo.getHttpResult(),null,false);
			if (!isResult) {
				if (mListener != null) {
					mListener.onScreenInfoFailerListener();
				}
			} else {
				// Each field falls back to an empty string when missing. This keeps values from an
				// earlier screen from leaking into the next join.
				if (!isNull(screenInfo.getScreenId())) {
					RemoteProjectApplication.linkRemotePaaSConfID = screenInfo
							.getScreenId();
				} else {
					RemoteProjectApplication.linkRemotePaaSConfID = "";
				}
				if (!isNull(screenInfo.getScreenName())) {
					RemoteProjectApplication.linkRemoteScreenName = screenInfo.getScreenName();
				} else {
					RemoteProjectApplication.linkRemoteScreenName = "";
				}
				if (!isNull(screenInfo.getScreenPwd())) {
					RemoteProjectApplication.linkRemoteScreenPwd = screenInfo.getScreenPwd();
				} else {
					RemoteProjectApplication.linkRemoteScreenPwd = "";
				}
				if (!isNull(screenInfo.getOwnerNickname())) {
					RemoteProjectApplication.linkpaaSConfOwnNickName = screenInfo
							.getOwnerNickname();
				} else {
					RemoteProjectApplication.linkpaaSConfOwnNickName = "";
				}
				if (!isNull(screenInfo.getShareUrl())) {
					RemoteProjectApplication.linkRemoteShareUrl = screenInfo
							.getShareUrl();
				} else {
					RemoteProjectApplication.linkRemoteShareUrl = "";
				}
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/**
	 * Uses the private "SharedPreferences" file. Only the first call does any work.
	 */
	private static void init(Context context) {
		if (userPf == null) {
			userPf = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		}
	}

	/**
	 * Returns true only when both names are non-empty and equal. An empty stored or fetched name
	 * always gives false.
	 */
	public static boolean isOwnerScreen(Context context) {
		init(context);
		String loginScreenName = userPf.getString("login_screenName", "");
		if (!isNull(loginScreenName)
				&& !isNull(RemoteProjectApplication.linkRemoteScreenName)
				&& loginScreenName
						.equals(RemoteProjectApplication.linkRemoteScreenName)) {
			return true;
		} else {
			return false;
		}
	}

	public static void joinRemoteProject(Context context,
			MeetingService meetingService, SRPaasSDK paaSSdk, UserService userService) {
		log.I("LinkRemoteUtil...加入会议。。。");
		// The listener hears that linking has begun before the meeting info is built.
		if (mListener != null) {
			mListener.onLinkRemoteListener();
		}
		MeetInfo info = new MeetInfo();
		// The conference ID and password are set only when non-empty. Otherwise MeetInfo keeps its
		// own defaults.
		if (!isNull(RemoteProjectApplication.linkRemotePaaSConfID)) {
			info.setM_confId(RemoteProjectApplication.linkRemotePaaSConfID);
		}
		if (!isNull(RemoteProjectApplication.linkRemoteScreenPwd)) {
			info.setM_confPwd(RemoteProjectApplication.linkRemoteScreenPwd);
		}
		// The explicit nickname wins. Otherwise the stored login_nikename is used. Both pass
		// through ProjectorUtil.setNickName with userPf, which must already be initialized here.
		if (!isNull(mNikeName)) {
			String nickName = ProjectorUtil.setNickName(userPf, mNikeName);
			info.setNickName(nickName);
		}else {
			String nikeName = userPf.getString("login_nikename", "");
			String nickName = ProjectorUtil.setNickName(userPf, nikeName);
			info.setNickName(nickName);
		}
		// Falls back to the SDK's meeting service when none is passed in.
		if (meetingService == null) {
			meetingService = paaSSdk.getMeetingService();
		}
		log.I("LinkRemoteUtil...加入会议。。。isInitSdk:"+isInitSdk());
		// The join happens only after the SDK has been initialized. isLookProject is set just
		// before joining so that EnterMeeting later passes it to the chat page.
		if(isInitSdk()) {
			String audioProcessId = meetingService.getExtAudioProcessId();
			if (!ToolUtil.isNull(audioProcessId))
				info.setThirdAudioId(audioProcessId);
			RemoteProjectApplication.isLookProject = true;
			meetingService.joinMeeting(info);
		}
		// Reports dismissal with true whether or not joinMeeting was called.
		if (mListener != null) {
			mListener.onDismissListener(true);
		}
	}

	/**
	 * 销毁投影页面对话框状态
	 */
	private void onDismissListener(boolean isDismiss){
        // These instance helpers forward to the shared static listener, so any instance reaches
        // the one registered through addLinkRemoteListener.
        if (mListener != null) {
            mListener.onDismissListener(isDismiss);
        }
    }

	/**
	 * 开始连接远程投影
	 */
	private void onLinkRemoteListener(){
        if (mListener != null) {
            mListener.onLinkRemoteListener();
        }
    }

	/**
	 * 获取远端对应流程的PaaSConfId信息失败
	 */
	private void onScreenInfoFailerListener(){
        if (mListener != null) {
            mListener.onScreenInfoFailerListener();
        }
    }


    /**
	 * 账号未登录
	 */
	private void onLoginFailerListener(){
        if (mListener != null) {
            mListener.onLoginFailerListener();
        }
    }

	/**
	 * 提示信息
	 */
	private void onToastCommomListener(){
        if (mListener != null) {
            mListener.onToastCommomListener();
        }
    }

	/**
	 * 远程不存在
	 */
	private void onRemoteNotExistListener(){
        if (mListener != null) {
            mListener.onRemoteNotExistListener();
        }
    }


	/**
	 * userPf is read without init, so an earlier call must have initialized it. For a temporary
	 * account on its own screen, the use counter goes up. For example, a count of 2 becomes 3,
	 * after which startLinkMeeting refuses further starts.
	 */
	public static void onMeetingChatSuccess(Context context, Bundle bundle,String nameStr) {
		if (userPf.getInt("login_account_type", 0) == TYPE.TEMP_ACCOUNT
				.getValue()) {
			String loginScreenName = userPf.getString("login_screenName", "");
			if (!isNull(loginScreenName) && !isNull(RemoteProjectApplication.linkRemoteScreenName)) {
				if(loginScreenName
						.equals(RemoteProjectApplication.linkRemoteScreenName)) {
					int count = userPf.getInt("temp_count", 0);
					log.I("LinkRemoteUtil..会议启动成功..count：" + count);
					editor = userPf.edit();
					// commit writes the value synchronously, so the new count is stored before the
					// method moves on to the meeting page.
					editor.putInt("temp_count", count + 1);
					editor.commit();
				}
			}
		}
		// History is recorded for every successful meeting, whatever the account type.
		HistoryRecordUtil.onInsert(context, bundle, RemoteProjectApplication.linkRemoteScreenName,
				RemoteProjectApplication.linkRemoteScreenPwd,
				RemoteProjectApplication.linkpaaSConfOwnNickName);
		// These two statics are what EnterMeeting puts into the chat page's intent.
		RemoteProjectApplication.bundle = bundle;
		RemoteProjectApplication.mScreenPwd = RemoteProjectApplication.linkRemoteScreenPwd;
		EnterMeeting(context);
	}

	public static void remoteInformation(Context context, TextView screenNameTxt,
			TextView userText,TableLayout meeting_information_layout) {
		log.I("LinkRemoteUtil...显示会议信息....screenName:" + RemoteProjectApplication.linkRemoteScreenName
				+ "  screenId:" + RemoteProjectApplication.linkRemoteScreenID+
				" screenOwnerName:"+RemoteProjectApplication.linkpaaSConfOwnNickName);
		init(context);
		if (screenNameTxt != null) {
			// Text is replaced only when the value is non-empty. Otherwise the view keeps what it
			// showed before.
			if(!ToolUtil.isNull(RemoteProjectApplication.linkRemoteScreenName)) {
				screenNameTxt.setText(RemoteProjectApplication.linkRemoteScreenName);
			}
		}
		if(userText != null) {
			if(!ToolUtil.isNull(RemoteProjectApplication.linkpaaSConfOwnNickName)) {
				userText.setText(RemoteProjectApplication.linkpaaSConfOwnNickName);
			}
		}
		// The screen name is stored even when it is empty.
		MeetListenerUtil.setCurrentDataString("current_screen_name", RemoteProjectApplication.linkRemoteScreenName,userPf);
		if(meeting_information_layout != null)
		    meeting_information_layout.setVisibility(View.VISIBLE);
	}

	public static void startLinkMeeting(Context context, MeetingService meetingService, SRPaasSDK paaSSdk,
			UserService userService) {
		// onLinkRemoteListener fires before the account check. If the stored type matches none of
		// the three branches, no dismissal or other callback follows.
		if (mListener != null) {
			mListener.onLinkRemoteListener();
		}
		init(context);
		int accountType = userPf.getInt("login_account_type", 0);
		if (accountType == TYPE.TEMP_ACCOUNT.getValue()) {
			int count = userPf.getInt("temp_count", 0);
			// Temporary accounts may start while the count is 0, 1 or 2. At 3 or more, the
			// listener gets a false dismissal and the toast callback.
			if (count < 3) {
				startRemoteProject(context, meetingService, paaSSdk, userService);
			} else {
				if (mListener != null) {
					mListener.onDismissListener(false);
				}
				if (mListener != null) {
					mListener.onToastCommomListener();
				}
			}
		} else if (accountType == TYPE.FORMAL_ACCOUNT.getValue()) {
			startRemoteProject(context, meetingService, paaSSdk, userService);
		} else if (accountType == TYPE.NO_LOGIN.getValue()) {
			if (mListener != null) {
				mListener.onDismissListener(false);
			}
			if (mListener != null) {
				mListener.onLoginFailerListener();
			}
		}
	}

	private static void startRemoteProject(Context context, MeetingService meetingService, SRPaasSDK paaSSdk,
			UserService userService) {
		log.E("LinkRemoteUtil..我要投影:Login.SCREENID:"
				+ RemoteProjectApplication.linkRemotePaaSConfID
				+ "  initSdk: "
				+ SRPaasSDK.getInstance().isInitialized());
		// Unlike joinRemoteProject, there is no fallback to paaSSdk here. A null service only
		// reports dismissal with false.
		if (meetingService != null) {
			if(isInitSdk()) {
				String audioProcessId = meetingService.getExtAudioProcessId();
				log.E("audioProcessId..........." + audioProcessId);
				MeetInfo info = new MeetInfo();
				// The password is attached only when a conference ID is present. A password
				// without an ID is ignored.
				if (!isNull(RemoteProjectApplication.linkRemotePaaSConfID)) {
					log.E("confId..........." + RemoteProjectApplication.linkRemotePaaSConfID);
					info.setM_confId(RemoteProjectApplication.linkRemotePaaSConfID);
					if (!isNull(RemoteProjectApplication.linkRemoteScreenPwd)) {
						info.setM_confPwd(RemoteProjectApplication.linkRemoteScreenPwd);
						log.E("confPwd..........." + RemoteProjectApplication.linkRemoteScreenPwd);
					}
				}
				if (!isNull(audioProcessId)) {
					info.setThirdAudioId(audioProcessId);
				}
				// The start type is carried in MeetingOptions attached to the info before
				// StartMeeting is called.
				MeetingOptions options = new MeetingOptions();
				options.setM_startType("3");
				info.setM_options(options);
				meetingService.StartMeeting(info);
			}
			// Dismissal with true is reported even when the SDK was not initialized and no meeting
			// was started.
			if (mListener != null) {
				mListener.onDismissListener(true);
			}
		} else {
			if (mListener != null) {
				mListener.onDismissListener(false);
			}
		}
	}

}
