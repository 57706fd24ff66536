/*
 * Shows the share-achievement layout as a dialog sized from the display: three quarters of the
 * width plus 50 px, and two thirds of the height.
 */
package org.fenratia.remote.project.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import org.fenratia.remote.project.R;

public class ShareAchievementDailog extends Dialog {

	public ShareAchievementDailog(Context context, int theme) {
		super(context, theme);
		this.setContentView(R.layout.activity_share_achievement);
		Window window = this.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		int screenWidth = getWidth(context);
		int screenHeight = getHeight(context);
		// A 1080 x 1920 screen gives 3*1080/4 + 50 = 860 px wide and 2*1920/3 = 1280 px tall.
		layoutParams.width = (50 + 3 * screenWidth / 4);
		layoutParams.height = (2 * screenHeight / 3);
		window.setAttributes(layoutParams);
	}

	private int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	private int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
