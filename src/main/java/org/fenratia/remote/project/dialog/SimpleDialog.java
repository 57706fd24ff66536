/*
 * Shows the simple-dialog layout at a width derived from the screen width, with its height
 * wrapping the content; the theme comes from the caller.
 */
package org.fenratia.remote.project.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import org.fenratia.remote.project.R;

public class SimpleDialog extends Dialog {

	public SimpleDialog(Context context, int theme) {
		super(context, theme );
		this.setContentView(R.layout.activity_simple_dialog);
		Window window = this.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		int screenWidth = getWidth(context);
		// Two thirds of the screen width plus 100 px, so a 1080 px wide screen gives 820 px.
		layoutParams.width = (100 + 2 * screenWidth / 3);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
	}

	/**
	 * Reads the current display width in pixels, which follows the orientation at the moment the
	 * dialog is built.
	 */
	private int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
