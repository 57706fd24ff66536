/*
 * Two static helpers. detectOpenGLES20 reads the device configuration and reports whether its
 * required GL ES version is at least 2.0, so any higher version also passes. The dialog helper
 * tells the user that support is missing and finishes the activity on OK.
 */
package org.fenratia.remote.project.yuv.display.demo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ConfigurationInfo;

/**
 * 检查设备是否支持 OpenGL ES 2.0
 */
public class GLES20Support {

	public static boolean detectOpenGLES20(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
		return info != null && info.reqGlEsVersion >= 0x20000;
	}

	/** 提示不支持并关闭界面 */
	public static void getNoSupportGLES20Dialog(final Activity activity) {
		// The dialog cannot be cancelled, so the OK button, which finishes the activity, is the
		// only way to leave it.
		new AlertDialog.Builder(activity)
				.setMessage("设备不支持OpenGL ES 2.0, 无法显示共享画面")
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}
}
