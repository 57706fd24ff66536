/*
 * Clicks arrive in one onClick switch, and most rows simply start an activity. The version row
 * shows loadDialog and then posts a message, so mHandler runs the update check on the main thread
 * and closes the dialog afterwards. The logout row shows outDialog, whose buttons go to a second
 * listener. Both dialogs are created lazily, kept in fields and nulled by dismissLoadDialog, which
 * is their shared close path. Failure and completion reports from the static update service are
 * shown through VersionUpdateUtil rather than these dialogs.
 */
package org.fenratia.remote.project.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.constant.ProjectError.onUserError;
import org.fenratia.remote.project.dialog.LoadProjectionDialog;
import org.fenratia.remote.project.dialog.SimpleDialog;
import org.fenratia.remote.project.http.HttpServiceListener;
import org.fenratia.remote.project.service.UpdateVersionServer;
import org.fenratia.remote.project.service.UpdateVersionServer.UpdateVersionListener;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.user.UserServiceImpl;
import org.fenratia.remote.project.user.UserServiceListener;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.ToolUtil;
import org.fenratia.remote.project.view.ToastCommom;

/**
 * Settings screen: opens the account sub-pages, runs a manual version check behind a loading
 * dialog, and asks for confirmation before logging out. It registers itself with the user, HTTP
 * and update services when its view is created, and leaves the static update service when it is
 * destroyed.
 */
