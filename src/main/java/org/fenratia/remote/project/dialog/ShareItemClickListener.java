/*
 * Item-click handler for the share grid of a SharePicDialog. It looks up the clicked entry in the
 * dialog's adapter and shares the dialog's bitmap at the dialog's share size, using the entry's
 * value as the share type. It then dismisses the popup and drops its reference, so a later click
 * shares without dismissing again.
 */
package org.fenratia.remote.project.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import org.fenratia.remote.project.entry.SpinnerEntry;

/**
 * 点击分享
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {
    private PopupWindow pop;
    private final SharePicDialog dialog;

    public ShareItemClickListener(SharePicDialog dialog, PopupWindow pop) {
        this.dialog = dialog;
        this.pop = pop;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SharePicDialog.log.E("onItemClick...............");
        SpinnerEntry entry = dialog.adapter.getEntry(position);
        dialog.share(entry.getValue(), dialog.mBitmap, dialog.shareWidth, dialog.shareHeight);
        if (this.pop != null) {
            if (this.pop != null || this.pop.isShowing()) {
                this.pop.dismiss();
            }
            this.pop = null;
        }
    }
}
