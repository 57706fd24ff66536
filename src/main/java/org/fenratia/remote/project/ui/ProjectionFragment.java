/*
 * The fragment is the projection home screen. It shows the signed-out or signed-in layout based on
 * the stored account type, and it routes taps to login, register, viewing a projection or starting
 * one. Starting goes through a network and login gate, an optional mobile-data confirmation and a
 * join limit for temporary accounts. It then shows a loading dialog and posts START_PROJECTOR to
 * mHandler, which starts the meeting and arms a 20000 ms timeout. SDK and link callbacks report
 * back by posting messages to mHandler or by clearing the shared
 * RemoteProjectApplication.linkStatus flag. A received term list opens the meeting chat screen.
 */
package org.fenratia.remote.project.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.AccountType.TYPE;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.dialog.LoadProjectionDialog;
import org.fenratia.remote.project.dialog.SimpleDialog;
import org.fenratia.remote.project.http.HttpServiceListener;
import org.fenratia.remote.project.meet.RemoteMeetServer;
import org.fenratia.remote.project.meet.RemoteMeetServerImpl;
import org.fenratia.remote.project.meet.RemoteMeetServerListener;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.user.UserServiceImpl;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.ToolUtil;
import org.fenratia.remote.project.view.ToastCommom;
import org.fenratia.srpaas.entry.MeetInfo;
import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.MeetingOptions;
import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.sdk.MeetingService;
import org.fenratia.srpaas.sdk.MeetingServiceListener;
import org.fenratia.srpaas.sdk.SRPaas;
import org.fenratia.srpaas.sdk.SRPaasSDK;

/**
 * Serves as click handler and as listener for the user service, meeting service, LinkRemoteUtil
 * and VersionUpdateUtil; onStart and initMeeingServer register it with each of them.
 */
