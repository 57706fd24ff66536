/*
 * Shows the head-image layout as a dialog two thirds of the screen wide plus 80 px, with its
 * height wrapping the content.
 */
package org.fenratia.remote.project.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import org.fenratia.remote.project.R;

public class ShowHeadimgDialog extends Dialog {

	public ShowHeadimgDialog(Context context, int theme) {
		super(context, theme);
		this.setContentView(R.layout.activity_show_headimg);
		Window window = this.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		int screenWidth = getWidth(context);
		// A 1080 px wide screen gives 2*1080/3 + 80 = 800 px.
		layoutParams.width = (80 + 2 * screenWidth / 3);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
	}

	private int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
