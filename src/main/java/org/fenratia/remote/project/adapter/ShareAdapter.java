/*
 * Builds the list of share targets for a spinner-style list, keeping only targets whose app
 * packages are installed, and binds each one to an item_share row. The constructor fills
 * spinner_list once through initTitle and isCheckApp, and each check goes through isInstalled.
 * After that, getCount, getItem, getEntry and getView only read the list by position, so its
 * contents never change after construction. getView recycles rows through a ViewHolder stored as
 * the row's tag.
 */
package org.fenratia.remote.project.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.entry.SpinnerEntry;
import org.fenratia.remote.project.util.QTTLog;

public class ShareAdapter extends BaseAdapter {
    private static final QTTLog log = new QTTLog(ShareAdapter.class.getName());

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Raw list of SpinnerEntry items, filled only in the constructor. Its order is the order of
     * the checks in isCheckApp, and positions used by the other methods index into it.
     */
    List spinner_list = null;
    private boolean isNote;
    /**
     * Scratch result of the latest isInstalled call, overwritten by each check.
     */
    private boolean isExist = false;
    public ShareAdapter(Context context,boolean isNote) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.isNote = isNote;
        initTitle();
    }

    private void initTitle() {
        spinner_list = new ArrayList();
        // 初始化Spinner源数据，按已安装的应用添加分享项
        isCheckApp();

    }


    /**
     * 判断是否安装第三方应用
     */

    private void isCheckApp(){
        //判断是否安装了微信
        isExist = isInstalled(mContext, Configure.SHARE_TAG.WEIXINPACKAGENAME);
        // Both entries for this package, TAG0 and TAG1, are added together. If every check passes
        // and isNote is true, the list reads TAG0, TAG1, TAG3, TAG5. If only QQPACKAGENAME is
        // installed, position 0 holds TAG3.
        if(isExist){
            spinner_list.add(new SpinnerEntry(mContext.getResources().getString(R.string.share_weinxin_pop), Configure.SHARE_TAG.TAG0, R.drawable.share_weixin_icon));
            spinner_list.add(new SpinnerEntry(mContext.getResources().getString(R.string.share_weinxin_circle_pop), Configure.SHARE_TAG.TAG1,R.drawable.share_weixin_friened_icon));
        }

        //判断是否安装了QQ
        isExist = isInstalled(mContext,Configure.SHARE_TAG.QQPACKAGENAME);
        if(isExist){
            spinner_list.add(new SpinnerEntry(mContext.getResources().getString(R.string.share_qq_pop), Configure.SHARE_TAG.TAG3, R.drawable.share_qq_icon));
        }

        //备忘录
        if(isNote){
            //判断是否安装了SMS
            isExist = isInstalled(mContext,Configure.SHARE_TAG.SMSPACKAGENAME);
            // The fallback package is tried only when SMSPACKAGENAME is missing, so at most one
            // TAG5 entry is added, with the same title and icon either way.
            if(isExist){
                spinner_list.add(new SpinnerEntry(mContext.getResources().getString(R.string.share_sms_pop), Configure.SHARE_TAG.TAG5, R.drawable.share_sms_icon));
            } else {
                //判断是否安装了HUIWEISMSPACKAGENAME
                isExist = isInstalled(mContext,Configure.SHARE_TAG.HUIWEISMSPACKAGENAME);
                if(isExist){
                    spinner_list.add(new SpinnerEntry(mContext.getResources().getString(R.string.share_sms_pop), Configure.SHARE_TAG.TAG5, R.drawable.share_sms_icon));
                }
            }
        }

    }



    /**
     * Reports installation by asking PackageManager for the package info. A NameNotFoundException
     * means not installed, and the returned info itself is discarded.
     */
    public static boolean isInstalled(Context ctx, String packageName) {
        try {
            ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            //如果不存在就会报这个异常，你只需要捕捉这个异常
            return false;
        }
        return true;
    }

    @Override
    public int getCount() {
        return spinner_list.size();
    }

    @Override
    public Object getItem(int position) {
        return spinner_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, since entries carry no id of their own here.
        return position;
    }

    public SpinnerEntry getEntry(int position) {
        // Returns null only for an empty list. A position past the end of a non-empty list still
        // reaches get and throws.
        if (spinner_list != null && spinner_list.size() > 0) {
             return (SpinnerEntry) spinner_list.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareAdapter.ViewHolder cache = null;
        // A new row is inflated without a parent, and its views are cached in a ViewHolder set as
        // its tag. A recycled row reuses that tag, so both icon and title are rebound on every
        // call.
        if (null == convertView) {
            convertView = inflater
                    .inflate(R.layout.item_share, null);
            cache = new ShareAdapter.ViewHolder(this);
            cache.shareIcon = (ImageView) convertView
                    .findViewById(R.id.share_item_icon);
            cache.shareTitle = (TextView) convertView
                    .findViewById(R.id.share_item_title);
            convertView.setTag(cache);
        } else {
            cache = (ShareAdapter.ViewHolder) convertView.getTag();
        }
        cache.shareIcon.setImageResource(((SpinnerEntry) spinner_list
                .get(position)).getImageView());
        cache.shareTitle.setText(((SpinnerEntry) spinner_list
                .get(position)).getTitle());
        return convertView;
    }

    static class ViewHolder {
        ImageView shareIcon; //显示的图片
        TextView shareTitle; //显示的标题
        final ShareAdapter adapter;
        ViewHolder(ShareAdapter adapter) {
            this.adapter=adapter;
        }
    }
}