public class ProjectionFragment extends Fragment implements View.OnClickListener,
		HttpServiceListener,RemoteMeetServerListener,LinkRemoteUtil.onLinkRemoteListener,VersionUpdateUtil.onAgainLinkListener,MeetingServiceListener{
	static final QTTLog log = new QTTLog(ProjectionFragment.class.getName());
	SRPaasSDK paasSdk;
	/**
	 * Stays null until onStart runs initMeeingServer; while null, START_PROJECTOR does nothing and
	 * arms no timeout.
	 */
	MeetingService meetingService = null;
	UserService userService = null;
	MeetingInfo meetingInfo = null;
	RemoteMeetServer remoteMeetingServer = null;
	/**
	 * Reused for the navigation intents built in onClick and lookProject.
	 */
	private Intent intent = null;

	/**
	 * Set in onCreateView and re-read in OnMeetPort if still null. Keys used here: login_screenId,
	 * login_screenpwd, login_screenName, login_nikename, login_account_type, temp_count,
	 * share_url.
	 */
	SharedPreferences userPf;
	SharedPreferences.Editor editor;
	// 公用
	TextView btn_login;
	/**
	 * Together with other_projection01, btn_login and btn_register, these controls belong to the
	 * signed-out layout, and SHOW_TIPS locks them for 5000 ms.
	 */
	ImageView btn_projection01;
	TextView btn_register;

	// 未登录用户
	private RelativeLayout not_login_home;
	ImageView other_projection01;
	private TextView btn_version;
	/**
	 * 提示窗口
	 */
	LinearLayout success_tips;

	/**
	 * 已登录用户
	 */
	private RelativeLayout login_home;
	private FrameLayout level;
	private ImageView other_projection02;
	private ImageView btn_projection02;

	/**
	 * Mobile-data confirmation dialog; dismissLoadDialog(0) sets it to null so the next
	 * checkMobiledialog builds a new one.
	 */
	private SimpleDialog dialog;
	private TextView show_txt;
	private Button btn_cancel, btn_sure;
	
	/**
	 * Rebound from the current loading dialog on every LoadProjectionDialog call, so
	 * SHOW_INFORMATION always writes into the dialog that is on screen.
	 */
	TableLayout meeting_information;
	private TextView txt_load;
	private ImageView load_img;
	/**
	 * dialog
	 */
	private LoadProjectionDialog loadDialog;
	TextView projection_name_txt;
	TextView projection_owner_txt;
	/**
	 * Message codes for mHandler. START_MEETING_OUT_TME is the join timeout: it is posted 20000 ms
	 * ahead and removed when a term list arrives, when OnMeetPort gets null or when an error
	 * callback runs.
	 */
	private static final int SHOW_INFORMATION = 100;
	private static final int HIDE_LOAD = 101;
	private static final int JOIN_MEETING_SUCCESS = 102;
	private static final int START_MEET = 103;
	private static final int START_PROJECTOR = 104;
	private static final int SHOW_TIPS = 105;
	private static final int EXIT_PROJECTOR_PROMPT = 106;
	private static final int START_MEETING_OUT_TME = 107;
	private static final int MEET_ERROR = 109;

	/**
	 * projector 消息和标记位
	 */
	private int mType = 1;
	/**
	 * Stays -1 until initShowView or startProjection reads login_account_type, which defaults to
	 * 0. It is compared with the TYPE account values.
	 */
	int loginType = -1;
	
	/**
	 * Password of the screen last started by START_PROJECTOR, handed to the chat screen as
	 * term_pwd; it keeps its old value, or "", when no password is stored.
	 */
	String paaSConfPwd = "";
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment, so every
	 * case below runs there, whichever thread posted the message.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Builds the start request from the stored screen id and password; the StartMeeting
			// call is made only when ProjectorUtil.isInitSdk() is true.
			case START_PROJECTOR:
				String confId = userPf.getString("login_screenId", "");
				String confPwd = userPf.getString("login_screenpwd", "");
				log.E("我要投影:Login.SCREENID:"+confId+"  initSdk: "+SRPaasSDK.getInstance().isInitialized());
				if (meetingService != null) {
					if (ProjectorUtil.isInitSdk()) {
						String thirdAudioId = meetingService.getExtAudioProcessId();
						log.E("macAdress..........."+thirdAudioId);
						MeetInfo meet = new MeetInfo();

						// The password is nested under the id check, so a stored password without
						// a stored id is ignored and paaSConfPwd keeps its previous value.
						if(!ToolUtil.isNull(confId)){
							log.E("confId..........."+confId);
							meet.setM_confId(confId);
							if(!ToolUtil.isNull(confPwd)){
								meet.setM_confPwd(confPwd);
								paaSConfPwd = confPwd;
								log.E("confPwd...........");
							}
						}
						if(!ToolUtil.isNull(thirdAudioId)){
							meet.setThirdAudioId(thirdAudioId);
						}
						MeetingOptions options = new MeetingOptions();
						options.setM_startType("3");
						meet.setM_options(options);
						meetingService.StartMeeting(meet);
					}
					// Armed even when the SDK check fails, so in that case the timeout case fires
					// 20 s later, closes the loading dialog and shows the error toast.
					mHandler.sendEmptyMessageDelayed(START_MEETING_OUT_TME, 20000);
				}
				break;
			// msg.obj is the MeetingInfo posted by OnMeetPort. An empty subject falls back to the
			// stored login_screenName, e.g. subject "" and stored name "Hall A" show "Hall A".
			case SHOW_INFORMATION:
				try {
					MeetingInfo info = null;
					if(msg != null){
						Object object = msg.obj;
						if (object != null) {
							info = (MeetingInfo) object;
						}
					}
					if (info != null) {
						String screenName = info.getM_subject();
						if(ToolUtil.isNull(screenName)){
							screenName = userPf.getString("login_screenName", "");
						}
							if (screenName != null && projection_name_txt != null) {
								projection_name_txt.setText(screenName);
							}
							String owner = userPf.getString("login_nikename", "");
							if (owner != null && projection_owner_txt != null) {
								projection_owner_txt.setText(owner);
							}
							MeetListenerUtil.setCurrentDataString("current_screen_name", screenName,userPf);
					}
					// The information table is made visible even when no MeetingInfo came with the
					// message.
					if (meeting_information != null) {
						meeting_information.setVisibility(View.VISIBLE);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case HIDE_LOAD:
				dismissLoadDialog(1);
				break;
			// The timeout is cancelled first, so its error toast cannot follow the chat screen
			// opening.
			case JOIN_MEETING_SUCCESS:
				mHandler.removeMessages(START_MEETING_OUT_TME);
				dismissLoadDialog(1);
				// Temporary accounts count each successful join. startProjection refuses them once
				// temp_count reaches 3. For example, a count of 2 becomes 3 here, and the next
				// start tap shows the tips instead.
				if(loginType == TYPE.TEMP_ACCOUNT.getValue()){
					int count = userPf.getInt("temp_count", 0);
					log.I("aaaaa...11...count:"+count);
					editor = userPf.edit();
					editor.putInt("temp_count",count+1);
					// commit writes synchronously, so the new count is stored before the chat
					// screen starts.
					editor.commit();
				}

				String screenName = userPf.getString("login_screenName", "");
				String screenPwd = "";
				String myNikeName = userPf.getString("login_nikename", "");
				log.I("aaaaaaaa..111...getActivity:"+getActivity()+"  :"+Configure.ActivityCurrent+"  :"+Configure.mCurrentActivity);
				// msg.getData() is the bundle from onRspConfTermList holding m_confId, term_id and
				// term_count; the password is recorded as empty.
				HistoryRecordUtil.onInsert(getActivity(), msg.getData(),
						screenName, screenPwd, myNikeName);
				log.I("aaaaaaaa.....getActivity:"+getActivity());
				Intent intent = new Intent(getActivity(),MeetingChatActivity.class);
				intent.putExtra("meeting_data", msg.getData());
				// msg.obj is the term list from onRspConfTermList and may be null.
				intent.putExtra("terminfo_list", (Serializable) msg.obj);
				intent.putExtra("term_pwd", paaSConfPwd);
				intent.putExtra("share_url", userPf.getString("share_url", ""));
				startActivity(intent);
				break;
			case SHOW_TIPS:
				{
				// The four entry controls stay disabled while the 5000 ms tip is on screen. They
				// are enabled again by the delayed runnable just before the register screen opens,
				// which it does only while the fragment is still attached.
				other_projection01.setEnabled(false);
				btn_projection01.setEnabled(false);
				btn_login.setEnabled(false);
				btn_register.setEnabled(false);
				ToastCommom.makeText(getActivity(), success_tips,
						getResources().getString(R.string.log_in_run_out),
						5000, true).show();
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						other_projection01.setEnabled(true);
						btn_projection01.setEnabled(true);
						btn_login.setEnabled(true);
						btn_register.setEnabled(true);
						if(getActivity() != null){
						Intent intent = new Intent(getActivity(),RegisterActivity.class);
						startActivity(intent);
						}
					}
				}, 5000);
				}
				break;
			// Posted from onCreateView when the hosting activity was launched with extras. The
			// prompt appears only for non-formal accounts with no link in progress, and only while
			// the fragment is attached.
			case EXIT_PROJECTOR_PROMPT:
				if(loginType != TYPE.FORMAL_ACCOUNT.getValue()){
					log.I("ProjectionFragment...临时用户..");
					if(!RemoteProjectApplication.linkStatus){
						Bundle bundle = msg.getData();
						if(getActivity() != null){
						Intent prompt = new Intent(getActivity(),ExitProjectorPromptDialog.class);
						prompt.putExtras(bundle);
						startActivity(prompt);
						}
						
					}
				}
				break;
			// Join timeout: clears any pending link, closes the loading dialog and shows the error
			// tip only while attached.
			case START_MEETING_OUT_TME:
				log.I("ProjectionFragment....入会超时。。");
				if(RemoteProjectApplication.linkStatus){
					RemoteProjectApplication.linkStatus = false;
				}
				try {
					dismissLoadDialog(1);
					if(getActivity() != null){
						ToastCommom.makeText(getActivity(), success_tips,
								getResources().getString(R.string.reminder_report_error),
								3000, true).show();
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				break;
			// msg.obj is the text chosen in onMeetingError; the loading dialog is closed 1000 ms
			// later through HIDE_LOAD, leaving the toast visible first.
			case MEET_ERROR:
				String error = (String) msg.obj;
				if(!ToolUtil.isNull(error)){
					Toast.makeText(getActivity(), error,Toast.LENGTH_SHORT).show();
				}
				mHandler.sendEmptyMessageDelayed(HIDE_LOAD, 1000);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reuses an existing loading dialog, then re-binds the view fields from it. The meeting table
	 * starts hidden until SHOW_INFORMATION, and the spinner and loading text are reset on each
	 * call.
	 */
	private void LoadProjectionDialog(Context context) {
		if (loadDialog == null) {
			loadDialog = new LoadProjectionDialog(context,
					R.style.loading_dialog);
		}
		// A failure to show is only logged; the view lookups below still run against the dialog.
		try {
			loadDialog.setCanceledOnTouchOutside(false);
			loadDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		txt_load =  (TextView) loadDialog.findViewById(R.id.txt_load);
		meeting_information =  (TableLayout) loadDialog.findViewById(R.id.meeting_information);
		projection_name_txt = (TextView) loadDialog.findViewById(R.id.projection_name_txt);
		projection_owner_txt = (TextView) loadDialog.findViewById(R.id.projection_owner_txt);
		load_img = (ImageView) loadDialog.findViewById(R.id.load_img);
		meeting_information.setVisibility(View.INVISIBLE);
		ToolUtil.startLoadImage(load_img);
		txt_load.setText(getResources().getString(R.string.loading_projection));

	}

	
	/**
	 * 
	 * @param types
	 *            0 look, 1 start
	 */
	private void checkMobiledialog(int types) {
		// Read later by the btn_sure branch of onClick; both dialog buttons route back to this
		// fragment's onClick.
		mType = types;
		if (dialog == null) {
			dialog = new SimpleDialog(getActivity(), R.style.loading_dialog);
		}
		try {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		show_txt = (TextView) dialog.findViewById(R.id.show_txt);
		show_txt.setText(getResources().getString(R.string.pop_mobile));
		show_txt.setGravity(Gravity.LEFT);
		btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
		btn_sure.setText(getResources().getString(R.string.currently_netwrok));
		btn_cancel.setOnClickListener(this);
		btn_sure.setOnClickListener(this);

	}

	/**
	 * Type 0 closes the mobile-data dialog and type 1 the loading dialog; other values do nothing.
	 * Each branch nulls its field so the next show builds a new dialog. Dismissing a dialog whose
	 * window is already detached can throw IllegalArgumentException, which is caught here.
	 */
	final void dismissLoadDialog(int type) {
		switch (type) {
		case 0:
			try {
				if (dialog != null) {
					if (dialog != null || dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				if (loadDialog != null) {
					if (loadDialog != null || loadDialog.isShowing()) {
						loadDialog.dismiss();
						loadDialog = null;
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Binds the signed-in layout; each view is looked up inside login_home so ids shared with
	 * other parts of the layout resolve there.
	 */
	private void initLoginfindview(View view) {
		login_home = (RelativeLayout) view.findViewById(R.id.login_home);
		level = (FrameLayout) view.findViewById(R.id.login_home)
				.findViewById(R.id.logined_home)
				.findViewById(R.id.look_layout);
		other_projection02 = (ImageView) view.findViewById(R.id.login_home)
				.findViewById(R.id.other_projection02);
		btn_projection02 = (ImageView) view.findViewById(R.id.login_home)
				.findViewById(R.id.btn_projection02);

		level.setOnClickListener(this);
		other_projection02.setOnClickListener(this);
		btn_projection02.setOnClickListener(this);

	}

	/**
	 * Both layouts are bound every time, because initShowView only toggles their visibility.
	 */
	private void findview(View view) {
		initNLoginfindview(view);
		initLoginfindview(view);
	}

/**
 * The services are made only once, guarded by meetingService, even though onStart can run many
 * times. onStart takes the meeting listener back each time: a screen opened meanwhile replaced it.
 */
private void initMeeingServer(){
	// The SDK instance is fetched on every onStart, even after the services exist.
	paasSdk = SRPaasSDK.getInstance();
	if(meetingService == null){
		remoteMeetingServer = new RemoteMeetServerImpl(); 
		meetingService = SRPaasSDK.getInstance().getMeetingService();
		meetingService.addMeetingServiceListener(this);
		userService = new UserServiceImpl();
		userService.addHttpServiceLitener(this);
	}
}

	/**
	 * success_tips is looked up from the root rather than from not_login_home, since tips for both
	 * layouts are shown in it.
	 */
	private void initNLoginfindview(View view) {

		not_login_home = (RelativeLayout) view.findViewById(R.id.not_login_home);
		other_projection01 =  (ImageView) view.findViewById(R.id.not_login_home)
				.findViewById(R.id.other_projection);
		btn_projection01 = (ImageView) view.findViewById(R.id.not_login_home)
				.findViewById(R.id.btn_projection01);
		btn_login = (TextView) view.findViewById(R.id.not_login_home)
				.findViewById(R.id.main_login);
		btn_register = (TextView) view.findViewById(R.id.not_login_home)
				.findViewById(R.id.main_register);
		
		btn_version = (TextView) view.findViewById(R.id.not_login_home)
				.findViewById(R.id.btn_version);
		/**
		 * 提示窗
		 */
		success_tips = (LinearLayout) view.findViewById(R.id.success_tips);
		other_projection01.setOnClickListener(this);
		btn_projection01.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		// The version label shows Configure.currentVersion as it is when the view is created.
		btn_version.setText(Configure.currentVersion);

	}

	/**
	 * Any account type other than FORMAL_ACCOUNT shows the signed-out layout; this includes the
	 * initial -1 when userPf is null.
	 */
	private void initShowView() {
		// SHOW LOGIN OR NOT
		if (userPf != null) {
			loginType = userPf.getInt("login_account_type", 0);
		}
		if (loginType != TYPE.FORMAL_ACCOUNT.getValue()) {
			not_login_home.setVisibility(View.VISIBLE);
			login_home.setVisibility(View.GONE);
		} else {
			not_login_home.setVisibility(View.GONE);
			login_home.setVisibility(View.VISIBLE);
		}
	}

	/***
	 * 查看投影视角
	 */
	private void lookProject() {
		// Nothing happens when the network check fails; when signed out, a 2000 ms tip is shown
		// instead; on a mobile connection the user is asked first, with mType 0.
		if (ProjectorUtil.isNetConnect(getActivity(),3000)) {
			if (RemoteProjectApplication.isLogin) {
				if (ProjectorUtil.isMobileConnect()) {
					checkMobiledialog(0);
				} else {
					intent = new Intent(getActivity(),
							LookRemoteActivity.class);
					startActivity(intent);
				}
			} else {
				ToastCommom.makeText(getActivity(), success_tips,
						getResources().getString(R.string.not_login),
						2000, true).show();
			}
		}
	}

	private void registerReceiver(){
		//注册广播
		IntentFilter filter = new IntentFilter();
		// The only action mReceiver handles.
		filter.addAction("login_status");
		// Only this app reaches it: another app's "login_status" must not start a link.
		ProjectorUtil.registerAppReceiver(getActivity(), mReceiver, filter);
		
	}
	/**
	 * 开始投影
	 */
	private void startProject() {
		// Same gate as lookProject, but a confirmed or non-mobile connection ends in
		// startProjection, with mType 1 for the dialog.
		if (ProjectorUtil.isNetConnect(getActivity(),3000)) {
			if (RemoteProjectApplication.isLogin) {
				if (ProjectorUtil.isMobileConnect()) {
					checkMobiledialog(1);
				} else {
					startProjection();
				}
			} else {
				ToastCommom.makeText(getActivity(), success_tips,
						getResources().getString(R.string.not_login),
						2000, true).show();
			}
		}
	}

	private void startProjection() {
		// Re-reads the account type from the preferences, so a login made on another screen takes
		// effect here.
		int count = userPf.getInt("temp_count", 0);
		loginType = userPf.getInt("login_account_type", 0);
		// Temporary accounts proceed while temp_count is 0, 1 or 2. Formal accounts have no limit.
		// Any account type not listed falls through and does nothing.
		if (loginType == TYPE.TEMP_ACCOUNT.getValue()) {
			if (count < 3) {
				LoadProjectionDialog(getActivity());
				mHandler.sendEmptyMessage(START_PROJECTOR);
			} else {
				mHandler.sendEmptyMessage(SHOW_TIPS);
			}
		} else if (loginType == TYPE.NO_LOGIN.getValue()) {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.please_login),Toast.LENGTH_SHORT).show();
		} else if (loginType == TYPE.FORMAL_ACCOUNT.getValue()) {
			LoadProjectionDialog(getActivity());
			mHandler.sendEmptyMessage(START_PROJECTOR);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_projection, container,
				false);
		// The preferences are loaded before findview and initShowView, because initShowView reads
		// the account type from them.
		userPf = getActivity().getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);
				findview(root);
		initShowView();
		Configure.addActivity(getActivity(), getClass().getName());
		log.E("onCreateView....ProjectionFragment..........");
		
		//启动意图带有参数时显示退出投影提示
		            Intent intent = getActivity().getIntent();
					if (intent != null && intent.getExtras()!=null) {
						android.os.Message message = new android.os.Message();
						message.what = EXIT_PROJECTOR_PROMPT;
						message.setData(intent.getExtras());
						mHandler.sendMessage(message);
			}
					// Registered once per view creation, paired with the unregister in
					// onDestroyView.
					registerReceiver();
		return root;
	}
	
	
	@Override
	public void onDestroyView() {
		log.I("ProjectionFragment....onDestroyView。。"+Configure.ActivityCurrent+"  :"+Configure.mCurrentActivity);
		super.onDestroyView();
		if(mReceiver != null){
			if(mReceiver != null){
				getActivity().unregisterReceiver(mReceiver);
			}
			
		}
	}
	
	/**
	 * Reacts to the "login_status" broadcast. If login failed while a link was pending, the link
	 * is dropped and a tip shown. If logged in with a link pending, not projecting and not the
	 * owner, it starts linking to the remote projection.
	 */
	BroadcastReceiver mReceiver  = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				String actionStr = intent.getAction();
				if(!ToolUtil.isNull(actionStr)){
					log.E("ProjectionFragment...actionStr........"+actionStr);
					if(actionStr.equals("login_status")){
						if(!RemoteProjectApplication.isLogin){
							if(RemoteProjectApplication.linkStatus ){
								RemoteProjectApplication.linkStatus = false;
								ToastCommom.makeText(getActivity(), success_tips,
										getResources().getString(R.string.reminder_login_failer),
										2000, true).show();
							}
						}else{
							if(RemoteProjectApplication.linkStatus && !RemoteProjectApplication.isRemoteProjectoring && RemoteProjectApplication.isLogin && !RemoteProjectApplication.isOwner){
								LinkRemoteUtil.StartlinkRemoteProject(getActivity(), meetingService, paasSdk, userService);
							}
								
						}
					}
				}
			}
		}
	};
	
	@Override
	@SuppressLint("NewApi")
	public void onResume() {
		log.E("onResume....ProjectionFragment..........");
		// Same condition as the broadcast receiver, so a link still pending when the user returns
		// to this screen starts here.
		if(RemoteProjectApplication.linkStatus && !RemoteProjectApplication.isRemoteProjectoring && RemoteProjectApplication.isLogin && !RemoteProjectApplication.isOwner){
			LinkRemoteUtil.StartlinkRemoteProject(getActivity(), meetingService, paasSdk, userService);
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		log.E("onStart....ProjectionFragment..........");
		// Must come first: the next line needs a non-null meetingService.
		initMeeingServer();
		// Re-added on each start, since another screen may have replaced the listener meanwhile.
		meetingService.addMeetingServiceListener(this);
		LinkRemoteUtil.addLinkRemoteListener(this);
		VersionUpdateUtil.addAgainLinkListener(this);
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 未登录模式参数 */
		case R.id.main_login:
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.main_register:
			intent = new Intent(getActivity(), RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.other_projection:
			lookProject();
			break;
		case R.id.btn_projection01:
			startProject();
			break;

		/* 已登录模式参数 */
		case R.id.other_projection02:
			lookProject();
			break;
		case R.id.btn_projection02:
			startProject();
			break;
		case R.id.btn_cancel:
			RemoteProjectApplication.isNetMobile = false;
			dismissLoadDialog(0);
			break;
		case R.id.btn_sure:
			dismissLoadDialog(0);
			switch (mType) {
			case 0:
				RemoteProjectApplication.isNetMobile = true;
				intent = new Intent(getActivity(),LookRemoteActivity.class);
				startActivity(intent);
				break;
			case 1:
				RemoteProjectApplication.isNetMobile = true;
				startProjection();
				break;
			default:
				break;
			}

			break;
		default:
			break;
		}
	}


	@Override
	public void OnMeetPort(MeetingInfo meet) {
		log.E("ProjectionFragment.....OnMeetPort.........."+meet);
		if(meet == null){
			if(RemoteProjectApplication.linkStatus){
				RemoteProjectApplication.linkStatus = false;
			}
			mHandler.removeMessages(START_MEETING_OUT_TME);
		}else{
			log.E("ProjectionFragment.....OnMeetPort.........."+meet.getM_confId());
			android.os.Message message = new android.os.Message();
			message.what = SHOW_INFORMATION;
			message.obj = meet;
			mHandler.sendMessage(message);
			if(userPf == null){
				userPf = getActivity().getSharedPreferences(
						"SharedPreferences", Context.MODE_PRIVATE);
			}
			ProjectorUtil.saveScreenId(userPf, meet.getM_confId());
			remoteMeetingServer.reportMeeting(RemoteProjectApplication.token, RemoteProjectApplication.UID, meet.getM_confId(), "1");
		}
	}

	@Override
	public void SREngineRunningStatusNotifyCallBack(long mConfid, int termId,
			int srTermId, int staClass, int staSubCls) {
		log.E("SREngineRunningStatusNotifyCallBack...........staClass:"+staClass+"  staSubCls:"+staSubCls);
			ProjectorUtil.setSREngineRunningStatusNotifyCallBack(mConfid,
					termId, srTermId, staClass, staSubCls,userPf);
			if(termId != srTermId){
				MeetListenerUtil.SREngineRunningStatusNotifyCallBack(mConfid,
						termId, srTermId, staClass, staSubCls,userPf);
			}
		
	}

	@Override
	public void OnExitConfCallBack(String strErrno) {
	}

	@Override
	public void onTermLeaveCallBack(long mConfid, int termId, String reason,
			int param) {
	}

	@Override
	public void onNewTermJoinCallBack(long mConfid, int termId,
			TermInfo termInfo) {
	}

	@Override
	public void onRspConfTermList(long mConfid, int selfTermId, int masterTermId,
			int duoTermId, List<TermInfo> termInfoList) {
		mHandler.removeMessages(START_MEETING_OUT_TME);
		int termlistSize = 0;
		if(termInfoList != null){
			log.E("onRspConfTermList.......termInfoList:"+termInfoList.size()+" mConfid:"+mConfid+" termId:"+selfTermId);
			termlistSize = termInfoList.size();
		}
		MeetListenerUtil.onRspConfTermList(mConfid, selfTermId, masterTermId, duoTermId, termInfoList,userPf,meetingService);
		android.os.Message message = new android.os.Message();
		message.what = JOIN_MEETING_SUCCESS;
		Bundle data = new Bundle();
		data.putLong("m_confId", mConfid);
		// selfTermId is stored under "term_id"; term_count holds the list size, which is 0 when the
		// list is null.
		data.putInt("term_id", selfTermId);
		data.putInt("term_count", termlistSize);
		message.setData(data);
		message.obj = termInfoList;
		mHandler.sendMessage(message);

	}

	@Override
	public void onChairEndConfCallBack(long mConfid, int termId, int shareId,
			String status) {
	}

	@Override
	public void onRspSendDualVideoCallBack(boolean isSucess, long mConfid,
			int termId, String result) {
	}

	@Override
	public void onRenderCallBackCallBack(int chId, int renderType,
			byte[] yuvData, byte[] uData, byte[] vData, int renderWidth,
			int renderHeight) {
		log.E("onRenderCallBackCallBack........................width:"+renderWidth+" height:"+renderHeight);
		MeetListenerUtil.onRenderCallBackCallBack(renderType, yuvData, uData, vData, renderWidth, renderHeight);
	}

	@Override
	public void onActiveVoiceCallBack(ArrayList arrayList) {

	}

	@Override
	public void onTermAudioRecUnOrMuteCallBack(long mConfid, int termId,
			int recTready, boolean mute) {
	}

	@Override
	public void onMuteAudioAllTermNotifyCallBack(long mConfid, int termId,
			boolean mute) {
	}

	@Override
	public void onReqDualVideoProxyCallBack(long mConfid, int termId,
			int result) {
	}

	@Override
	public void onMasterTransferCallBack(long mConfid, int termId, int result) {
	}

	@Override
	public void OnRecvDualVideoOpenCallBack(long mConfid, int termId, int result) {
	}

	@Override
	public void OnRecvDualVideoCloseCallBack(long mConfid, int termId) {
	}

	@Override
	public void OnStackConnErrorCallBack(int result) {
	}

	@Override
	public void onScreenInfoFailerListener() {
		RemoteProjectApplication.linkStatus = false;
		ToastCommom.makeText(getActivity(), success_tips,
				getResources().getString(R.string.reminder_linkret_failer),
				2000, true).show();
	}

	@Override
	public void onRemoteNotExistListener() {
		log.I("ProjectionFragment....链接入会时投影屏不存在。。");
		if(RemoteProjectApplication.linkStatus){
			RemoteProjectApplication.linkStatus = false;
		}
		ToastCommom.makeText(getActivity(), success_tips,
				getResources().getString(R.string.reminder_screen_empty),
				2000, true).show();
	}

	@Override
	public void onLoginFailerListener() {
		log.I("ProjectionFragment....链接入会时登录失败。。");
		if(RemoteProjectApplication.linkStatus){
			RemoteProjectApplication.linkStatus = false;
		}
		ToastCommom.makeText(getActivity(), success_tips,
				getResources().getString(R.string.reminder_login_failer),
				2000, true).show();
	}

	@Override
	public void onToastCommomListener() {
		log.I("ProjectionFragment....链接入会次数达到上限。。");
		if(RemoteProjectApplication.linkStatus){
			RemoteProjectApplication.linkStatus = false;
		}
		mHandler.removeMessages(EXIT_PROJECTOR_PROMPT);
		mHandler.sendEmptyMessage(SHOW_TIPS);
	}

	@Override
	public void onLinkRemoteListener() {
		log.I("ProjectionFragment....链接入会转圈。。");
		 LoadProjectionDialog(getActivity());
	}

	@Override
	public void onDismissListener(boolean flag) {
		if(!RemoteProjectApplication.isRemoteProjectoring){
			if(RemoteProjectApplication.linkStatus){
				if(flag){
					log.I("ProjectionFragment....开始计算链接入会超时。。");
					mHandler.sendEmptyMessageDelayed(START_MEETING_OUT_TME, 20000);
				}else{
					if(RemoteProjectApplication.linkStatus){
						RemoteProjectApplication.linkStatus = false;
					}
					mHandler.removeMessages(START_MEETING_OUT_TME);
					dismissLoadDialog(1);
				}
			}
		}
	}

	@Override
	public void onAgainLinkListener() {
		log.I("ProjectionFragment....取消更新，继续链接入会。。");
		if(LinkRemoteUtil.isOwnerScreen(getActivity())){
			LinkRemoteUtil.startLinkMeeting(getActivity(), meetingService, paasSdk, userService);
		}else{
			Intent lookIntent = new Intent(getActivity(),LookRemoteActivity.class);
			startActivity(lookIntent);
		}
	}

	@Override
	public void onMeetError(int error) {
	}

	@Override
	public void onHttpError(String error) {
		if(!RemoteProjectApplication.linkStatus){
			Toast.makeText(getActivity(), error,Toast.LENGTH_SHORT).show();
		}else{
			RemoteProjectApplication.linkStatus = false;
			dismissLoadDialog(1);
			mHandler.removeMessages(START_MEETING_OUT_TME);
		}
	}

	@Override
	public void onMeetingError(SRPaas.eHttpError eHttpError) {
		log.E("ProjectionFragment.....onMeetingError........"+eHttpError);
		if(RemoteProjectApplication.linkStatus){
			RemoteProjectApplication.linkStatus = false;
			mHandler.removeMessages(START_MEETING_OUT_TME);
			dismissLoadDialog(1);
		}
	}

	@Override
	public void onMeetingError(SRPaas.eMeetingError emeeting) {
		log.E("emeetingnoerror............."+emeeting);
		if(RemoteProjectApplication.linkStatus){
			RemoteProjectApplication.linkStatus = false;
			dismissLoadDialog(1);
		}
		// Removed whether or not a link was pending, so the START_PROJECTOR timeout cannot add a
		// second error tip.
		mHandler.removeMessages(START_MEETING_OUT_TME);
		// One message is built per call and sent at most once, since each case breaks after
		// sending it.
		android.os.Message message = new android.os.Message();
		switch (emeeting) {
		case eMeetingError_ServerConnetError:// 1.与SERVER连接断开
			message.obj = this.getActivity().getResources()
					.getString(R.string.reminder_server_disconnect);
			message.what = MEET_ERROR;
			mHandler.sendMessage(message);
			break;
		case eMeetingError_InitMcuFailer:// 2.初始化失败
			message.obj = this.getActivity().getResources()
					.getString(R.string.reminder_endpoint_disconnect);
			message.what = MEET_ERROR;
			mHandler.sendMessage(message);
			break;
		case eMeetingError_JoinMeetingFailer:// 3.入会失败
			message.obj = this.getActivity().getResources()
					.getString(R.string.reminder_join_failer);
			message.what = MEET_ERROR;
			mHandler.sendMessage(message);
			break;
		case eMeetingError_StaratMeetingFailer:// 4.开始会议失败。
			message.obj = this.getActivity().getResources()
					.getString(R.string.reminder_join_failer);
			message.what = MEET_ERROR;
			mHandler.sendMessage(message);
			break;
		case eMeetingError_PASSWORD_WRONG:// 5.会议密码错误
			message.obj = this.getActivity().getResources()
					.getString(R.string.reminder_pwd_err);
			message.what = MEET_ERROR;
			mHandler.sendMessage(message);
			break;
		case eMeetingError_CHAIR_FIRST:// 6.主席未在会议室不能入会
			message.obj = this.getActivity().getResources()
					.getString(R.string.reminder_chairman_disconnect);
			message.what = MEET_ERROR;
			mHandler.sendMessage(message);
			break;
		default:
			break;
		}
	}

	
	
}
