/*
 * Runs the in-meeting screen: a vertical pager of members, a shared-content area, and mic,
 * speaker, leave and share controls. Most conference callbacks from the meeting services become
 * codes posted to mHandler. Its handleMessage does the view work on the main looper, because the
 * handler is built as a field of the activity. State is spread across static fields of
 * RemoteProjectApplication (share flags, isMic, isOpenSpeaker, termInfoList, Render) and the
 * userPf preferences, so other screens see and change the same values. Leaving runs leaveMeet,
 * which stops rendering and asks the SDK to leave or end; exitActivity closes the server report,
 * picks the next screen by account type and finishes.
 */
package org.fenratia.remote.project.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.nio.BufferOverflowException;
import java.util.ArrayList;
import java.util.List;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.adapter.ShareAdapter;
import org.fenratia.remote.project.constant.AccountType.TYPE;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.constant.Configure.NET;
import org.fenratia.remote.project.constant.ProjectError.LEAVE;
import org.fenratia.remote.project.constant.SRState.eSRSdkConferenceState;
import org.fenratia.remote.project.constant.SRState.eSRSdkStateType;
import org.fenratia.remote.project.dialog.LeaveOrEndMeetDialog;
import org.fenratia.remote.project.dialog.LoadDialog;
import org.fenratia.remote.project.dialog.OperationMuteDialog;
import org.fenratia.remote.project.dialog.SharePopupWindow;
import org.fenratia.remote.project.dialog.SimpleDialog;
import org.fenratia.remote.project.entry.Integral;
import org.fenratia.remote.project.entry.MemberInfo;
import org.fenratia.remote.project.entry.ShareModel;
import org.fenratia.remote.project.http.HttpServiceListener;
import org.fenratia.remote.project.meet.RemoteMeetServer;
import org.fenratia.remote.project.meet.RemoteMeetServerImpl;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.user.UserServiceImpl;
import org.fenratia.remote.project.util.BitUtils;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QQUtils;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.ToolUtil;
import org.fenratia.remote.project.util.WxUtils;
import org.fenratia.remote.project.widget.CustomIndicator;
import org.fenratia.remote.project.widget.DirectionalViewPager;
import org.fenratia.remote.project.widget.ListViewPagerAdapter;
import org.fenratia.remote.project.yuv.display.demo.GLES20Support;
import org.fenratia.remote.project.yuv.display.demo.GLFrameRenderer;
import org.fenratia.remote.project.yuv.display.demo.GLFrameSurface;
import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.sdk.MeetingControlService;
import org.fenratia.srpaas.sdk.MeetingControlServiceListener;
import org.fenratia.srpaas.sdk.MeetingService;
import org.fenratia.srpaas.sdk.MeetingServiceListener;
import org.fenratia.srpaas.sdk.SRPaas.VideoType;
import org.fenratia.srpaas.sdk.SRPaas.eHttpError;
import org.fenratia.srpaas.sdk.SRPaas.eLeaveMeetingCmd;
import org.fenratia.srpaas.sdk.SRPaas.eMeetingError;
import org.fenratia.srpaas.sdk.SRPaasSDK;

/**
 * 会议中的聊天
 */
