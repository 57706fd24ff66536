package org.fenratia.remote.project.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for one inflated row view, kept in the view's tag so the lookups run only once.
 */
class ShareAdapter$ViewHolder {
    ImageView shareIcon; //显示的图片
    TextView shareTitle; //显示的标题
    final ShareAdapter adapter;
    ShareAdapter$ViewHolder(ShareAdapter adapter) {
        this.adapter=adapter;
    }
}
