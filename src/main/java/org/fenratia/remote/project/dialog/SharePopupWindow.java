/*
 * Shows the local share layout as a centred dialog 200 px narrower than the screen, leaving the
 * window's height unchanged.
 */
package org.fenratia.remote.project.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import org.fenratia.remote.project.R;

@SuppressLint("NewApi") public class SharePopupWindow extends Dialog {

    @SuppressLint("NewApi")
    public SharePopupWindow(Context context, int theme) {
        super(context, theme);
        this.setContentView(R.layout.activity_share_local_wx_popu_main);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int screenWidth = getWidth(context);
        // A 1080 px wide screen gives 880 px, which leaves 100 px on each side once the dialog is
        // centred.
        layoutParams.width = (-200 + screenWidth);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
    }

    private int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
