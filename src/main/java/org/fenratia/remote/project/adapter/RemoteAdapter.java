/*
 * Lists History entries one row per entry, showing each entry's getPaaSConfID and getScreenName
 * values. The view icon is visible only when both values are present. Rows are recycled through
 * the holder kept in the view's tag.
 */
package org.fenratia.remote.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.entry.History;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.ToolUtil;

/**
 * @Name： RemoteAdapter.java
 * @Description: 远程操作-远程操作预约历史记录-适配器（RemoteAdapter）
 */
public class RemoteAdapter extends BaseAdapter {
    private final static QTTLog log = new QTTLog(
            RemoteAdapter.class.getName());

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor argument; getCount treats null as empty.
     */
    private List historyList = new ArrayList();

    /**
     *
     * @param mContext
     * @param historyList
     */
    public RemoteAdapter(Context mContext, List historyList) {
        super();
        this.mContext = mContext;
        this.historyList = historyList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return historyList == null ? 0 : historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row's views are found once when it is inflated and are reused from the tag afterwards.
        RemoteAdapterViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_remote_item, null);
            holder = new RemoteAdapterViewHolder(this);
            holder.remote_id = (TextView)convertView.findViewById(R.id.remote_id);
            holder.remote_name = (TextView)convertView.findViewById(R.id.remote_name);
            holder.view = (ImageView)convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (RemoteAdapterViewHolder) convertView.getTag();
        }
        History history = (History)historyList.get(position);
        // A null entry leaves the row as it was, so a recycled row can still show an earlier
        // entry's texts.
        if(history != null){
            String remoteId = history.getPaaSConfID();
            String remoteName = history.getScreenName();
            // Example: id "123" with a name that ToolUtil.isNull flags hides the icon, shows "123"
            // and clears the name. The icon is set on every bind, so an icon hidden on a recycled
            // row shows again once both fields are present.
            if(ToolUtil.isNull(remoteId) || ToolUtil.isNull(remoteName)){
                holder.view.setVisibility(View.GONE);
            }else{
                holder.view.setVisibility(View.VISIBLE);
            }
            // An empty field clears the text a recycled row may still show.
            if(!ToolUtil.isNull(remoteId)){
                holder.remote_id.setText(remoteId);
            }else{
                holder.remote_id.setText("");
            }
            if(!ToolUtil.isNull(remoteName)){
                holder.remote_name.setText(remoteName);
            }else{
                holder.remote_name.setText("");
            }
        }
        return convertView;
    }
}
