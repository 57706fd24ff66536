package org.fenratia.remote.project.broadcast;

/**
 * Callback for phone and alarm events; the IDs are read from the stored preferences when the event
 * arrives.
 */
public interface DataChangeReceiver$onCallPhoneListener {
        public void onAlarmStateListener(boolean isAlarm,int termid,long confid);
        public void onCallStateIdleListener(int termid,long confid);
        public void onCallStateOffhookListener(int termid,long confid);
        public void onCallStateRingingListener(int termid);
}
