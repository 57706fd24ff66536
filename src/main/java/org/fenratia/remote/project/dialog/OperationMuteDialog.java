/*
 * Shows the mute-operation layout as a dialog one third of the screen wide, anchored to the
 * bottom-right corner. It sits 25 px in from the right edge and half of the caller's height
 * argument above the bottom.
 */
package org.fenratia.remote.project.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.util.QTTLog;

public class OperationMuteDialog extends Dialog {

    private final static QTTLog log = new QTTLog(OperationMuteDialog.class.getName());


    private int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public OperationMuteDialog(Context context, int theme, int height, int width) {
        super(context, theme);
        this.setContentView(R.layout.activity_operation_mute_main);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int screenWidth = getWidth(context);
        layoutParams.width = screenWidth * 1 / 3;

            layoutParams.x = 25;
            // With bottom-right gravity, x and y are offsets inward from the right and bottom
            // edges, so a height of 400 lifts the dialog 200 px.
            layoutParams.y = height/2;
            window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

        window.setAttributes(layoutParams);
    }
}
