/*
 * Holds one RemoteAdapter row's two text views and icon view, filled once when the row is inflated
 * and reused through the row's tag.
 */
package org.fenratia.remote.project.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 *@Name： RemoteAdapterViewHolder.java
 *@Description: 远程操作-远程操作预约历史记录-适配内部类（RemoteAdapterViewHolder）
 */
class RemoteAdapterViewHolder {
    final RemoteAdapter adapter;

    // ListView中每一项中包含的控件
    TextView remote_id;
    TextView remote_name;
    ImageView view;

    RemoteAdapterViewHolder(RemoteAdapter adapter) {
        this.adapter = adapter;
    }
}
