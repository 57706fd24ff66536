/*
 * Listens for time-tick, phone-state and clock-alarm broadcasts and forwards call and alarm
 * changes to a single registered onCallPhoneListener. For phone-state and alarm actions, onReceive
 * reads the current termid and confid from the "SharedPreferences" file through MeetListenerUtil.
 * It then passes them to the matching private wrapper, which calls the listener only when one is
 * set. The listener and the preferences handle are static, so every instance of the receiver
 * shares them. Time ticks only scan running services and log whether one from this package is
 * found.
 */
package org.fenratia.remote.project.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.List;

import org.fenratia.remote.project.ui.MeetListenerUtil;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.project.util.QTTLog;

/**
 * 手机广播
 */
public class DataChangeReceiver extends BroadcastReceiver {

    private static final QTTLog log = new QTTLog(
            "org.fenratia.remote.project.DataChangeReceiver");

    /**
     * Loaded lazily on the first phone-state or alarm broadcast, then reused by every later
     * broadcast on any instance.
     */
    private static SharedPreferences userPf;
    boolean isServiceRunning = false;

    /**
     * Single listener slot. addCallPhoneListener replaces any earlier listener, and passing null
     * stops all forwarding.
     */
    private static DataChangeReceiver.onCallPhoneListener mListener;

    public DataChangeReceiver() {
    }

    public static void addCallPhoneListener(DataChangeReceiver.onCallPhoneListener listener) {
        mListener = listener;
    }

    /**
     * isAlarm is true for the alert actions and false for the done or killed actions handled in
     * onReceive.
     */
    private void onAlarmStateListener(boolean isAlarm,int termid,long confid) {
        if (mListener != null) {
            mListener.onAlarmStateListener(isAlarm, termid,confid);
        }
    }

    private void onCallStateIdleListener(int termid,long confid) {
        if (mListener != null) {
            mListener.onCallStateIdleListener(termid,confid);
        }
    }

    private void onCallStateOffhookListener(int termid,long confid) {
        if (mListener != null) {
            mListener.onCallStateOffhookListener(termid,confid);
        }
    }

