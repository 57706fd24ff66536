/*
 * A themed dialog that only sets enter_meeting_load as its content view and adds no behaviour of
 * its own.
 */
package org.fenratia.remote.project.dialog;

import android.app.Dialog;
import android.content.Context;

import org.fenratia.remote.project.R;

/**
 * 进入投影时的加载框: 转动的图标, 提示文字, 以及投影名称与拥有者的信息表(由调用方填写与显示)
 */
public class LoadProjectionDialog extends Dialog {

	public LoadProjectionDialog(Context context, int theme) {
		super(context, theme);
		this.setContentView(R.layout.enter_meeting_load);
	}
}
