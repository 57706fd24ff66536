/*
 * Reacts to connectivity broadcasts by checking whether the active network is connected. It then
 * tells the registered onNetWorkListener, updates the shared flags in Configure.NET and
 * RemoteProjectApplication, and notifies the native engine of a network change during a
 * projection. Finally it re-broadcasts the result as a sticky "net_state" intent. Broadcasts that
 * arrive within 100 ms of the last one this instance handled are dropped.
 */
package org.fenratia.remote.project.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.constant.NetType;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.ToolUtil;
import org.fenratia.srpaas.jni.JniNative;

public class NetStateReceiver extends BroadcastReceiver {
    /**
     * Time in milliseconds when this instance last handled a broadcast. It starts at zero, so the
     * first broadcast always passes the 100 ms gate.
     */
    long duringTime=0;
    private static final QTTLog log = new QTTLog(
            NetStateReceiver.class.getName());

    private static NetStateReceiver.onNetWorkListener mListener;

    public NetStateReceiver() {
    }
    private SharedPreferences userPf = null;

    public static void addNetWorkListener(NetStateReceiver.onNetWorkListener listener) {
        mListener = listener;
    }

    private void onNetWorkListener(boolean isConnected) {
        if (mListener != null) {
            mListener.onNetWorkListener(isConnected);
        }
    }

    /**
     * 根据当前网络类型更新WiFi/移动网络的连接状态
     */
    private void getWifiInfo(Context context, boolean ConnectState) {
        try {
            int type = ToolUtil.getNetType(context);
            // Any type other than WiFi counts as mobile, and the flag for the other kind is always
            // cleared, so at most one of the two ends up true. An exception leaves all flags as
            // they were.
            if (type != NetType.TYPE.NETWORK_TYPE_WIFI.getValue()) {
                Configure.NET.isConnected_MOBILE = ConnectState;
                Configure.NET.isConnected_wifi = false;
            } else {
                Configure.NET.isConnected_wifi = ConnectState;
                RemoteProjectApplication.isNetMobile = false;
                Configure.NET.isConnected_MOBILE = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (userPf == null) {
            userPf = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        boolean isConnected = false;
        if (ni != null && ni.isConnected()) {
            isConnected = true;
        }

        // duringTime is stamped only at the end of a handled broadcast. For example, a broadcast
        // 60 ms after the last handled one is skipped, while one 150 ms after it is processed.
        if((System.currentTimeMillis()-duringTime)>100) {

            if (mListener != null) {
                onNetWorkListener(isConnected);
            }
            getWifiInfo(context, isConnected);


            // Configure.NET.isConnected is updated only further down, so this log shows the
            // previous value.
            log.E("NetStateReceiver............isConnected......." + isConnected
                    + " Configure.NET.isConnected:" + Configure.NET.isConnected + " 是否投影中:" + RemoteProjectApplication.isRemoteProjectoring);

            if (isConnected && RemoteProjectApplication.isRemoteProjectoring) {
                log.E("NetStateReceiver........切换网络...........");
                // The native engine is told only when the device is connected, a projection is
                // running and the SDK is initialised. A disconnect is never forwarded to it.
                if (ProjectorUtil.isInitSdk()) {
                    JniNative.SREngineNetworkChanged();
                }
            }
            Configure.NET.isConnected = isConnected;
            Intent stateIntent = new Intent("net_state");
            stateIntent.putExtra("net_state", isConnected);
            // Sticky, so receivers registered later still get the last net_state value as soon as
            // they register.
            context.sendStickyBroadcast(stateIntent);
            log.E("NetStateReceiver----stateIntent====" + isConnected
                    + "....isConnected:" + Configure.NET.isConnected);

            duringTime=System.currentTimeMillis();
        }
}

    public static interface onNetWorkListener {
        public void onNetWorkListener(boolean isConnected);
    }
}
