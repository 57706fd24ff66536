/*
 * Checks the server for a newer app version and runs the update dialogs. AutoUpdateversion stores
 * the forced-update flag and the download URL in static state, then shows a prompt. That prompt's
 * confirm button, wired in showDialog, starts UpdateVersionServer, and a forced update then shows
 * a waiting dialog that cannot be cancelled. Two static slots hold at most one prompt dialog and
 * one loading dialog. showDialog dismisses whatever is in the slot before filling it, and
 * dismissLoadDialog empties it. currentCustomDialog uses the same path to offer a retry after a
 * download fails.
 */
package org.fenratia.remote.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.dialog.SimpleDialog;
import org.fenratia.remote.project.entry.VersionResult;
import org.fenratia.remote.project.service.UpdateVersionServer;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QTTLog;

/**
 * 版本更新: 检查新版本, 提示更新并交给UpdateVersionServer下载; 下载失败时提示重试
 */
public class VersionUpdateUtil {
	private static final QTTLog log = new QTTLog(VersionUpdateUtil.class.getName());

	private static SimpleDialog promptDialog; // IN_TYPE: 更新提示, 下载失败提示
	private static SimpleDialog loadDialog; // ON_TYPE: 强制更新时的下载等待
	/**
	 * Single listener slot; each addAgainLinkListener call replaces the previous listener.
	 */
	private static onAgainLinkListener mListener;
	/**
	 * Set by AutoUpdateversion and read by startDownload, so every download, retries included,
	 * uses the URL from the latest successful check.
	 */
	private static String downloadUrl = "";

	public interface onAgainLinkListener {
		public void onAgainLinkListener();
	}

	public static void addAgainLinkListener(onAgainLinkListener listener) {
		mListener = listener;
	}

	/**
	 * 检查新版本; 有新版本时弹出更新提示并返回true
	 */
	public static boolean AutoUpdateversion(final Activity activity, UserService userService) {
		VersionResult result = userService.versionUpdate(Configure.currentVersion, "android");
		// The flag is raised whether or not the check succeeds, so it records that a check ran,
		// not that an update exists.
		RemoteProjectApplication.isUpdateversion = true;
		// A null result or any non-success code counts as no update; the forced flag is cleared so
		// later dialogs stay cancellable.
		if (result == null || !ProjectorUtil.isRespCodeSuc(result.getHttpResult())) {
			RemoteProjectApplication.isForce = false;
			return false;
		}
		log.I("AutoUpdateversion...新版本:" + result.getVersionNum() + " isForce:" + result.getIsForce());
		// Only the exact string "1" makes the update forced. This must be set before showDialog,
		// which reads it to decide cancelability and whether cancel is shown.
		RemoteProjectApplication.isForce = "1".equals(result.getIsForce());
		downloadUrl = result.getDownloadUrl();
		SimpleDialog dialog = showDialog(activity, Configure.IN_TYPE,
				activity.getString(R.string.new_version) + result.getVersionNum() + "\n" + result.getUpdateLog(),
				activity.getString(R.string.update));
		// showDialog gives cancel no click action, so it is wired here. Cancel closes the prompt
		// and, while a conference link is pending, lets the listener carry on joining.
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissLoadDialog(Configure.IN_TYPE);
				if (RemoteProjectApplication.linkStatus && mListener != null) {
					// 取消更新，继续链接入会
					mListener.onAgainLinkListener();
				}
			}
		});
		return true;
	}

	/**
	 * 下载失败提示, 可重试
	 */
	public static void currentCustomDialog(final Activity activity, int type) {
		if (activity == null) {
			return;
		}
		// With a retry label the confirm button is visible, and its handler in showDialog restarts
		// the download with the stored URL; the dialog goes into the slot chosen by type.
		SimpleDialog dialog = showDialog(activity, type, activity.getString(R.string.download_failer),
				activity.getString(R.string.retry_txt));
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissLoadDialog(Configure.IN_TYPE);
			}
		});
	}

	public static void dismissLoadDialog(int type) {
		// Any type other than IN_TYPE maps to the loading slot.
		SimpleDialog dialog = type == Configure.IN_TYPE ? promptDialog : loadDialog;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The slot is cleared even when its dialog was already hidden, so the next showDialog
		// starts from an empty slot.
		if (type == Configure.IN_TYPE) {
			promptDialog = null;
		} else {
			loadDialog = null;
		}
	}

	private static void startDownload(Activity activity) {
		// The service gets the URL under the extra key "version_url".
		activity.startService(new Intent(activity, UpdateVersionServer.class).putExtra("version_url", downloadUrl));
		if (RemoteProjectApplication.isForce) {
			// 强制更新: 下载完成前不能继续使用
			SimpleDialog dialog = showDialog(activity, Configure.ON_TYPE,
					activity.getString(R.string.loading_version), null);
			dialog.setCancelable(false);
		}
	}

	/**
	 * 提示框; 有确定按钮时, 确定即下载新版本
	 */
	private static SimpleDialog showDialog(final Activity activity, int type, String msg, String sure) {
		// Closing the slot's current dialog first keeps at most one dialog per slot on screen.
		dismissLoadDialog(type);
		SimpleDialog dialog = new SimpleDialog(activity, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		// 强制更新时不能取消
		dialog.setCancelable(!RemoteProjectApplication.isForce);
		((TextView) dialog.findViewById(R.id.show_txt)).setText(msg);
		Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		// A null confirm label hides both buttons, which is how the loading dialog shows only its
		// message. A forced update also hides cancel, leaving download as the only way forward.
		btn_sure.setVisibility(sure == null ? View.GONE : View.VISIBLE);
		btn_sure.setText(sure == null ? "" : sure);
		btn_cancel.setVisibility(sure == null || RemoteProjectApplication.isForce ? View.GONE : View.VISIBLE);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm closes the prompt slot before startDownload, which for a forced update
				// then fills the loading slot.
				dismissLoadDialog(Configure.IN_TYPE);
				startDownload(activity);
			}
		});
		if (type == Configure.IN_TYPE) {
			promptDialog = dialog;
		} else {
			loadDialog = dialog;
		}
		dialog.show();
		return dialog;
	}
}
