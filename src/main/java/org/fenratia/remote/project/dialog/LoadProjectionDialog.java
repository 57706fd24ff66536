package org.fenratia.remote.project.dialog;

import android.app.Dialog;
import android.content.Context;

import org.fenratia.remote.project.R;

/**
 * 加载对话框: 转动的图片与一行提示, 开启投影时还有投影信息表
 */
public class LoadProjectionDialog extends Dialog {

	public LoadProjectionDialog(Context context, int theme) {
		super(context, theme);
		this.setContentView(R.layout.load_dialog);
	}
}
