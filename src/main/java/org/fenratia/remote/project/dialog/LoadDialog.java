/*
 * A themed loading dialog that inflates load_dialog, puts the given text on its label and starts
 * its image turning through ToolUtil.startLoadImage.
 */
package org.fenratia.remote.project.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.util.ToolUtil;

/**
 * 加载框: 转动的图标和一行提示文字
 */
public class LoadDialog extends Dialog {

	public LoadDialog(Context context, int theme, String text) {
		super(context, theme);
		this.setContentView(R.layout.load_dialog);
		((TextView) findViewById(R.id.txt_load)).setText(text);
		ToolUtil.startLoadImage((ImageView) findViewById(R.id.load_img));
	}
}