public class MeFragment extends Fragment implements OnClickListener,
		HttpServiceListener, UpdateVersionListener, UserServiceListener {

	/**
	 * Created fresh in every onCreateView and handed to both the logout call and the update check,
	 * so it is null until the view exists.
	 */
	UserService userService;
	private LinearLayout my_data;
	private LinearLayout projection_manager;
	private LinearLayout my_level;
	private LinearLayout use_help;
	private LinearLayout use_feedback;
	private LinearLayout version_update;
	LinearLayout success_tips;
	private TextView version;
	private Button login_out;
	private Intent intent;
	/**
	 * Message code that mHandler reacts to; any other what value falls through and is ignored.
	 */
	private static final int VERSION_UPDATE = 101;

	/**
	 * Created on first use and set back to null by dismissLoadDialog(IN_TYPE), so each
	 * confirmation after a dismissal builds a new dialog.
	 */
	private SimpleDialog outDialog;
	private TextView show_txt;
	private Button btn_cancel;
	private Button btn_sure;
	private Editor editor;
	private SharedPreferences userPf;

	/*** 下载、升级对话框 **/
	private LoadProjectionDialog loadDialog;
	/**
	 * Looked up again on every checkVerionDialog call because loadDialog may be a newly built
	 * instance.
	 */
	private TextView txt_load;
	private ImageView load_img;

	private static final QTTLog log = new QTTLog(MeFragment.class.getName());

	/**
	 * 退出登录对话框按钮监听
	 * */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both buttons close the confirmation first. On confirm, the logout runs only when the
			// network check passes; otherwise the dialog just closes and nothing else is shown.
			switch (v.getId()) {
			case R.id.btn_sure:
				dismissLoadDialog(Configure.IN_TYPE);
				if (ProjectorUtil.isNetConnect(getActivity(), 3000)) {
					LoginControlUtil.loginOut(getActivity(), userService);
				}
				break;
			case R.id.btn_cancel:
				dismissLoadDialog(Configure.IN_TYPE);
				break;
			default:
				break;
			}

		}
	};
	// 升级处理界面弹出的--- 更新主线程
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Runs on the main thread after onClick has shown the loading dialog.
			// AutoUpdateversion reports whether an update was found, and the loading dialog closes
			// in either case. Only a false result shows the up-to-date tip inside success_tips.
			case VERSION_UPDATE:
				boolean isupdate = VersionUpdateUtil.AutoUpdateversion(
						getActivity(), userService);
				dismissLoadDialog(Configure.ON_TYPE);
				if (!isupdate) {// 提示已经是最新的版本
					ToastCommom.makeText(
							getActivity(),
							success_tips,
							getResources().getString(
									R.string.version_newest), 1000, true)
							.show();
				}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_me, container, false);
		findview(view);
		userPf = getActivity().getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);
		// This fragment registers as both the user and the HTTP listener, so onUserError and
		// onHttpError receive this service's callbacks.
		userService = new UserServiceImpl();
		userService.addUserServiceListener(this);
		userService.addHttpServiceLitener(this);
		// Static registration: the update service calls back onUpdateVersionEX and
		// onCompleteUpdate on this fragment.
		UpdateVersionServer.addUpdateVersionListener(this);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Registers null in place of this fragment so the static service no longer holds it after
		// destruction.
		UpdateVersionServer.addUpdateVersionListener(null);
	}

	private void findview(View view) {
		my_data = (LinearLayout) view.findViewById(R.id.my_data);
		my_level = (LinearLayout) view.findViewById(R.id.my_level);
		use_help = (LinearLayout) view.findViewById(R.id.use_help);
		use_feedback = (LinearLayout) view.findViewById(R.id.use_feedback);
		version_update = (LinearLayout) view
				.findViewById(R.id.version_update);
		login_out = (Button) view.findViewById(R.id.login_out);
		projection_manager = (LinearLayout) view
				.findViewById(R.id.projection_manager);
		version = (TextView) view.findViewById(R.id.txt_versionNum);
		success_tips = (LinearLayout) view.findViewById(R.id.success_tips);
		my_data.setOnClickListener(this);
		my_level.setOnClickListener(this);
		use_help.setOnClickListener(this);
		use_feedback.setOnClickListener(this);
		version_update.setOnClickListener(this);
		login_out.setOnClickListener(this);
		projection_manager.setOnClickListener(this);
		// 设置当前版本号
		if (!ToolUtil.isNull("")) {
			version.setText(Configure.currentVersion + "");
		} else {
			version.setText(Configure.currentVersion);
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		// The intent field is overwritten by each navigation click and is not read anywhere else.
		switch (v.getId()) {
		case R.id.my_data:
			intent = new Intent(getActivity(), MyDataActivity.class);
			startActivity(intent);
			break;
		case R.id.my_level:
			intent = new Intent(getActivity(), MyGradeActivity.class);
			startActivity(intent);
			break;
		case R.id.use_help:
			intent = new Intent(getActivity(), UseHelpActivity.class);
			startActivity(intent);
			break;
		case R.id.use_feedback:
			intent = new Intent(getActivity(), UseFeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.version_update:
			// With no connection nothing happens. Otherwise the loading dialog is shown before the
			// message is queued, so the handler's dismissLoadDialog(ON_TYPE) finds it open.
			if (ProjectorUtil.isNetConnect(getActivity(), 3000)) {
				checkVerionDialog(getActivity());
				mHandler.sendEmptyMessage(VERSION_UPDATE);
			}
			break;
		case R.id.login_out:
			currentCustomDialog();
			break;
		case R.id.projection_manager:
			intent = new Intent(getActivity(), MyProjectManagerActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpError(String error) {
		// Shows the service's error text as a short toast.
		Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onUserError(onUserError error) {
	}

	@Override
	public void onUpdateVersionEX() {
		// Uses VersionUpdateUtil's own dialog helpers, not this fragment's loadDialog or
		// outDialog.
		log.I("更新异常---");
		// 提示：更新失败
		VersionUpdateUtil.currentCustomDialog(getActivity(), Configure.IN_TYPE);
	}

	@Override
	public void onCompleteUpdate() {
		log.I("更新完成---");
		VersionUpdateUtil.dismissLoadDialog(Configure.IN_TYPE);
	}

	/***
	 * 提示：确认退出登录
	 */
	private void currentCustomDialog() {
		// Reuses a dialog still held from an earlier call; otherwise builds a new one.
		if (outDialog == null) {
			outDialog = new SimpleDialog(getActivity(), R.style.MyDialog);
		}
		// A failure in show() is only printed, and the lookups and button setup below still run.
		try {
			outDialog.setCanceledOnTouchOutside(false);
			outDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Text and listeners are applied on every call, so a reused dialog gets the same content
		// and handlers.
		show_txt = (TextView) outDialog.findViewById(R.id.show_txt);
		btn_cancel = (Button) outDialog.findViewById(R.id.btn_cancel);
		btn_sure = (Button) outDialog.findViewById(R.id.btn_sure);
		show_txt
				.setText(getResources().getString(R.string.logo));
		btn_sure.setText(getResources()
				.getString(R.string.dialog_sure));
		btn_cancel.setOnClickListener(listener);
		btn_sure.setOnClickListener(listener);

	}

	/**
	 * 加载升级对话框
	 */
	@SuppressLint("InflateParams")
	private void checkVerionDialog(Context context) {

		// Reused until dismissLoadDialog(ON_TYPE) nulls it.
		if (loadDialog == null) {
			loadDialog =  new LoadProjectionDialog(context,  R.style.MyDialog);
		}
		try {
			loadDialog.setCanceledOnTouchOutside(false);
			loadDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		txt_load = (TextView) loadDialog
				.findViewById(R.id.txt_load);
		load_img = (ImageView) loadDialog
				.findViewById(R.id.load_img);
		// Starts the image's loading animation each time the dialog is shown.
		ToolUtil.startLoadImage(load_img);
		txt_load.setText(getResources().getString(R.string.loading));
	}

	/**
	 * 关闭对话框：0 为升级加载对话框，1 为退出登录对话框
	 * @param type
	 */
	final void dismissLoadDialog(int type) {
		// Dismisses the chosen dialog and nulls it so the next show builds a fresh one. Any type
		// other than ON_TYPE or IN_TYPE, or a dialog that is already null, does nothing.
		switch (type) {
		case Configure.ON_TYPE:
			if (loadDialog != null && (loadDialog != null || loadDialog.isShowing())) {
				loadDialog.dismiss();
				loadDialog = null;
			}
			break;
		case Configure.IN_TYPE:
			if (outDialog != null && (outDialog != null || outDialog.isShowing())) {
				outDialog.dismiss();
				outDialog = null;
			}
			break;
		default:
			break;
		}
	}

}
