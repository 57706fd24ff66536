/*
 * Shows the leave-or-end-meeting layout as a dialog sized from the display: three quarters of the
 * screen width plus 20 px, with its height wrapping the content.
 */
package org.fenratia.remote.project.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import org.fenratia.remote.project.R;

public class LeaveOrEndMeetDialog extends Dialog {

    public LeaveOrEndMeetDialog(Context context, int theme) {
        super(context, theme);
        this.setContentView(R.layout.activity_leave_or_end_meet);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int screenWidth = getWidth(context);
        // Integer arithmetic runs left to right, so 3 * screenWidth is divided by 4 before 20 is
        // added; a 1080 px wide screen gives 810 + 20 = 830 px.
        layoutParams.width = (20 + 3 * screenWidth / 4  );
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
