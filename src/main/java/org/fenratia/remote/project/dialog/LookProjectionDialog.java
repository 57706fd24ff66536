/*
 * Shows the look-projection layout as a full-width dialog pinned to the top of the window. It sits
 * a quarter of the screen height plus 78 px below the top, and its height wraps the content.
 */
package org.fenratia.remote.project.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.util.QTTLog;

public class LookProjectionDialog extends Dialog {

    private final static QTTLog log = new QTTLog(LookProjectionDialog.class.getName());

    public LookProjectionDialog(Context context, int theme) {
        super(context, theme);
        this.setContentView(R.layout.activity_operation_look_projection);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = getHeigth(context);
        layoutParams.gravity = Gravity.TOP;
        // With Gravity.TOP, y is an offset down from the top edge; a 1920 px tall screen gives
        // 1920/4 + 78 = 558 px.
        layoutParams.y = height/4 + 78;
        window.setAttributes(layoutParams);
    }

    private int getHeigth(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