    /**
     * Ringing passes only the termid. The confid is read in onReceive but not forwarded by this
     * path.
     */
    private void onCallStateRingingListener(int termid) {
        if (mListener != null) {
            mListener.onCallStateRingingListener(termid);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action checks are separate if statements rather than else-if, but each compares
        // against distinct strings, so at most one block acts on a given broadcast.
        if (action!=null){
            if (action.equals("android.intent.action.TIME_TICK")) {
                // isServiceRunning is found again on each tick.
                isServiceRunning = false;
                ActivityManager myManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningServiceInfo> runningService =
                        myManager.getRunningServices(Integer.MAX_VALUE);
                // Matching is by substring, so any running service whose class name contains the
                // package prefix sets the flag. The result is only logged.
                for (int i = 0 ; i <runningService.size();i++){
                    if(runningService.get(i).service.getClassName().toString().indexOf("org.fenratia.remote.project")>-1){
                        //是否存在某程序
                        log.E("org.fenratia.remote.project。。。进程在呢..."+ runningService.get(i).service.getClassName().toString());
                        isServiceRunning = true;
                    }
                }
                if(!isServiceRunning){
                    log.E("org.fenratia.remote.project。。。准备重新启动server");
                }
            }
            if (action.equals("android.intent.action.PHONE_STATE")) {
                /** 呼叫状态 */
                if (!RemoteProjectApplication.isRemoteProjectoring){
                    return;
                }
                int CURRENT_TERMID ;
                if (userPf == null) {
                    userPf = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
                }
                CURRENT_TERMID = MeetListenerUtil.getCurrentData("current_termid", userPf);
                long CURRENT_CONFID = 0;
                CURRENT_CONFID = MeetListenerUtil.getCurrentDatalong("currentConfid", userPf);
                // 电话管理器
                CURRENT_TERMID = MeetListenerUtil.getCurrentData("current_termid", userPf);
                TelephonyManager tManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // The state is read from TelephonyManager when the broadcast arrives, not from the
                // intent's extras. Any state other than the three handled here is ignored.
                switch (tManager.getCallState()) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        log.I("DataChangeReceiver---挂断");
                        if (mListener != null) {
                            onCallStateIdleListener(CURRENT_TERMID,CURRENT_CONFID);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        log.I("DataChangeReceiver---来电");
                        if (mListener != null) {
                            onCallStateRingingListener(CURRENT_TERMID);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        log.I("DataChangeReceiver---接听");
                        if (mListener != null) {
                            onCallStateOffhookListener(CURRENT_TERMID,CURRENT_CONFID);
                        }
                        break;
                }// end switch
            }// end if
            // Alert actions from several clock apps all map to the same alert callback with
            // isAlarm true. Unlike phone-state, these are forwarded whether or not a projection is
            // running.
            if (action.equals("com.android.deskclock.ALARM_ALERT")
                    || action.equals("com.android.alarmclock.ALARM_ALERT")
                    || action.equals("com.lge.clock.alarmclock.ALARM_ALERT")
                    || action
                    .equals("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT")
                    || action.equals("com.sonyericsson.alarm.ALARM_ALERT")
                    || action.equals("com.htc.android.worldclock.ALARM_ALERT")
                    || action.equals("com.htc.worldclock.ALARM_ALERT")
                    || action.equals("com.htc.android.worldclock.intent.action.ALARM_ALERT")
                    || action.equals("com.lenovomobile.deskclock.ALARM_ALERT")
                    || action.equals("com.lenovo.deskclock.ALARM_ALERT")
                    || action.equals("com.cn.google.AlertClock.ALARM_ALERT")
                    || action.equals("com.oppo.alarmclock.alarmclock.ALARM_ALERT")
                    || action.equals("com.zdworks.android.zdclock.ACTION_ALARM_ALERT"))
            {
                int CURRENT_TERMID ;
                long CURRENT_CONFID = 0;
                if (userPf == null) {
                    userPf = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
                }
                CURRENT_TERMID = MeetListenerUtil.getCurrentData("current_termid", userPf);
                CURRENT_CONFID = MeetListenerUtil.getCurrentDatalong("currentConfid", userPf);
                log.I("DataChangeReceiver---闹铃响了。。。");
                if (mListener != null) {
                    onAlarmStateListener(true,CURRENT_TERMID,CURRENT_CONFID);
                }
            }
            // The done actions, plus the two alarm_killed forms, report the alarm as finished with
            // isAlarm false, using the same termid and confid lookup as the alert block.
            if (action.equals("com.android.alarmclock.ALARM_DONE")
                    || action.equals("com.android.deskclock.ALARM_DONE")
                    || action.equals("com.lge.clock.alarmclock.ALARM_DONE")
                    || action
                    .equals("com.samsung.sec.android.clockpackage.alarm.ALARM_DONE")
                    || action.equals("com.sonyericsson.alarm.ALARM_DONE")
                    || action.equals("com.htc.android.worldclock.ALARM_DONE")
                    || action.equals("com.htc.worldclock.ALARM_DONE")
                    || action.equals("com.htc.android.worldclock.intent.action.ALARM_DONE")
                    || action.equals("com.lenovomobile.deskclock.ALARM_DONE")
                    || action.equals("com.lenovo.deskclock.ALARM_DONE")
                    || action.equals("com.cn.google.AlertClock.ALARM_DONE")
                    || action.equals("com.oppo.alarmclock.alarmclock.ALARM_DONE")
                    || action.equals("com.android.alarmclock.alarm_killed")
                    || action.equals("alarm_killed")) {
                int CURRENT_TERMID ;
                long CURRENT_CONFID = 0;
                if (userPf == null) {
                    userPf = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
                }
                CURRENT_TERMID = MeetListenerUtil.getCurrentData("current_termid", userPf);
                CURRENT_CONFID = MeetListenerUtil.getCurrentDatalong("currentConfid", userPf);
                log.I("DataChangeReceiver---闹铃关了哦。。。");
                if (mListener != null) {
                    onAlarmStateListener(false,CURRENT_TERMID,CURRENT_CONFID);
                }
            }
        }
    }

    /**
     * Callbacks are invoked synchronously from onReceive, so their work counts against the
     * receiver's time. termid and confid come straight from the stored preferences, read when the
     * broadcast arrives.
     */
    public static interface onCallPhoneListener {
            public void onAlarmStateListener(boolean isAlarm,int termid,long confid);
            public void onCallStateIdleListener(int termid,long confid);
            public void onCallStateOffhookListener(int termid,long confid);
            public void onCallStateRingingListener(int termid);
    }
}