@SuppressLint("NewApi")
public class MeetingChatActivity extends Activity implements SensorEventListener,
		View.OnClickListener, View.OnTouchListener, HttpServiceListener, MeetingControlServiceListener, MeetingServiceListener {
	final QTTLog log = new QTTLog(this.getClass().getName().toString());

	private ImageButton volume_size,leave_btn,remote_projection_bt;
    private TextView current_term_nickname,
			current_term_nickname_presider,who_speaker_name;
    TextView current_operation_count;
	private Button btn_cancel, btn_sure;
	private TextView show_txt;
	/**
	 * Screen size in pixels; getDM replaces the defaults when findByView builds the renderer.
	 */
	private int screenWidth = 1280, screenHeight = 720;
	private Matrix matrix = new Matrix();
	private Matrix currentMaritx = new Matrix();
	private int mode = 0;
	private PointF startPoint = new PointF();
	private PointF midPoint;
	private float startDis = 0;
	boolean isMove = false;
	LinearLayout.LayoutParams sufaceviewParams;
	/**
	 * Measured size of display_screen, filled by the first pre-draw pass in setSurface and again
	 * by every setGlSurface call; DisplayImage and setGlSurface size the share views from it.
	 */
	int disPlaySW, disPlaySH;
	/**
	 * Conference and own terminal ids, taken from the meeting_data bundle in onCreate and, when
	 * that gives 0, from the currentConfid and current_termid preferences.
	 */
	long mConfid = 0;
	int termId = 0;
    MeetingService meetingService =null;
	MeetingControlService meetingControlService= null;
	/**
	 * Lets the pre-draw listener in setSurface measure only on its first pass.
	 */
	boolean hasMeasured = false;
	LinearLayout display_screen,projection_bg_top_layout,
			net_error_prompt,projection_bg_bottom_layout;
	private LinearLayout speaker_layout, mic_layout;
	boolean isMsater = false;
	private SimpleDialog exit_dialog;
	private boolean isPreside = false;
	RelativeLayout linear_layout_indicator;
	CustomIndicator indicator;
	private ImageView current_operation_img,current_operation_img_border,slide_img;
	IWXAPI api;
    /**
     * Member count shown in the count text: the shared term list plus this terminal, so after
     * onCreate it is never below 1.
     */
    int join_meet_term_count = 0;
	private List MemberInfoList = null;
	DirectionalViewPager pager;
	private ListViewPagerAdapter listPager;
	private MemberInfo currentMemberInfo = null;
	ShareAdapter adapter;
	Tencent mTencent;
	/**
	 * Which SimpleMeetingDialog is showing; -1 until the first one appears, so before then no
	 * btn_sure branch matches and btn_cancel only dismisses.
	 */
	private int dialogType = -1;
	/**
	 * LEAVE_MEET is 0, so a dialogType of 0 means the leave prompt, not an unset value.
	 */
	private final int SEND_PHOTO_SHARE = 1, LEAVE_MEET = 0,NET_CONNECT_MOBLIE_TYPE = 2,LINK_REMOTE=3,TEMP_LINK_REMOTE=4;
	private final static int DRAG = 1, ZOOM = 2;
	/**
	 * Whether the last tap asked for the bars to show; onTouch flips it on each single-finger tap,
	 * and the INVISIABLE and VISIABLE cases read it.
	 */
	private boolean isVisibleTopOrButtom = false;
	/**
	 * Message codes for mHandler. Code outside the handler posts one of these instead of touching
	 * views, and handleMessage runs them in arrival order.
	 */
	private static final int INVISIABLE = 101, VISIABLE = 102,DISPLAY_STOP_SHARE_BTN=103,DISPLAY_SHARE_VIEW=104,TERM_LEAVE_OR_JOIN=105,
			TERM_UPDATE_MUTE=107,ACTIVE_VOICE_REFRESH=108,REFRESH_PRESIDE=109,VISIBLE_NET_ERROR=110,INVISIBLE_NET_ERROR=111,
			NET_ERROR_TIMEOUT=112,NET_Connected_MOBILE=113,NET_Connected_MOBILE_TIMEOUT=114,MUTE_OR_UNMUTE_WHOLE=115,
			CHAIR_END_CONF=116,LEAVE_LOAD=117,REFRESH_SPEAKER=118,ON_STACK_CONN_ERROR=119,
			MUTE_OR_UNMUTE_TERM=120,ACCEPT_TXT_NODISPLAY=121,PROJECT_STOP_STOP_VISIBLE=122,PROJECT_STOP_STOP_GONE=123 ,
			TERM_JOIN_TWICE=124,TERM_HEART_STOPPED=125,RENDER_REFRESH=126;
	RemoteMeetServer remoteMeetingServer = null;
	private SharedPreferences userPf;
	/**
	 * True when this screen was opened from RemoteProjectorActivity (that extra is non-empty);
	 * onCreate then skips the audio set-up and the automatic jump back to full screen.
	 */
	boolean isFullToSmall = false;
	private Intent intent;

	private LinearLayout remote_operation_layout;
	String screenName = "";
	private String screenPwd = "";
	private String currentTermNickName = "";
	TextView projection_accepting_txt, projection_stop_wait;
	/**
	 * From the look_project extra; passed on to RemoteProjectorActivity and used by exitActivity
	 * to pick the closing prompt for temporary accounts.
	 */
	private boolean isLookProject = false;
	private Bitmap tableBitmap = null, mBitmap = null;
	private SurfaceView own_share_surfaceview;
	private GLFrameSurface glSurfaceView;
	boolean isNetTimeOut=false;
	UserService userService = null;
	private String shareUrl = "";
	/**
	 * Set on the pager in findByTermList; none of its callbacks act.
	 */
	private OnPageChangeListener listener = new OnPageChangeListener() {
		public void onPageSelected(int position) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Set by freeRender and cleared in onResume; while true, onRender does not push frames to
	 * glRenderer.
	 */
	boolean isPause = false;

	/**
	 * Size of the last shared frame seen by onRender, 0 until the first one arrives. A new size
	 * posts DISPLAY_SHARE_VIEW so setGlSurface refits the surface.
	 */
	int shareWidth = 0;
	int shareHeight = 0;
	boolean isLog = false;
	LoadDialog loadDialog = null;

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String prompt = "";
			switch (msg.what) {
				// Posted by leaveMeet to drop the load dialog; exitActivity removes any copy still
				// queued.
				case LEAVE_LOAD:
					if (loadDialog != null && loadDialog.isShowing()) {
						disLoad();
					}
					break;
				// Re-applies the whole-meeting mute state kept in
				// RemoteProjectApplication.isAllMute and refreshes the list through
				// onAllMuteOeUnMute.
				case MUTE_OR_UNMUTE_WHOLE:
					onAllMuteOeUnMute(RemoteProjectApplication.isAllMute);
					break;
				case DISPLAY_STOP_SHARE_BTN:
					display();
					break;
				// Draws the newest frame with the type and size held in
				// RemoteProjectApplication.Render; onRenderCallBackCallBack posts this code after
				// passing the frame to MeetListenerUtil.
				case RENDER_REFRESH:
					onRender(RemoteProjectApplication.Render.flag, RemoteProjectApplication.Render.width, RemoteProjectApplication.Render.height);
					break;
				case ACCEPT_TXT_NODISPLAY:
					projection_accepting_txt.setVisibility(View.GONE);
					break;
				// Posted by onRender when the shared frame size changes; refits the GL surface to
				// the new aspect.
				case DISPLAY_SHARE_VIEW:
					setGlSurface();
					break;
				case PROJECT_STOP_STOP_VISIBLE:
					projection_stop_wait.setVisibility(View.VISIBLE);
					break;
				case PROJECT_STOP_STOP_GONE:
					projection_stop_wait.setVisibility(View.GONE);
					break;
				case CHAIR_END_CONF:
					// obj is built in onChairEndConfCallBack: the ender's nickname or, with no
					// name, its term id as text. A non-empty value is placed between two prompt
					// strings; an empty one gets the plain meeting-ended text.
					prompt = (String) msg.obj;
					if (!prompt.equals(""))
						prompt = getResources().getString(
								R.string.calcel_meeting_prompt_1)
								+ prompt
								+ getResources()
								.getString(R.string.current_prompt_2);
					else
						prompt = getResources().getString(
								R.string.current_chat_meeting_end);
					// Shows who ended it, clears the meeting state, exits, then marks the meeting as
					// ended and clears the history entry for this conference.
					ProjectorUtil.showToast(MeetingChatActivity.this, 3000, prompt);
					MeetListenerUtil.initEndMeet(userPf, meetingService);
					exitActivity();
					RemoteProjectApplication.isEndMeet = true;
					HistoryRecordUtil.onUpdate(MeetingChatActivity.this,
							mConfid, null, "", "", "", false);
					break;
				case REFRESH_SPEAKER:
					micBtn();
					break;
				// RemoteProjectApplication.isMic holds the muted state here (updateTermList stores
				// isMute into it), so true re-sends mute for this terminal and false re-sends
				// unmute.
				case MUTE_OR_UNMUTE_TERM:
					if (RemoteProjectApplication.isMic) {
						meetingControlService.muteAudio(termId);
					} else {
						meetingControlService.unMuteAudio(termId);
					}
					break;
				// Fires after NET.TOETAL_TIME on a mobile connection unless NET_Connected_MOBILE
				// or the confirm button of the mobile-network dialog removes it first.
				case NET_Connected_MOBILE_TIMEOUT:
					isNetTimeOut = true;
					break;
				// Acts only while RemoteProjectApplication.isJoinMeet is set. It cancels both
				// pending timeouts so neither can leave the meeting later, clears the prompts,
				// redraws the share area, and restarts the server timer when a screen report id is
				// held.
				case NET_Connected_MOBILE:
					isNetTimeOut = false;
					if (RemoteProjectApplication.isJoinMeet) {
						RemoteProjectApplication.isNetMobile = false;
						RemoteProjectApplication.isNetTimeOut = false;
						mHandler.removeMessages(NET_Connected_MOBILE_TIMEOUT);
						mHandler.removeMessages(NET_ERROR_TIMEOUT);
						disExitDialog();
						projection_accepting_txt.setVisibility(View.GONE);
						projection_stop_wait.setVisibility(View.GONE);
						display();
						if (!ToolUtil.isNull(RemoteProjectApplication.screenReportId)) {
							remoteMeetingServer.startTimer(RemoteProjectApplication.token);
						}
					}
					break;
				// Reached only when VISIBLE_NET_ERROR armed it and no reconnect in the receiver
				// removed it within NET.TOETAL_TIME; the meeting is then left, not ended.
				case NET_ERROR_TIMEOUT:
					disLoad();
					ProjectorUtil.showToast(MeetingChatActivity.this,3000, getResources().getString(R.string.net_error_leavemet));
					RemoteProjectApplication.isNetMobile = false;
					isFullToSmall = false;
					RemoteProjectApplication.isNetTimeOut = true;
					leaveMeet(false);
					break;
				// The engine has put this terminal out or lost its connection: the meeting is left.
				case ON_STACK_CONN_ERROR:
					MeetListenerUtil.onStackConnError(MeetingChatActivity.this);
					leaveMeet(false);
					break;
				// Posted by onTermLeaveCallBack when the left terminal matches the callback's own
				// term id and the reason is the joined-twice message; any other reason in that
				// case goes to TERM_HEART_STOPPED.
				case TERM_JOIN_TWICE:
					ProjectorUtil.showToast(MeetingChatActivity.this,3000, getResources().getString(R.string.term_join_twice));
					leaveMeet(false);
					break;
				case TERM_HEART_STOPPED:
					ProjectorUtil.showToast(MeetingChatActivity.this,3000, getResources().getString(R.string.term_join_stopped));
					leaveMeet(false);
					break;
				case INVISIBLE_NET_ERROR:
					net_error_prompt.setVisibility(View.GONE);
					break;
				// Shows the banner. While NET.isConnected is false it arms NET_ERROR_TIMEOUT; once
				// connected again it disarms it and clears the local timeout flag.
				case VISIBLE_NET_ERROR:
					net_error_prompt.setVisibility(View.VISIBLE);
					if (!NET.isConnected) {
						mHandler.sendEmptyMessageDelayed(NET_ERROR_TIMEOUT,NET.TOETAL_TIME);
					} else {
						isNetTimeOut = false;
						mHandler.removeMessages(NET_ERROR_TIMEOUT);
					}
					break;
				case REFRESH_PRESIDE:
					refreshPreside();
					break;
				// obj is the ArrayList handed to onActiveVoiceCallBack; the list is reordered by
				// it and the speaker label updated.
				case ACTIVE_VOICE_REFRESH:
					ArrayList al = (ArrayList) msg.obj;
					log.E(" \u8bed\u97f3\u6fc0\u52b1............");
					refreshAudioList(al);
					refreshWhoSpeaker();
					break;
				// Both codes rebuild the member pager from RemoteProjectApplication.termInfoList;
				// the join-or-leave code also refreshes the speaker label.
				case TERM_UPDATE_MUTE:
					refreshTermList();
					break;
				case TERM_LEAVE_OR_JOIN:
					refreshTermList();
					refreshWhoSpeaker();
					break;
				// Hides the bars, and slide_img too while any share is active. Otherwise the flag
				// is checked: onTouch clears isVisibleTopOrButtom right after posting this code,
				// so by the time it runs the flag is already false and the bars hide.
				case INVISIABLE:
					if (RemoteProjectApplication.isOwnSendShare | RemoteProjectApplication.isOtherSendShare) {
						projection_bg_top_layout.setVisibility(View.GONE);
						projection_bg_bottom_layout.setVisibility(View.GONE);
						linear_layout_indicator.setVisibility(View.GONE);
						slide_img.setVisibility(View.GONE);
					}else {
						if (!isVisibleTopOrButtom) {
							projection_bg_top_layout.setVisibility(View.GONE);
							projection_bg_bottom_layout.setVisibility(View.GONE);
							linear_layout_indicator.setVisibility(View.GONE);
						}
					}
					break;
				// The top bar stays hidden in every case. Outside a share, the bottom bar shows
				// only on devices with soft keys, and the pager indicator and slide image show.
				case VISIABLE:
					if (RemoteProjectApplication.isOwnSendShare | RemoteProjectApplication.isOtherSendShare) {
						projection_bg_top_layout.setVisibility(View.GONE);
						projection_bg_bottom_layout.setVisibility(View.GONE);
						linear_layout_indicator.setVisibility(View.GONE);
						slide_img.setVisibility(View.GONE);
					}else {
						projection_bg_top_layout.setVisibility(View.GONE);
						if (ProjectorUtil.hasSoftKeys(
								MeetingChatActivity.this, getActionBar()))
							projection_bg_bottom_layout
									.setVisibility(View.VISIBLE);
						else
							projection_bg_bottom_layout
									.setVisibility(View.GONE);
						linear_layout_indicator.setVisibility(View.VISIBLE);
						slide_img.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	};

	/**
	 * Leaves the meeting (isEnd false) or ends it (isEnd true). Rendering is freed first so no
	 * frame is drawn during teardown, and both network timeouts are removed so they cannot start a
	 * second leave. With an initialized SDK the request goes to MeetListenerUtil.endOrLeaveConf
	 * and the history entry is cleared, but exitActivity is not called here; the shown route to it
	 * is OnExitConfCallBack. Without one, the local meeting state is cleared and the activity
	 * exits at once.
	 */
	final void leaveMeet(boolean isEnd) {
		freeRender();
		mHandler.sendEmptyMessage(LEAVE_LOAD);
		mHandler.removeMessages(NET_Connected_MOBILE_TIMEOUT);
		mHandler.removeMessages(NET_ERROR_TIMEOUT);
		/***************注销传感器对象*********************/
		if (RemoteProjectApplication.mSensorManager != null) {
			// The wake lock taken by onSensorChanged is released before the sensor listener goes,
			// so it is not left held after the listener stops.
			if (RemoteProjectApplication.localWakeLock != null&& RemoteProjectApplication.localWakeLock.isHeld()) {
				RemoteProjectApplication.localWakeLock.release();
			}
			RemoteProjectApplication.mSensorManager
					.unregisterListener(MeetingChatActivity.this);
			CopyMeetControlUtil.unRegisterSensorManager();
		}
		/************结束会议、注销SDK******************/
		log.E("RemoteProjectApplication.screenReportId....离开或者结束会议..leaveMeet.."+ RemoteProjectApplication.screenReportId+ "   isInitialized..."+ SRPaasSDK.getInstance().isInitialized());
		if (ProjectorUtil.isInitSdk()) {
			if (isEnd) {
				/****************结束会议******************/
				MeetListenerUtil.endOrLeaveConf( eLeaveMeetingCmd.eLeaveEndMeeting,
								mConfid, meetingService, userPf);
			} else {
				/**********************离开会议**************/
				MeetListenerUtil.endOrLeaveConf(eLeaveMeetingCmd.eLeaveDefault,
								mConfid, meetingService, userPf);
			}
			HistoryRecordUtil.onUpdate(MeetingChatActivity.this, mConfid, null,"", "", "", false);
		} else {
			MeetListenerUtil.initEndMeet(userPf, meetingService);
			exitActivity();
		}
	}

	/**
	 * Back-key path: the host gets the three-way leave, end or cancel dialog; others get a single
	 * leave confirmation.
	 */
	private void leaveOrEndDialog() {
		if (isPreside) {
			leaveOrEndMeetDialog();
		} else {
			SimpleMeetingDialog(getResources().getString(
					R.string.leave_meet_dialog), LEAVE_MEET);
		}
	}

	private LeaveOrEndMeetDialog leaveOrEndDialog = null;

	/**
	 * The dialog is kept and reused until disLeaveOrEndDialog drops it. Its buttons are looked up
	 * after show() and all route to onClick, where bt_confirm ends the meeting, bt_leave leaves it
	 * and bt_cancle only closes the dialog.
	 */
	final void leaveOrEndMeetDialog() {
		if (leaveOrEndDialog == null) {
			leaveOrEndDialog = new LeaveOrEndMeetDialog(this,R.style.CustomDialogStyle);
		}
		try {
			leaveOrEndDialog.setCanceledOnTouchOutside(true);
			leaveOrEndDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		TextView bt_confirm = (TextView) leaveOrEndDialog.findViewById(R.id.bt_confirm);
		TextView bt_leave = (TextView) leaveOrEndDialog.findViewById(R.id.bt_leave);
		TextView bt_cancle = (TextView) leaveOrEndDialog.findViewById(R.id.bt_cancle);

		bt_confirm.setOnClickListener(this);
		bt_leave.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);
	}

	/**
	 * Dismisses and forgets the dialog, so the next leaveOrEndMeetDialog call builds a new one.
	 */
	final void disLeaveOrEndDialog() {
		if (leaveOrEndDialog != null) {
			if (leaveOrEndDialog != null || leaveOrEndDialog.isShowing())
				leaveOrEndDialog.dismiss();
			leaveOrEndDialog = null;
		}
	}

	/**
	 * The text is used only when the dialog is first built; later calls reuse it with its old
	 * text. show() is skipped once the activity is finishing.
	 */
	final void loadDialog(Context context, String text) {
		if (loadDialog == null) {
			loadDialog = new LoadDialog(context, R.style.CustomDialogStyle, text);
		}
		try {
			loadDialog.setCanceledOnTouchOutside(false);
			if (!isFinishing()) {
				loadDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private OperationMuteDialog mute_dialog = null;
	private TextView btn_mute, btn_leave;
	boolean isAllMute=false;

	/**
	 * Host menu with mute-all and leave. The dialog is built once and sized from
	 * remote_operation_layout as measured at that moment, so that layout must already be laid out.
	 * The mute button's label shows the action it will take; it is read from the
	 * audio_all_mute_or_unmute preference each time the menu opens.
	 */
	private void OperationMuteDialog() {
		if (mute_dialog == null) {
			mute_dialog = new OperationMuteDialog(this,
					R.style.CustomDialogStyle, remote_operation_layout
					.getHeight(), remote_operation_layout.getWidth());
		}
		try {
			mute_dialog.setCanceledOnTouchOutside(true);
			mute_dialog.setCancelable(true);
			mute_dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		btn_mute = (TextView) mute_dialog.findViewById(R.id.btn_mute);
		btn_leave = (TextView) mute_dialog.findViewById(R.id.btn_leave);

		btn_mute.setOnClickListener(this);
		btn_leave.setOnClickListener(this);
		isAllMute = MeetListenerUtil.getCurrentDataBoolean("audio_all_mute_or_unmute",userPf);
		if(!isAllMute){
			btn_mute.setText(getString(R.string.audio_all_mute));
		}else{
			btn_mute.setText(getString(R.string.audio_all_unmute));
		}
		// Flips the stored whole-meeting mute state, then sends the new value to all terminals.
		// Example: with the preference false, isAllMute becomes true, the label changes to the
		// unmute text and setMuteAudioForAllTerm(true) is sent.
		btn_mute.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				isAllMute = MeetListenerUtil.getCurrentDataBoolean("audio_all_mute_or_unmute", userPf);
				log.E("OperationMuteDialog...... isAllMute........" + isAllMute);
				if (!isAllMute) {
					RemoteProjectApplication.isAllMute = true;
					MeetListenerUtil.setCurrentBooleanData("audio_all_mute_or_unmute", true, userPf);
					btn_mute.setText(getString(R.string.audio_all_unmute));
				} else {
					RemoteProjectApplication.isAllMute = false;
					MeetListenerUtil.setCurrentBooleanData("audio_all_mute_or_unmute", false, userPf);
					btn_mute.setText(getString(R.string.audio_all_mute));
				}
				meetingControlService.setMuteAudioForAllTerm(RemoteProjectApplication.isAllMute);
				dismissMuteDialog();
			}
		});

		// Leaves without ending the meeting, even for the host.
		btn_leave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				leaveMeet(false);
				dismissMuteDialog();
			}
		});
	}
	SharePopupWindow share=null;
	private GridView gridView=null;
	private TextView btnCancel;
	/**
	 * Opens the share sheet. A new ShareAdapter is made on each call. The share model is built
	 * once per opening from shareUrl, the own nickname, the screen name and its password, so later
	 * changes to those fields need the sheet reopened.
	 */
	final void SharePopupWindow() {
		if (share == null) {
			share = new SharePopupWindow(this,R.style.CustomDialogStyle);
		}
		try {
			share.setCanceledOnTouchOutside(true);
			share.setCancelable(true);
			share.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		gridView = (GridView)share.findViewById(R.id.gridView);
		adapter = new ShareAdapter(this, true);
		gridView.setAdapter(adapter);
		btnCancel = (TextView) share.findViewById(R.id.bt_cancel);
		btnCancel.setOnClickListener(this);
		final ShareModel linkaddress = ProjectorUtil.getLinkAddress(this, shareUrl, currentTermNickName, screenName, screenPwd);
		gridView.setOnItemClickListener(new ItemClickListener(linkaddress));
		btnCancel.setOnClickListener(new CancelClickListener());
	}
	/**
	 * Dismisses and forgets the share sheet; the share_pop_window_cancel broadcast also reaches
	 * it.
	 */
	final void dissmissDialog() {
		if (share != null) {
			if (share != null || share.isShowing())
				share.dismiss();
			share = null;
		}
	}
	/**
	 * Dispatches on the entry's value, not its position. 0 and 1 share through WxUtils to a friend
	 * or the timeline, 2 and 3 through QQUtils to Qzone or QQ, and 5 sends a text message; any
	 * other value does nothing. Each target needs a non-empty shareUrl; otherwise a prompt shows
	 * and the sheet stays open.
	 */
	private class ItemClickListener implements
			AdapterView.OnItemClickListener {
		private ShareModel shareModel;

		public ItemClickListener(ShareModel data) {
			this.shareModel = data;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

			switch (adapter.getEntry(position).getValue()) {
				case 0://微信分享
					if (!ToolUtil.isNull(shareUrl)) {
						WxUtils.shareToFriend(shareModel.getUrl(), shareModel, MeetingChatActivity.this, api);
						dissmissDialog();
					} else {
						ProjectorUtil.showT(MeetingChatActivity.this, getResources().getString(R.string.share_prompt));
					}
					break;
				case 3://QQ分享
					if (!ToolUtil.isNull(shareUrl)) {
						QQUtils.shareToQQ(MeetingChatActivity.this,mTencent, shareModel);
						dissmissDialog();
					} else {
						ProjectorUtil.showT(MeetingChatActivity.this, getResources().getString(R.string.share_prompt));
					}
					break;
				case 2://QQ空间分享
					if (!ToolUtil.isNull(shareUrl)) {
						QQUtils.shareToQzone(MeetingChatActivity.this,mTencent, shareModel);
						dissmissDialog();
					} else {
						ProjectorUtil.showT(MeetingChatActivity.this, getResources().getString(R.string.share_prompt));
					}
					break;
				case 1://朋友圈
					if (!ToolUtil.isNull(shareUrl)) {
						WxUtils.shareToTimeLine(shareModel.getUrl(),shareModel, MeetingChatActivity.this, api);
						dissmissDialog();
					} else {
						ProjectorUtil.showT(MeetingChatActivity.this, getResources().getString(R.string.share_prompt));
					}
					break;
				case 5://短信
					if (!ToolUtil.isNull(shareUrl)) {
						// The smsto: URI has no recipient, so the user picks one, and the body is
						// the model's text. The intent is tied to SMSPACKAGENAME when that package
						// is installed and to HUIWEISMSPACKAGENAME otherwise.
						Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", shareModel.getText());
						sms.setPackage(ShareAdapter.isInstalled(MeetingChatActivity.this, Configure.SHARE_TAG.SMSPACKAGENAME)
								? Configure.SHARE_TAG.SMSPACKAGENAME : Configure.SHARE_TAG.HUIWEISMSPACKAGENAME);
						startActivity(sms);
						dissmissDialog();
					} else {
						ProjectorUtil.showT(MeetingChatActivity.this, getResources().getString(R.string.share_prompt));
					}
					break;
			}

		}
	}

	private class CancelClickListener implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			dissmissDialog();
		}
	}
	/**
	 * Shows the shared confirm dialog with new text on each call, reusing the dialog until
	 * disExitDialog drops it.
	 */
	final void SimpleMeetingDialog(String text, int type) {
		if (exit_dialog == null) {
			exit_dialog = new SimpleDialog(this,
					R.style.CustomDialogStyle);
		}
		try {
			exit_dialog.setCanceledOnTouchOutside(true);
			exit_dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		show_txt = (TextView) exit_dialog.findViewById(R.id.show_txt);
		btn_cancel = (Button) exit_dialog.findViewById(R.id.btn_cancel);
		btn_sure = (Button) exit_dialog.findViewById(R.id.btn_sure);
		show_txt.setText(text);
		// Records which dialog is showing. The btn_sure and btn_cancel branches in onClick dispatch
		// on this value.
		this.dialogType = type;
		// The mobile-network dialog and the two remote-link prompts show their longer text
		// left-aligned.
		if (type == LINK_REMOTE || type == TEMP_LINK_REMOTE ||  type == NET_CONNECT_MOBLIE_TYPE) {
			show_txt.setGravity(Gravity.LEFT);
		}
		btn_cancel.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
	}
	/**
	 * Waits 500 ms before prompting. isTemp selects the TEMP_LINK_REMOTE prompt, whose confirm
	 * sends a temporary account to login after ending; otherwise LINK_REMOTE is used.
	 */
	private void checkLinkRemote(final boolean isTemp) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isTemp) {
					SimpleMeetingDialog(getResources().getString(R.string.temp_link_remote),TEMP_LINK_REMOTE);
				}else{
					SimpleMeetingDialog(getResources().getString(R.string.txt_link_remote),LINK_REMOTE);
				}
			}
		}, 500);
	}
	/**
	 * Closes the meeting screen. The link flags are settled first: linkStatus ends true only when
	 * the user confirmed a link (sureLinkRemote), which is then consumed. An open screen report is
	 * closed on the server and its Integral result passed on. The next screen follows the
	 * login_account_type preference: a temporary account goes to LoginActivity when isSkipLogin is
	 * set, otherwise to HomeActivity with a prompt; a formal account goes to MainActivity.
	 */
	final void exitActivity() {
		if (RemoteProjectApplication.linkStatus) {
			RemoteProjectApplication.linkStatus = false;
		}
		if (RemoteProjectApplication.sureLinkRemote) {
			RemoteProjectApplication.linkStatus = true;
			RemoteProjectApplication.sureLinkRemote = false;
		}
		sendBroadcast(new Intent("end_meet"));
		log.E("exitActivity.............");
		mHandler.removeMessages(LEAVE_LOAD);
		String prompt = "";
		// Stays a fresh empty Integral when no report id is held, so the extras carry one either
		// way unless endMeeting returns null.
		Integral integral = new Integral();
		/******************结束会议调用接口与服务器交互*****************/
		if (!ToolUtil.isNull(RemoteProjectApplication.screenReportId)) {
			integral = remoteMeetingServer.endMeeting(RemoteProjectApplication.token, String.valueOf(RemoteProjectApplication.screenReportId));
			RemoteProjectApplication.screenReportId = "";
		}
		int account_type = userPf.getInt("login_account_type",0);
		int temp_count = userPf.getInt("temp_count", 0);
		if (account_type == TYPE.TEMP_ACCOUNT.getValue()) {
			if (RemoteProjectApplication.isSkipLogin) {
				intent = new Intent(this, LoginActivity.class);
			} else {
				screenName = MeetListenerUtil.getCurrentDataString(
						"current_screen_name", userPf);
				String login_screenName = MeetListenerUtil
						.getCurrentDataString("login_screenName",
								userPf);
				// Prompt choice outside a projection: temp_count below 3 gives prompt 2, and 3 or
				// more gives prompt 4. Inside one, the same rule holds when the meeting's screen
				// is the account's own login screen; a different screen gives prompt 3. Example:
				// isLookProject true, current_screen_name A and login_screenName B give prompt 3.
				if (!isLookProject) {
					if (temp_count < 3) {
						prompt = getResources().getString(
								R.string.calcel_meeting_prompt_2);
					} else {
						prompt = getResources().getString(
								R.string.calcel_meeting_prompt_4);
					}
				} else {
					if (screenName != null && login_screenName != null
							&& screenName.equals(login_screenName)) {
						if (temp_count < 3) {
							prompt = getResources().getString(
									R.string.calcel_meeting_prompt_2);
						} else {
							prompt = getResources().getString(
									R.string.calcel_meeting_prompt_4);
						}

					} else {
						prompt = getResources().getString(
								R.string.calcel_meeting_prompt_3);
					}
				}
				intent = new Intent(this, HomeActivity.class);
			}
		} else if (account_type == TYPE.FORMAL_ACCOUNT.getValue()) {
			intent = new Intent(this, MainActivity.class);
		}
		Bundle bundle = new Bundle();
		if (integral != null) {
			bundle.putSerializable("integral", integral);
		}
		if (prompt != null && !prompt.equals("")) {
			bundle.putString("message_prompt", prompt);
		}
		// Dialogs are dismissed before finish() so their windows are not left behind on the
		// finished activity.
		disLoad();
		disExitDialog();
		intent.putExtras(bundle);
		log.I("exitActivity......intent");
		startActivity(intent);
		finish();
	}
	/**
	 * Dismisses and forgets the confirm dialog, so the next SimpleMeetingDialog call builds a new
	 * one.
	 */
	final void disExitDialog() {
		if (exit_dialog != null) {
			if (exit_dialog != null || exit_dialog.isShowing())
				exit_dialog.dismiss();
			exit_dialog = null;
		}
	}

	/**
	 * Shows one of three states of the share area. Own share: the GL surface is hidden and the
	 * chosen image becomes the background of own_share_surfaceview. Another terminal's share: the
	 * GL surface shows, and a frame is drawn through RENDER_REFRESH when
	 * MeetListenerUtil.isRender() reports one, otherwise the accepting text shows. No share:
	 * everything is hidden over a transparent background. glSurfaceView is null after freeRender,
	 * hence its checks.
	 */
	final void display() {
		if (RemoteProjectApplication.isOwnSendShare) {
			display_screen.setBackgroundResource(R.drawable.ziliao_beijing);
			if (glSurfaceView != null) {
				glSurfaceView.setVisibility(View.GONE);
			}
			slide_img.setVisibility(View.VISIBLE);
			own_share_surfaceview.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) own_share_surfaceview
					.getLayoutParams();
			DisplayImage(disPlaySW, disPlaySH, layoutParams);
			projection_accepting_txt.setVisibility(View.GONE);
		} else if (RemoteProjectApplication.isOtherSendShare) {
			display_screen.setBackgroundResource(R.drawable.ziliao_beijing);
			slide_img.setVisibility(View.VISIBLE);
			own_share_surfaceview.setVisibility(View.GONE);
			if (glSurfaceView != null) {
				glSurfaceView.setVisibility(View.VISIBLE);
			}
			if (MeetListenerUtil.isRender()) {
				projection_accepting_txt.setVisibility(View.GONE);
				log.D("isRender....................");
				mHandler.sendEmptyMessage(RENDER_REFRESH);
			} else {
				projection_accepting_txt.setVisibility(View.VISIBLE);
			}
		} else {
			display_screen.setBackgroundResource(R.drawable.background_transparent);
			slide_img.setVisibility(View.GONE);
			own_share_surfaceview.setVisibility(View.GONE);
			if (glSurfaceView != null) {
				glSurfaceView.setVisibility(View.GONE);
			}
			projection_accepting_txt.setVisibility(View.GONE);
		}
	}

	/**
	 * Decodes the image at the share_image_path preference within the area less 160 px of width
	 * and 100 px of height, then sizes the view to the decoded bitmap. Example: a 1080 by 1400
	 * area gives bounds of 920 by 1300. An empty path leaves the view as it is.
	 */
	private void DisplayImage(int w, int h, LinearLayout.LayoutParams layoutParams) {
		String imagePath = userPf.getString("share_image_path","");
		log.E("imagePath............" + imagePath);
		int pic_w = w - 160;
		int pic_h = h - 100;
		if (imagePath != null && !imagePath.equals("")) {
			File file = new File(imagePath);
			if (file.exists()) {
				mBitmap = BitUtils.decodeSampledBitmapFromFile(imagePath, pic_w, pic_h);
			}
			if (mBitmap != null) {
				BitmapDrawable bmpDraw = new BitmapDrawable(mBitmap);
				own_share_surfaceview.setBackground(bmpDraw);
				layoutParams.width = mBitmap.getWidth();
				layoutParams.height = mBitmap.getHeight();
				layoutParams.gravity = Gravity.CENTER;
				layoutParams.setMargins(0, 0, 0, 0);
				own_share_surfaceview.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Builds the member pager from RemoteProjectApplication.termInfoList with Configure.rows
	 * entries per page; onCreate sets 5 on soft-key devices before this runs. The page indicator
	 * is hidden when the list fits on one page, e.g. 4 members with 5 rows. The bar background,
	 * chosen by soft-key presence, is kept in tableBitmap and released by free().
	 */
	private void findByTermList() {
		linear_layout_indicator = (RelativeLayout) findViewById(R.id.linear_layout_indicator);
		if (ProjectorUtil.hasSoftKeys(MeetingChatActivity.this, getActionBar()))
			tableBitmap = ProjectorUtil.readBitMap(MeetingChatActivity.this,
					R.drawable.home_table_bottom);
		else {
			log.E("home_table_normal.........MeetingChatActivity...home_table_normal:");
			tableBitmap = ProjectorUtil.readBitMap(MeetingChatActivity.this,
					R.drawable.home_table_normal);
		}
		if (tableBitmap != null) {
			linear_layout_indicator.setBackground(new BitmapDrawable(
					getResources(), tableBitmap));
		}
		indicator = (CustomIndicator) findViewById(R.id.indicator);
		indicator.setBackgroundResource(R.drawable.establish_meet_btn_down);
		MemberInfoList = MeetListenerUtil.getMemberInfo(
				RemoteProjectApplication.termInfoList,userPf);
		pager = (DirectionalViewPager) findViewById(R.id.vPager);
		log.E("MeetingChatActivity.........MeetingChatActivity...."
				+ "page.height:" + pager.getHeight() + " indicator.height: "
				+ indicator.getHeight());

		List list = MeetListenerUtil.getTermList(MemberInfoList, userPf);
		if (list != null) {
			if (list.size() <= Configure.rows) {
				log.E("View.GONE..........");
				indicator.setVisibility(View.GONE);
			} else {
				indicator.setVisibility(View.VISIBLE);
			}
			listPager = new ListViewPagerAdapter(this, list, indicator,
					Configure.rows);
			pager.setAdapter(listPager);
		}
		pager.setOnPageChangeListener(listener);
		pager.setOrientation(DirectionalViewPager.VERTICAL);
	}

    ImageView mic_btn, speaker_btn;
    ImageButton stop_share_btn, amplification_btn;
    TextView speaker_txt;
    /**
     * Binds the views and wires the listeners. It depends on onCreate having read screenName and
     * isPreside: the first is displayed and refreshPreside uses the second. The share area is
     * first drawn through a posted DISPLAY_STOP_SHARE_BTN, which runs after onCreate returns.
     */
    private void findByView() {
        projection_accepting_txt = (TextView) findViewById(R.id.projection_accepting_txt);
        projection_stop_wait = (TextView) findViewById(R.id.projection_stop_wait);
        TextView current_conference_txt = (TextView) findViewById(R.id.current_conference_txt);
        if (!ToolUtil.isNull(screenName))
            current_conference_txt.setText(screenName);
        projection_bg_bottom_layout = (LinearLayout) findViewById(R.id.projection_bg_bottom_layout);
        projection_bg_top_layout = (LinearLayout) findViewById(R.id.projection_bg_top_layout);
        net_error_prompt = (LinearLayout) findViewById(R.id.net_error_prompt);

		display_screen = (LinearLayout) findViewById(R.id.display_screen);
		own_share_surfaceview = (SurfaceView)findViewById(R.id.own_share_surfaceview);

		glSurfaceView = (GLFrameSurface)findViewById(R.id.glSurfaceView);
		// The GL surface sits above the window with an RGBA 8888 config, a 16-bit depth buffer, a
		// translucent format and an OpenGL ES 2.0 context; setRenderer has to come after these
		// settings. getDM also fills density, which onTouch needs.
		glSurfaceView.setZOrderOnTop(true);
		glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		glSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		glSurfaceView.setEGLContextClientVersion(2);
		glRenderer = new GLFrameRenderer(glSurfaceView, this,
				getDM(MeetingChatActivity.this));
		glSurfaceView.setRenderer(glRenderer);

		sufaceviewParams = (LinearLayout.LayoutParams) glSurfaceView
				.getLayoutParams();

        remote_projection_bt = (ImageButton)findViewById(R.id.remote_projection_bt);
        leave_btn = (ImageButton)findViewById(R.id.leave_btn);
        who_speaker_name = (TextView)findViewById(R.id.who_speaker_name);
		// The speaker label starts from the speaker the app already knows, if it has a name.
		if (RemoteProjectApplication.currentSpeakingTerm != null
				&& !ToolUtil.isNull(RemoteProjectApplication.currentSpeakingTerm.getTername())) {
			who_speaker_name.setVisibility(View.VISIBLE);
			String name = ProjectorUtil
					.getTermNickName(RemoteProjectApplication.currentSpeakingTerm
							.getTername());
			who_speaker_name.setText(name
					+ getResources().getString(R.string.chat_txt));
		} else {
			who_speaker_name.setVisibility(View.INVISIBLE);
		}
        current_operation_img = (ImageView)findViewById(R.id.current_operation_img);
        current_operation_img_border = (ImageView)findViewById(R.id.current_operation_img_border);
        speaker_layout = (LinearLayout)findViewById(R.id.speaker_layout);
        mic_layout = (LinearLayout)findViewById(R.id.mic_layout);
        volume_size = (ImageButton)findViewById(R.id.volume_size);

		stop_share_btn = (ImageButton) findViewById(R.id.stop_share_btn);
		amplification_btn = (ImageButton) findViewById(R.id.amplification_btn);
        amplification_btn.setVisibility(View.VISIBLE);
        slide_img = (ImageView)findViewById(R.id.slide_img);
        mic_btn = (ImageView)findViewById(R.id.mic_btn);
        speaker_btn = (ImageView)findViewById(R.id.speaker_btn);
        speaker_txt = (TextView)findViewById(R.id.speaker_txt);

		remote_projection_bt.setOnClickListener(this);
		leave_btn.setOnClickListener(this);
		mic_layout.setOnClickListener(this);
		speaker_layout.setOnClickListener(this);
		mic_btn.setOnClickListener(this);
		speaker_btn.setOnClickListener(this);
		amplification_btn.setOnClickListener(this);

		stop_share_btn.setOnClickListener(this);
		display_screen.setOnTouchListener(this);
		mHandler.sendEmptyMessage(DISPLAY_STOP_SHARE_BTN);
		current_term_nickname = (TextView) findViewById(R.id.current_term_nickname);
		current_term_nickname_presider = (TextView) findViewById(R.id.current_term_nickname_presider);
		current_operation_count = (TextView) findViewById(R.id.current_operation_count);

		if (RemoteProjectApplication.currentTermInfo != null) {
			currentTermNickName = ProjectorUtil
					.getTermNickName(ProjectorUtil
							.toString(RemoteProjectApplication.currentTermInfo
									.getTername()));
			current_term_nickname.setText(currentTermNickName);
		}

        // Count, host styling and surface sizing come last, once every view they touch is bound;
        // remote_operation_layout is bound after them and is read only later, by
        // OperationMuteDialog.
        showTermCount();
        refreshPreside();
        setSurface();
        remote_operation_layout = (LinearLayout) findViewById(R.id.remote_operation_layout);
	}

    /**
     * Measures display_screen just before its first draw, when its size is known, then fits the GL
     * surface. The listener stays attached and returns true on each pass so drawing goes on;
     * hasMeasured limits the work to one pass.
     */
    private void setSurface() {
		ViewTreeObserver vto = display_screen.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					disPlaySW = display_screen.getMeasuredWidth();
					disPlaySH = display_screen.getMeasuredHeight();
					hasMeasured = true;
					if (!RemoteProjectApplication.isOtherSendShare
							|| !RemoteProjectApplication.isOwnSendShare) {
						if (disPlaySW > display_screen.getWidth()) {
							disPlaySW = display_screen.getWidth();
						}
					}
					log.E("disPlaySW............." + disPlaySW + " disPlaySH: "
							+ disPlaySH);
					setGlSurface();
				}
				return true;
			}
		});
	}

	/**
	 * Fits the GL surface to the shared frame's aspect inside the area, keeping 160 px of width
	 * and 100 px of height free. It starts from the full usable height and, if the width then
	 * overflows, takes the usable width and derives the height. Example: area 1080 by 1400, frame
	 * 1280 by 720: height 1300 gives width 1300*1280/720 = 2311, too wide, so width 920 and height
	 * 920*720/1280 = 517. With no frame size yet, the surface takes the whole usable area.
	 */
	final void setGlSurface() {
		disPlaySW = display_screen.getMeasuredWidth();
		disPlaySH = display_screen.getMeasuredHeight();
		if (shareWidth > 0 && shareHeight > 0) {
			int glw = 0, glh = 0;
			int max_h = disPlaySH - 100;
			glh = max_h;
			glw = (int) (glh * shareWidth / shareHeight);
			if (glw > disPlaySW) {
				glw = disPlaySW - 160;
				glh = (int) (glw * shareHeight / shareWidth);
			}
			if (glh > disPlaySH) {
				glh = disPlaySH - 100;
				glw = (int) (glh * shareWidth / shareHeight);
			}
			sufaceviewParams.width = glw;
			sufaceviewParams.height = glh;
			log.E(glw + "...setGlSurfacesetGlSurface.......glw:............."
					+ "glh:" + glh + "   disPlaySW: " + disPlaySW
					+ "   disPlaySH:" + disPlaySH);
		} else {
			log.E("setGlSurfacesetGlSurface....disPlaySW........."
					+ (disPlaySW - 160));

			sufaceviewParams.width = disPlaySW - 160;
			sufaceviewParams.height = disPlaySH - 100;
		}
		sufaceviewParams.gravity = Gravity.CENTER;
		sufaceviewParams.setMargins(0, 0, 0, 0);
		if (glSurfaceView != null) {
			glSurfaceView.setLayoutParams(sufaceviewParams);
		}

	}

    /**
     * termId here is the callback parameter, which hides the field of the same name. When the left
     * terminal equals it, the meeting is left through the handler; any other departure updates the
     * stored list and refreshes the pager.
     */
    @Override
    public void onTermLeaveCallBack(long confId, int termId, String reason, int leftTermId) {
        if (leftTermId == termId) {
            if (reason != null&& reason.equals(LEAVE.TEM_JOIN_CONF_TWICE.getMsg())) {
                mHandler.sendEmptyMessage(TERM_JOIN_TWICE);
            } else {
                mHandler.sendEmptyMessage(TERM_HEART_STOPPED);
            }
        } else {
            MeetListenerUtil.onTermLeave(confId, termId, reason, leftTermId, userPf);
            mHandler.sendEmptyMessage(TERM_LEAVE_OR_JOIN);
        }
    }

	/**
	 * Runs in onCreate unless the screen is returning from full screen, so the speaker is opened
	 * only on first entry.
	 */
	private void initAudioOrSpeak() {
		log.E("initAudioOrSpeak...............");
		CopyMeetControlUtil.initAudio(this);
		CopyMeetControlUtil.OpenSpeaker(speaker_btn, speaker_txt,
				getResources().getDrawable(R.drawable.remote_call_speaker_open),
				getResources().getString(R.string.speaker_open),meetingService);
	}


	/**
	 * Full member list from the engine; MeetListenerUtil receives it and the pager is refreshed
	 * through the handler.
	 */
	@Override
	public void onRspConfTermList(long confId, int termId, int master_id,
			int duo_term_id, List termInfoList) {
		log.E("onRspConfTermList...............term_id:" + termId + "...master_id:" + master_id
				+ "  duo_term_id:" + duo_term_id);
		MeetListenerUtil.onRspConfTermList(confId, termId, master_id, duo_term_id, termInfoList, userPf, meetingService);
		mHandler.sendEmptyMessage(TERM_LEAVE_OR_JOIN);
	}

	/**
	 * Passed straight to MeetListenerUtil with the activity and meetingService.
	 */
	@Override
	public void onReqDualVideoProxyCallBack(long nConfID, int nTermID,
			int nReqTermID) {
		MeetListenerUtil.onReqDualVideoProxyCallBack(MeetingChatActivity.this,nConfID, nTermID, nReqTermID, meetingService);
	}

	/**
	 * The reason text is not used; exitActivity runs after 500 ms on the handler.
	 */
	@Override
	public void OnExitConfCallBack(String reason) {
		log.E("OnExitConfCallBack.............");
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				exitActivity();
			}
		}, 500);
	}

	/**
	 * On success, MeetListenerUtil handles the start with this activity as context and the screen
	 * is finished. On failure, the reason goes to MeetListenerUtil and the screen stays.
	 */
	@Override
	public void onRspSendDualVideoCallBack(boolean isOk, long confId,int termId, String fail_reason) {
		log.E("MeetingChatActivity---是否可以开始共享。。。。。isOk:" + isOk + "  term_id: "
				+ termId + "  fail_reason:" + fail_reason);
		if (isOk) {
			if (RemoteProjectApplication.isRemoteProjectPause) {
				mHandler.sendEmptyMessage(PROJECT_STOP_STOP_GONE);
			}
			MeetListenerUtil.onRspSendDualVideoCallBack( MeetingChatActivity.this, termId,userPf);
			finish();
		} else {
			MeetListenerUtil.onRspSendDualVideoFailerCallBack( MeetingChatActivity.this, termId, fail_reason,	userPf);
		}
	}

	@Override
	public void onNewTermJoinCallBack(long confId, int termId,
			TermInfo terminfo) {
		MeetListenerUtil.onNewTermJoin(confId, termId, terminfo);
		mHandler.sendEmptyMessage(TERM_LEAVE_OR_JOIN);
	}

	/**
	 * Styles the leave button, own name colour, host tag and avatar border by isPreside;
	 * onMasterTransferCallBack changes the flag and posts REFRESH_PRESIDE to rerun this.
	 */
	final void refreshPreside() {
		if (isPreside) {
			leave_btn.setBackgroundResource(R.drawable.end_btn_selector);
			current_term_nickname.setTextColor(getResources().getColor(
					R.color.robin_egg_blue_color));
			current_term_nickname_presider.setVisibility(View.VISIBLE);
			current_operation_img_border
					.setBackgroundResource(R.drawable.presider_avatar_addvideo);
			ProjectorUtil.setBackImg(current_operation_img, userPf);
		} else {
			leave_btn.setBackgroundResource(R.drawable.leavemeeting_selector);
			current_term_nickname_presider.setVisibility(View.GONE);
			current_term_nickname.setTextColor(getResources().getColor(
					R.color.grey));
			current_operation_img_border
					.setBackgroundResource(R.drawable.avatar_addvideo);
			ProjectorUtil.setBackImg(current_operation_img, userPf);
		}
	}

	/**
	 * Skips null and already recycled bitmaps, so calling it twice on the same one does nothing
	 * the second time.
	 */
	private void recyCle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Releases the bitmaps at onDestroy. The indicator background is detached before its bitmap is
	 * recycled, so the view no longer draws it. That bitmap is tableBitmap itself, so the later
	 * recyCle(tableBitmap) finds it recycled and does nothing.
	 */
	private void free() {
		if (linear_layout_indicator != null) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) linear_layout_indicator
					.getBackground();
			linear_layout_indicator.setBackgroundResource(0);
			if (bitmapDrawable != null) {
				bitmapDrawable.setCallback(null);
				bitmapDrawable.getBitmap().recycle();
			}
		}
		recyCle(mBitmap);
		recyCle(tableBitmap);
	}
    /**
     * Only error number 1 leaves the meeting; any other value is logged and ignored.
     */
    @Override
    public void OnStackConnErrorCallBack(int errorno) {
        log.E("OnStackConnErrorCallBack.......MeetingChatActivity.....type:"
                + errorno);
        if (errorno == 1) {
            Message msg = new Message();
            msg.what = ON_STACK_CONN_ERROR;
            mHandler.sendMessage(msg);
        }
    }



	/**
	 * Called through RENDER_REFRESH on the handler; nothing happens while the remote projection is
	 * paused. When another terminal shares and the network is up, a size change stores the size
	 * and posts DISPLAY_SHARE_VIEW; the first frame counts as one, since both sizes start at 0.
	 * E.g. 1920 by 1080 after 1280 by 720 triggers a refit, while a repeat of 1920 by 1080 does
	 * not. Only desktop-type frames reach glRenderer, and not while isPause is set.
	 */
	final void onRender(int mediaType, int nWidth, int nHeight) {
		synchronized (this) {
			if (!RemoteProjectApplication.isRemoteProjectPause) {
				mHandler.sendEmptyMessage(ACCEPT_TXT_NODISPLAY);
				if (RemoteProjectApplication.isOtherSendShare
						&& ProjectorUtil.isNetCon()) {
					if (shareWidth == 0
							|| shareHeight == 0
							|| shareWidth != nWidth || shareHeight != nHeight) {
						shareWidth = nWidth;
						shareHeight = nHeight;
						mHandler.sendEmptyMessage(DISPLAY_SHARE_VIEW);
					}
					// Renderer exceptions from update are caught and printed so a bad frame does
					// not end the screen.
					try {
						if (glRenderer != null) {
							if (mediaType == VideoType.CFG_VIDEO_DESKTOP_TYPE.getValue() && !isPause) {
								isLog = true;
								glRenderer.update(
										RemoteProjectApplication.Render.width,
										RemoteProjectApplication.Render.height);
							}
						}
					} catch (IllegalStateException ex) {
						ex.printStackTrace();
					} catch (BufferOverflowException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Checks on each resume for a pending link to another screen (linkStatus). The prompt appears
	 * only when the meeting's screen, the link target and the own login screen are all named and
	 * the meeting's screen differs from the target; in any other case linkStatus is cleared. A
	 * temporary account whose own screen is the target gets TEMP_LINK_REMOTE once temp_count
	 * reaches 3. Example: meeting screen A, target B, own screen B, temporary account, temp_count
	 * 4 gives checkLinkRemote(true).
	 */
	private void initLinkRemote() {
		String onwerScreenName = userPf.getString("login_screenName", "");
		log.I("MeetingChatActivity.....initLinkRemote....screenName:"
				+ screenName + "  :"
				+ RemoteProjectApplication.linkRemoteScreenName
				+ "  linkStatus:" + RemoteProjectApplication.linkStatus
				+ "  onwerScreenName:" + onwerScreenName);
		if (RemoteProjectApplication.linkStatus) {
			if (!ToolUtil.isNull(screenName)
					&& !ToolUtil
							.isNull(RemoteProjectApplication.linkRemoteScreenName)
					&& !ToolUtil.isNull(onwerScreenName)
					&& !screenName
							.equals(RemoteProjectApplication.linkRemoteScreenName)) {
				int account_type = userPf.getInt("login_account_type",	0);
				if (account_type == TYPE.TEMP_ACCOUNT.getValue()) {
					if (!ToolUtil.isNull(onwerScreenName)
							&& onwerScreenName.equals(RemoteProjectApplication.linkRemoteScreenName)) {
						final int temp_count = userPf.getInt("temp_count", 0);
						if (temp_count < 3) {
							checkLinkRemote(false);
						} else {
							checkLinkRemote(true);
						}
					} else {
						checkLinkRemote(false);
					}
				}else{
					checkLinkRemote(false);
				}
			} else {
				if (RemoteProjectApplication.linkStatus) {
					RemoteProjectApplication.linkStatus = false;
				}
				log.I("MeetingChatActivity.....同一个会");
			}
		}
	}

	/**
	 * Routes every click registered with this activity, including the buttons of the dialogs built
	 * here.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.remote_projection_bt:// 遥控投影
				// Needs network. With a share running it goes straight to picture selection and
				// finishes; otherwise it first asks with a SEND_PHOTO_SHARE dialog.
				if (ProjectorUtil.isNetConnect(MeetingChatActivity.this,3000)) {
					if (RemoteProjectApplication.isOtherSendShare || RemoteProjectApplication.isOwnSendShare) {
						intent = new Intent(MeetingChatActivity.this,SelectPicActivity.class);
						startActivity(intent);
						finish();
					} else {
						SimpleMeetingDialog(getResources().getString(R.string.remote_projection_prompt), SEND_PHOTO_SHARE);
					}
				}
				break;
			// Stops the share through MeetListenerUtil and redraws the area at once.
			case R.id.stop_share_btn:
				log.E("MeetingChatActivity........ 停止共享");
				MeetListenerUtil.stopShare(meetingService, this);
				mHandler.sendEmptyMessage(DISPLAY_STOP_SHARE_BTN);
				break;
			case R.id.amplification_btn:// 全屏
				fullScreen();
				break;
			case R.id.btn_sure:// 弹出框确定按钮
				if (dialogType == SEND_PHOTO_SHARE) {// 遥控投影
					disExitDialog();
					intent = new Intent(MeetingChatActivity.this,SelectPicActivity.class);
					startActivity(intent);
					finish();

				} else if (dialogType == LEAVE_MEET) {// 离开会议
					disExitDialog();
					leaveMeet(false);
				} else if (dialogType == NET_CONNECT_MOBLIE_TYPE) {
					mHandler.removeMessages(NET_Connected_MOBILE_TIMEOUT);
					RemoteProjectApplication.isNetMobile = true;
					disExitDialog();
				}else if(dialogType == LINK_REMOTE){
					RemoteProjectApplication.sureLinkRemote = true;
					leaveMeet(true);
				}else if(dialogType == TEMP_LINK_REMOTE){
					RemoteProjectApplication.linkStatus = false;
					RemoteProjectApplication.isSkipLogin = true;
					leaveMeet(true);
				}
				break;
			case R.id.btn_cancel:// 弹出框取消按钮
				// Refusing the mobile network leaves the meeting, the link prompts only reset
				// their flags, and other kinds just close the dialog.
				if (dialogType == NET_CONNECT_MOBLIE_TYPE) {
					RemoteProjectApplication.isNetMobile = false;
					ProjectorUtil
							.showToast(
									MeetingChatActivity.this,
									3000,
									getResources()
											.getString(
													R.string.txt_no_net_to_MOBILE_quit_conf));
					disExitDialog();
					leaveMeet(false);
				}else if(dialogType == LINK_REMOTE){
					RemoteProjectApplication.sureLinkRemote = false;
					disExitDialog();
				}else if(dialogType == TEMP_LINK_REMOTE){
					RemoteProjectApplication.isSkipLogin = false;
					RemoteProjectApplication.linkStatus = false;
					disExitDialog();
				}else{
					disExitDialog();
				}
				break;
			case R.id.leave_btn:
				log.E("MeetingChatActivity........leave_btn");
				// The host gets the mute-all and leave menu here; back-key presses use
				// leaveOrEndDialog instead.
				if (isPreside) {
					OperationMuteDialog();
					int account_type = userPf.getInt("login_account_type",0);
					int temp_count = userPf.getInt("temp_count", 0);
				} else {
					SimpleMeetingDialog(getResources().getString(	R.string.leave_meet_dialog), LEAVE_MEET);
				}
				break;

			case R.id.bt_confirm:
				disLeaveOrEndDialog();
				leaveMeet(true);
				break;
			case R.id.bt_leave:
				disLeaveOrEndDialog();
				leaveMeet(false);
				break;
			case R.id.bt_cancle:
				disLeaveOrEndDialog();
				break;
            // The mic needs network; the speaker toggle does not.
            case R.id.mic_layout:
                if (ProjectorUtil.isNetConnect(MeetingChatActivity.this, 3000)) {
                    micBtn();
                }
                break;
            case R.id.mic_btn:
                if (ProjectorUtil.isNetConnect(MeetingChatActivity.this, 3000)) {
                    micBtn();
                }
                break;
            case R.id.speaker_layout:
                speakerBtn();
                break;
            case R.id.speaker_btn:
                speakerBtn();
                break;
        }
    }

    /**
     * Chooses close or open by RemoteProjectApplication.isOpenSpeaker and hands
     * CopyMeetControlUtil the button, the text view and the matching icon and label.
     */
    public void speakerBtn() {
        if (RemoteProjectApplication.isOpenSpeaker) {
            CopyMeetControlUtil.CloseSpeaker(
                    speaker_btn,
                    speaker_txt,
                    getResources().getDrawable(
                            R.drawable.remote_call_speaker_close),
                    getResources().getString(R.string.speaker_close), this, meetingService);
        } else {
            CopyMeetControlUtil.OpenSpeaker(
                    speaker_btn,
                    speaker_txt,
                    getResources().getDrawable(
                            R.drawable.remote_call_speaker_open),
                    getResources().getString(R.string.speaker_open),meetingService);
        }
    }


    /**
     * isPause is set first so onRender stops pushing frames; then the renderer is freed and both
     * references dropped. display() and the receiver skip the GL surface once it is null. Nothing
     * here recreates them, and each caller then leaves or finishes the screen.
     */
    private void freeRender() {
		isPause = true;
		if (glRenderer != null) {
			glRenderer.freeRender();
		}

		glRenderer = null;
		glSurfaceView = null;
	}

	/**
	 * Hands over to RemoteProjectorActivity with look_project and finishes; rendering is freed
	 * before the switch.
	 */
	private void fullScreen() {
		freeRender();
		Intent it = new Intent(this, RemoteProjectorActivity.class);
		it.putExtra("look_project", isLookProject);
		startActivity(it);
		overridePendingTransition(R.anim.change_bg,
				R.anim.remote_projector_out_anim);
		finish();
	}

	@Override
	public void OnMeetPort(MeetingInfo meetingInfo) {
	}

    /**
     * CopyMeetControlUtil gets the current isMic state, the own termId and both icons to flip the
     * mic.
     */
    private void micBtn() {
        CopyMeetControlUtil.micBtn(meetingControlService, mic_btn,
                getResources().getDrawable(R.drawable.remote_call_mic_close),
                getResources().getDrawable(R.drawable.remote_call_mic_open), termId, RemoteProjectApplication.isMic);
    }

	@Override
	public void onHttpError(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	private GLFrameRenderer glRenderer;

	/**
	 * Reads the default display's metrics and, as side effects, stores width, height and density;
	 * findByView calls it while building the renderer.
	 */
	public DisplayMetrics getDM(Context context) {
		WindowManager windowManager;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		log.E("............MeetingChatActivity..." + screenWidth + " : "
				+ screenHeight + " density: " + displayMetrics.density);
		density = displayMetrics.density;
		return displayMetrics;
	}

	/**
	 * Receives the actions listed in registerReceiver; registered in onCreate and unregistered in
	 * onDestroy.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The count text is rebuilt from join_meet_term_count. The invited user's name only
			// gates the update; the invite image sends no name and opens the link share.
			if (action.equals("invite_participants")) {
				String term_txt = intent.getStringExtra("invite_user");
				if (term_txt == null || term_txt.equals("")) {
					SharePopupWindow();
				} else {
					log.E("term_txt........." + term_txt);
					term_txt = getResources().getString(
							R.string.select_member_txt);
					term_txt += "(" + join_meet_term_count + ")";
					current_operation_count.setText(term_txt);
				}
			} else if (action.equals("share_pop_window_cancel")) {
				dissmissDialog();
			} else if (action.equals("mute_or_unmute_term")) {
				// The extra carries the member's current mute state: the host asks for the other one.
				int term = intent.getExtras().getInt("mute_or_unmute_term_termid");
				if (intent.getExtras().getBoolean("mute_or_unmute_term")) {
					meetingControlService.unMuteAudio(term);
				} else {
					meetingControlService.muteAudio(term);
				}
			} else if (action.equals(Intent.ACTION_HEADSET_PLUG) && !isInitialStickyBroadcast()) {
				// A plug or unplug while in the meeting; the state handed over at registration
				// changes nothing.
				boolean isWiredHeadsetOn = CopyMeetControlUtil
						.isWiredHeadsetOn();
				if (isWiredHeadsetOn) {
					if (RemoteProjectApplication.isOpenSpeaker) {
						CopyMeetControlUtil.closeSpeakSensor(MeetingChatActivity.this);
					}
				} else {
					if (!RemoteProjectApplication.isOpenSpeaker) {
						CopyMeetControlUtil.openSpeakSensor(MeetingChatActivity.this);
					}
				}
				// The speaker is closed while a wired headset is plugged in and open once it is
				// unplugged.
				RemoteProjectApplication.isOpenSpeaker = !isWiredHeadsetOn;
			} else if ("speaker_btn".equals(action)) {
				// speaker_btn sets the speaker flag and icon to open only when no wired headset is
				// plugged in; mic_btn sets them to closed unconditionally. Only the flag and icon
				// change here.
				boolean isWiredHeadsetOn = CopyMeetControlUtil
						.isWiredHeadsetOn();
				if (!isWiredHeadsetOn) {
					RemoteProjectApplication.isOpenSpeaker = true;
					speaker_btn.setBackgroundResource(R.drawable.remote_call_speaker_open);
				}
			} else if ("mic_btn".equals(action)) {
				RemoteProjectApplication.isOpenSpeaker = false;
				speaker_btn.setBackgroundResource(R.drawable.remote_call_speaker_close);
			} else if ("net_state".equals(action)) {
				// Acts only after onCreate has run and while in a meeting. Connected: the leave
				// timeout is cancelled, the banner hidden, the mobile timeout armed when on mobile
				// data, and the share area refreshed if the projection is paused or cleared
				// otherwise. Disconnected: the area is cleared, and VISIBLE_NET_ERROR shows the
				// banner and arms the leave timeout.
				boolean isConnected = intent.getExtras().getBoolean("net_state");
				log.E("RemoteProjectApplication.isoncreate............"+ RemoteProjectApplication.isoncreate);
				if (RemoteProjectApplication.isoncreate
						&& RemoteProjectApplication.isJoinMeet) {
					if (isConnected) {
						NET.isConnected = true;
						mHandler.removeMessages(NET_ERROR_TIMEOUT);
						mHandler.sendEmptyMessage(INVISIBLE_NET_ERROR);
						if (RemoteProjectApplication.isNetMobile) {
							mHandler.sendEmptyMessageDelayed(
											NET_Connected_MOBILE_TIMEOUT,
											Configure.NET.TOETAL_TIME);
						}
						if (RemoteProjectApplication.isRemoteProjectPause) {
                            mHandler.sendEmptyMessage(RENDER_REFRESH);
						} else {
							display_screen.setBackgroundResource(R.drawable.background_transparent);
							slide_img.setVisibility(View.GONE);
							own_share_surfaceview.setVisibility(View.GONE);
							if (glSurfaceView != null) {
								glSurfaceView.setVisibility(View.GONE);
							}
							projection_accepting_txt.setVisibility(View.GONE);
						}
					} else {
						NET.isConnected = false;
						display_screen.setBackgroundResource(R.drawable.background_transparent);
						slide_img.setVisibility(View.GONE);
						own_share_surfaceview.setVisibility(View.GONE);
						if (glSurfaceView != null) {
							glSurfaceView.setVisibility(View.GONE);
						}
						projection_accepting_txt.setVisibility(View.GONE);
						mHandler.sendEmptyMessage(VISIBLE_NET_ERROR);
					}
				}
			}
		}
	};

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("invite_participants");
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		filter.addAction("net_state");
		filter.addAction("share_pop_window_cancel");
		filter.addAction("mute_or_unmute_term");
		filter.addAction("speaker_btn");
		filter.addAction("mic_btn");
		// Only this app and the system reach it: another app's broadcast must not toggle the
		// audio or fake a lost network.
		ProjectorUtil.registerAppReceiver(this, mReceiver, filter);
	}

	/**
	 * The list travels as msg.obj so the pager is reordered on the handler.
	 */
	@Override
	public void onActiveVoiceCallBack(ArrayList al) {
		log.E(" 语音激励............");
		Message msg = new Message();
		msg.obj = al;
		msg.what = ACTIVE_VOICE_REFRESH;
		mHandler.sendMessage(msg);
	}

	/**
	 * Results are forwarded to mTencent, set up in onCreate, before the default handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mTencent.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * super is not called, so back never finishes the screen directly; it opens the leave dialog.
	 */
	@Override
	public void onBackPressed() {
		leaveOrEndDialog();
	}

	/**
	 * Rebuilds the member list from RemoteProjectApplication.termInfoList and orders it by the
	 * active-voice list before showing it.
	 */
	final void refreshAudioList(ArrayList audio_array) {
		if (MemberInfoList != null) {
			MemberInfoList.clear();
		}
		MemberInfoList = MeetListenerUtil.getMemberInfo(
				RemoteProjectApplication.termInfoList,
				userPf);
		List dataList = MeetListenerUtil.onActiveVoiceCallBackList(audio_array,	MemberInfoList, userPf);
		refreshMemberInfoList(dataList);
	}

	/** 参会成员(n): the shared term list and this terminal, counted as onCreate does. */
	private void showTermCount() {
		join_meet_term_count = RemoteProjectApplication.termInfoList != null ? RemoteProjectApplication.termInfoList.size() + 1 : 1;
		current_operation_count.setText(getResources().getString(R.string.current_operation_txt) + "(" + join_meet_term_count + ")");
	}

	/**
	 * Recounts members, clears the indicator and pager, and sets a new adapter. A null or empty
	 * list leaves the pager cleared, and exceptions are caught and printed.
	 */
	private void refreshMemberInfoList(List dataList) {
		try {
			showTermCount();
			List list = MeetListenerUtil.getTermList(dataList, userPf);
			indicator.removeAllViews();
			pager.removeAllViews();
			if (list != null && list.size() > 0) {
				if (list.size() <= Configure.rows) {
					indicator.setVisibility(View.GONE);
				} else {
					indicator.setVisibility(View.VISIBLE);
				}
				listPager = new ListViewPagerAdapter(this, list, indicator,Configure.rows);
				pager.setAdapter(listPager);
				pager.dataSetChanged();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses and forgets the load dialog.
	 */
	private void disLoad() {
		if (loadDialog != null) {
			if (loadDialog != null || loadDialog.isShowing())
				loadDialog.dismiss();
			loadDialog = null;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Set on the first near reading; from then on every far reading undoes the near handling.
	 */
	boolean isonSensorChanged = false;

	/**
	 * Proximity handling for handset use, skipped with a wired headset or during a phone call. A
	 * reading of 0 counts as near: the speaker is closed if open and the wake lock is taken. Any
	 * other reading after a near one reopens the speaker if the flag says open and releases the
	 * lock.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		log.E("RemoteProjectApplication.isPhoneing........."+ RemoteProjectApplication.isPhoneing);
		boolean isWiredHeadsetOn = CopyMeetControlUtil.isWiredHeadsetOn();
		if (isWiredHeadsetOn || RemoteProjectApplication.isPhoneing) {
			return;
		}
		float[] values = event.values;
		if (values == null || event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
			return;
		}
		try {
			if (values[0] == 0.0) {
				isonSensorChanged = true;
				if (RemoteProjectApplication.isOpenSpeaker) {
					CopyMeetControlUtil.closeSpeakSensor(this);
				}
				if (RemoteProjectApplication.localWakeLock.isHeld()) {
					log.E("onSensorChanged........localWakeLock....");
				} else {
					RemoteProjectApplication.localWakeLock.acquire();
				}
			} else if (isonSensorChanged) {
				if (RemoteProjectApplication.isOpenSpeaker) {
					CopyMeetControlUtil.openSpeakSensor(this);
				}
				if (RemoteProjectApplication.localWakeLock.isHeld()) {
					// Reference counting is turned off before release, so one release() frees the
					// lock however many times it was acquired.
					RemoteProjectApplication.localWakeLock
							.setReferenceCounted(false);
					RemoteProjectApplication.localWakeLock.release();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * intx and inty hold the down point for the swipe test in onTouch; density comes from getDM.
	 */
	float intx = 0, inty = 0, tox = 0, toy = 0, density = 0;
	boolean isMultiTouch = false;

	/**
	 * Consumes every event on display_screen. Lifting an extra finger marks the gesture as
	 * multi-touch, so its last ACTION_UP is not taken as a tap. On a single-finger up, a leftward
	 * swipe longer than 80 dp while a share runs opens full screen; at density 3 it must exceed
	 * 240 px. Every single-finger up also toggles the bars.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
			case R.id.display_screen:
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_POINTER_UP:
						isMultiTouch = true;
						break;
					case MotionEvent.ACTION_DOWN:
						isMultiTouch = false;
						intx = event.getX();
						inty = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						if (!isMultiTouch) {
							tox = event.getX();
							toy = event.getY();
							float dis_x = intx - tox;
							if (dis_x > (80 * density)
									&& (RemoteProjectApplication.isOtherSendShare || RemoteProjectApplication.isOwnSendShare)) {
								fullScreen();
							}
							if (isVisibleTopOrButtom) {
								mHandler.sendEmptyMessage(INVISIABLE);
								isVisibleTopOrButtom = false;
							} else {
								mHandler.sendEmptyMessage(VISIABLE);
								isVisibleTopOrButtom = true;
							}
						}
						break;
				}
				break;
		}
		return true;
	}

	@Override
	public void onMeetingControlError(int nResult) {
	}

	/**
	 * Per-terminal mute change from the engine; updateTermList stores it and reacts when it
	 * concerns this terminal.
	 */
	@Override
	public void onTermAudioRecUnOrMuteCallBack(long confId, int selfTermId, int termId,boolean isMute) {
		updateTermList(termId, isMute);
	}

	/**
	 * Whole-meeting mute from the engine: MeetListenerUtil stores it and the pager is refreshed.
	 */
	@Override
	public void onMuteAudioAllTermNotifyCallBack(long confId, int nResult, boolean isMute) {
		log.E("onMuteAudioAllTermNotifyCallBack........isMute:"+ isMute);
		//全体静音
		MeetListenerUtil.onMuteAudioAllTermNotifyCallBack(isMute,userPf);
        mHandler.sendEmptyMessage(TERM_UPDATE_MUTE);
        mHandler.sendEmptyMessage(TERM_LEAVE_OR_JOIN);
	}

	/**
	 * Stores the new mute state for termId. When termId is this terminal (the current_termid
	 * preference), the same state is sent back to the engine, kept in
	 * RemoteProjectApplication.isMic, and the list refreshed once more.
	 */
	final void updateTermList(int termId,boolean isMute) {
		MeetListenerUtil.onTermAudioRecUnOrMute(termId, isMute, userPf);
		if (termId == MeetListenerUtil.getCurrentData(
				"current_termid", userPf)) {
			log.E("onTermAudioRecUnOrMuteCallBack......muteterid: "
					+ termId
					+ " current_termid: "
					+ MeetListenerUtil.getCurrentData(
							"current_termid", userPf));
			if (isMute) {
				meetingControlService.muteAudio(termId);
			} else {
				meetingControlService.unMuteAudio(termId);
			}
			RemoteProjectApplication.isMic = isMute;
			mHandler.sendEmptyMessage(TERM_UPDATE_MUTE);
		}
		mHandler.sendEmptyMessage(TERM_LEAVE_OR_JOIN);
	}

	final void dismissMuteDialog() {
		if (mute_dialog != null) {
			if (mute_dialog != null || mute_dialog.isShowing())
				mute_dialog.dismiss();
			mute_dialog = null;
		}
	}

	/**
	 * Rebuilds the member list from RemoteProjectApplication.termInfoList in stored order, without
	 * the active-voice ordering of refreshAudioList.
	 */
	final void refreshTermList() {
		if (MemberInfoList != null) {
			MemberInfoList.clear();
		}
		MemberInfoList = MeetListenerUtil.getMemberInfo(RemoteProjectApplication.termInfoList, userPf);
		refreshMemberInfoList(MeetListenerUtil.getTermList(MemberInfoList,userPf));
	}

	/**
	 * The label is hidden when no named speaker is known, and when the speaker is this terminal
	 * while RemoteProjectApplication.isMic is true; otherwise it shows the speaker's nickname.
	 */
	final void refreshWhoSpeaker() {
		if (RemoteProjectApplication.currentSpeakingTerm != null
				&& !ToolUtil.isNull(RemoteProjectApplication.currentSpeakingTerm.getTername())) {
			if(RemoteProjectApplication.currentSpeakingTerm.getTermid() == MeetListenerUtil
					.getCurrentData("current_termid", userPf)
					&& RemoteProjectApplication.isMic){
				who_speaker_name.setVisibility(View.INVISIBLE);
			}else{
				log.E("ACTIVE_VOICE_REFRESH......."
						+ "ACTIVE_VOICE_REFRESH:"
						+ RemoteProjectApplication.currentSpeakingTerm.getTername());
				who_speaker_name.setVisibility(View.VISIBLE);
				String name = ProjectorUtil
						.getTermNickName(RemoteProjectApplication.currentSpeakingTerm
								.getTername());
				who_speaker_name.setText(name
						+ getResources().getString(R.string.chat_txt));
			}
		} else {
			who_speaker_name.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onMeetingError(eHttpError error) {
	}

	@Override
	public void onMeetingError(eMeetingError error) {
	}

	/**
	 * Another terminal started sharing: the pause notice is cleared, MeetListenerUtil records the
	 * share, and the screen switches to full screen.
	 */
	@Override
	public void OnRecvDualVideoOpenCallBack(long nConfID,int nTermID, int nSendID) {
		log.E("MeetingChatActivity...收到数据共享....OnRecvDualVideoOpenCallBack...term_id:"
				+ nTermID + " send_id: " + nSendID);
		if (RemoteProjectApplication.isRemoteProjectPause) {
			mHandler.sendEmptyMessage(PROJECT_STOP_STOP_GONE);
		}
		MeetListenerUtil.OnRecvDualVideoOpen(nConfID, nTermID, nSendID,userPf, meetingService);
		fullScreen();
	}

	/**
	 * Share closed: MeetListenerUtil updates the state, then the share area and the list are
	 * redrawn on the handler.
	 */
	@Override
	public void OnRecvDualVideoCloseCallBack(long nConfID, int nTermID) {
		if (RemoteProjectApplication.isRemoteProjectPause) {
			mHandler.sendEmptyMessage(PROJECT_STOP_STOP_GONE);
		}
		MeetListenerUtil.OnRecvDualVideoClose(nConfID, nTermID,	userPf, meetingService);
		mHandler.sendEmptyMessage(DISPLAY_STOP_SHARE_BTN);
		mHandler.sendEmptyMessage(TERM_LEAVE_OR_JOIN);
	}

	@Override
	public void onChairEndConfCallBack(long confId, int self_term_id, int ender_term_id, String name) {
		// With no name, the ender's id is used as text; term 12 gives "12".
		String temp_name = "";
		// A notice is posted only when the term that ended the conference is not this term itself.
		if (self_term_id != ender_term_id) {
			if (ToolUtil.isNull(name)) {
				temp_name = String.valueOf(ender_term_id);
			} else {
				temp_name = ProjectorUtil
						.getTermNickName(name);
			}
			Message msg = new Message();
			msg.obj = temp_name;
			msg.what = CHAIR_END_CONF;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * MeetListenerUtil reports whether this terminal is now host; isPreside follows it, and the
	 * styling and list are refreshed.
	 */
	@Override
	public void onMasterTransferCallBack(long nConfID, int nTermID, int nMasterID) {
		boolean isMaster = MeetListenerUtil.onMasterTransferCallBack(nConfID, nTermID, nMasterID,userPf);

		if (isMaster) {
			isPreside = true;
		} else {
			isPreside = false;
		}
		mHandler.sendEmptyMessage(REFRESH_PRESIDE);
		mHandler.sendEmptyMessage(TERM_LEAVE_OR_JOIN);
	}

	/**
	 * Conference-state notices toggle the projection pause only while another terminal shares: the
	 * in-projection state clears it and hides the wait text, and the paused state sets it and
	 * shows the text. Other state classes only reach the list refresh below.
	 */
	@Override
	public void SREngineRunningStatusNotifyCallBack(long nConfID,
													int nTermID,
													int nStatusTermID, int sceneClass, int sceneSubClass) {
		log.E("SREngineRunningStatusNotifyCallBack.............."
				+ "staClass:" + sceneClass + "  staSubCls:" + sceneSubClass);
		if (sceneClass == eSRSdkStateType.eSRSdkStateType_ConferenceState
				.getState()) {
			if (RemoteProjectApplication.isOtherSendShare) {
				if (sceneSubClass == eSRSdkConferenceState.eSRSdkConference_InProjection
						.getState()) {// 演示
					RemoteProjectApplication.isRemoteProjectPause = false;
					mHandler.sendEmptyMessage(PROJECT_STOP_STOP_GONE);
				} else if (sceneSubClass == eSRSdkConferenceState.eSRSdkConference_ProjectionPause
						.getState()) {// 暂停
					RemoteProjectApplication.isRemoteProjectPause = true;
					mHandler.sendEmptyMessage(PROJECT_STOP_STOP_VISIBLE);
				}
			}

		}
		// The term list is refreshed only when the status concerns another terminal.
		if (nTermID != nStatusTermID) {
			MeetListenerUtil.SREngineRunningStatusNotifyCallBack(nConfID,
					nTermID, nStatusTermID,
					sceneClass, sceneSubClass, userPf);
			mHandler.sendEmptyMessage(TERM_LEAVE_OR_JOIN);
		}
	}

	/**
	 * Sets the wait text to match the stored pause flag each time the screen becomes visible,
	 * after calling ProjectorUtil.setCurrentPid with the preferences.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		log.E("onStart............MeetingChatActivity");
		new ProjectorUtil().setCurrentPid(this, userPf);
		if (!RemoteProjectApplication.isRemoteProjectPause) {
			mHandler.sendEmptyMessage(PROJECT_STOP_STOP_GONE);
		} else {
			mHandler.sendEmptyMessage(PROJECT_STOP_STOP_VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		// Listeners are re-added on every resume (removed at onDestroy), and isPause is cleared so
		// frames render again.
		initLinkRemote();
		// The proximity listener is added on each resume and removed only in leaveMeet or
		// onDestroy, not in onPause.
		if (RemoteProjectApplication.mSensorManager != null) {
			RemoteProjectApplication.mSensorManager.registerListener(this,
					RemoteProjectApplication.mSensorManager
							.getDefaultSensor(Sensor.TYPE_PROXIMITY),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		/************渲染*******************/
		log.E("MeetingChatActivity.......glSurfaceView.......onResume.");
		isPause = false;
		meetingService.addMeetingServiceListener(this);
		meetingControlService.addMeetingControlServiceListener(this);

		super.onResume();
	}

	/**
	 * Re-initializes the music player when the screen comes back from being stopped.
	 */
	@Override
	protected void onRestart() {
		CopyMeetControlUtil.initMusicPlayer();
		super.onRestart();
		log.E("onRestart............MeetingChatActivity");
	}

	@Override
	protected void onPause() {
		log.E("onPause............MeetingChatActivity.."
				+ isFinishing());
		super.onPause();
	}

	/**
	 * Clears the audio-focus flag; onDestroy abandons focus only if something set the flag again
	 * after this.
	 */
	@Override
	protected void onStop() {
		RemoteProjectApplication.mAudioFocused = false;
		super.onStop();
		log.E("onStop............MeetingChatActivity..." + isFinishing());
	}

	/**
	 * Frees the bitmaps, drops audio focus if flagged, releases the wake lock, and unregisters the
	 * sensor, the receiver and both meeting listeners.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		free();
		if (RemoteProjectApplication.mAudioFocused) {
			if (RemoteProjectApplication.am != null) {
				RemoteProjectApplication.am.abandonAudioFocus(null);
			}
			RemoteProjectApplication.mAudioFocused = false;
		}
		/***************注销传感器对象*********************/
		if (RemoteProjectApplication.mSensorManager != null) {
			if (RemoteProjectApplication.localWakeLock != null && RemoteProjectApplication.localWakeLock.isHeld())
				RemoteProjectApplication.localWakeLock.release();
			RemoteProjectApplication.mSensorManager
					.unregisterListener(MeetingChatActivity.this);
		}
		if (mReceiver != null) {
			if (mReceiver != null) {
				unregisterReceiver(mReceiver);
			}
			log.I("MeetingChatActivity.....onDestroy()...");
		}
		meetingService.removeMeetingServiceListener(this);
		meetingControlService.removeMeetingControlServiceListener(this);
	}
	/**
	 * Stores the whole-meeting mute state and rebuilds the list through the handler.
	 */
	final void onAllMuteOeUnMute(boolean isMute) {
        MeetListenerUtil.onMuteAudioAllTermNotifyCallBack(isMute,userPf);
		mHandler.sendEmptyMessage(TERM_UPDATE_MUTE);
        mHandler.sendEmptyMessage(TERM_LEAVE_OR_JOIN);
	}
	/**
	 * Set-up order matters. Orientation and window flags come first, and Configure.rows is set
	 * before findByTermList uses it. Preferences, screenName and the SDK services are read before
	 * the views, and isPreside is worked out before findByView styles the host controls. Data
	 * comes from the meeting_data bundle with preference fallbacks. Audio is set up unless the
	 * screen is returning from full screen, and if another terminal is already sharing, it
	 * switches to full screen right away.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log.I("MeetingChatActivity.....onCreate()");
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		/*** Support OpenGL ES2.0 or not? ***/
		if (!GLES20Support.detectOpenGLES20(this)) {
			GLES20Support.getNoSupportGLES20Dialog(this);
		}

		ActionBar actionBar = getActionBar();
		if (ProjectorUtil.hasSoftKeys(this, actionBar)) {
			Configure.rows = 5;
		}

		if (actionBar != null) {
			actionBar.hide();
		}
		setContentView(R.layout.remote_meeting_chat);
		setFinishOnTouchOutside(true);
		Configure.addActivity(this, this.getClass().getName());
		userPf = getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);
        screenName = MeetListenerUtil.getCurrentDataString(
                "current_screen_name", userPf);
		RemoteProjectApplication.isRemoteProjectoring = true;
		RemoteProjectApplication.isoncreate = true;
		RemoteProjectApplication.isJoinMeet = true;
		userService = new UserServiceImpl();
		userService.addHttpServiceLitener(this);
		/******************SDK 初始化***************************/
		meetingService = SRPaasSDK.getInstance().getMeetingService();
		meetingControlService = SRPaasSDK.getInstance().getMeetingControlService();
		remoteMeetingServer = new RemoteMeetServerImpl();
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("meeting_data");
			isLookProject = intent.getBooleanExtra("look_project",
					false);
			screenPwd = intent.getStringExtra("term_pwd");
			shareUrl = intent.getStringExtra("share_url");

			RemoteProjectApplication.bundle = bundle;
			RemoteProjectApplication.isLookProject = isLookProject;
			RemoteProjectApplication.mScreenPwd = screenPwd;
			if (bundle != null) {
				mConfid = bundle
						.getLong("m_confId");
				termId = bundle.getInt("term_id", 0);
				join_meet_term_count = bundle.getInt("term_count", 0);
				if (mConfid != 0) {
					MeetListenerUtil.setCurrentDataLong(
							"currentConfid", mConfid, userPf);
				}
				List termInfoList = (List) intent.getSerializableExtra("terminfo_list");
			}
			String extra = intent.getStringExtra("RemoteProjectorActivity");
			if (extra != null && !extra.equals("")) {
				isFullToSmall = true;
			}
		}
		// Any term_count from the bundle is replaced: the count is the shared list's size plus
		// this terminal, or 1 without a list.
		if (RemoteProjectApplication.termInfoList != null) {
			join_meet_term_count = RemoteProjectApplication.termInfoList.size() + 1;
		} else {
			join_meet_term_count = 1;
		}

		if (mConfid == 0) {
			mConfid = MeetListenerUtil.getCurrentDatalong(
					"currentConfid", userPf);
		}
		if (termId == 0) {
			termId = MeetListenerUtil.getCurrentData(
					"current_termid", userPf);
		}
		// A master_id of 0 never makes this terminal host, even when termId is also 0.
		int masterId = MeetListenerUtil.getCurrentData(
				"master_id", userPf);
		if (masterId != 0 && masterId == termId) {
			isPreside = true;
		} else {
			isPreside = false;
		}

		log.E("isLookProject..........." + isLookProject + "  screenPwd:"
				+ screenPwd + "  mConfid:" + mConfid + "..." + "termId:"
				+ termId + "  termInfoList:" + join_meet_term_count);
		findByTermList();
		findByView();
		if (!isFullToSmall) {
			initAudioOrSpeak();
		}
		registerReceiver();
		if (RemoteProjectApplication.mAudioFocused) {
			RemoteProjectApplication.am.abandonAudioFocus(null);
			RemoteProjectApplication.mAudioFocused = false;
		}
		CopyMeetControlUtil.initMicBtn(meetingControlService, mic_btn,
				getResources().getDrawable(R.drawable.remote_call_mic_close),
				getResources().getDrawable(R.drawable.remote_call_mic_open),termId);
		CopyMeetControlUtil.initSpeakerBtn(
				speaker_btn,
				speaker_txt,
				getResources().getDrawable(R.drawable.remote_call_speaker_open),
				getResources().getDrawable(R.drawable.remote_call_speaker_close),
				getResources().getString(R.string.speaker_open),
				getResources().getString(R.string.speaker_close));
		CopyMeetControlUtil.initMusicPlayer();
        displayNetError();
		isLog = false;
		if (!isFullToSmall && RemoteProjectApplication.isOtherSendShare) {
			fullScreen();
		}
		mTencent = QQUtils.registTencent(this);
		api = WxUtils.registWxApi(this);
	}

    /**
     * The frame planes and size go to MeetListenerUtil; then RENDER_REFRESH is posted so onRender
     * runs on the handler.
     */
    @Override
    public void onRenderCallBackCallBack(int sharerTermId, int videoType, byte[] y, byte[] u, byte[] v, int width, int height) {
        MeetListenerUtil.onRenderCallBackCallBack(videoType, y, u, v, width, height);
        mHandler.sendEmptyMessage(RENDER_REFRESH);
    }

    /**
     * Shows or hides the banner from NET.isConnected at start-up; showing it also arms the leave
     * timeout.
     */
    final void displayNetError(){
        if (!NET.isConnected) {
            mHandler.sendEmptyMessage(VISIBLE_NET_ERROR);
        } else {
            mHandler.sendEmptyMessage(INVISIBLE_NET_ERROR);
        }
    }
}
