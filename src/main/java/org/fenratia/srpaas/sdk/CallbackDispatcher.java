/*
 * Sits between the engine and the app's listeners by implementing both listener interfaces. Each
 * callback captures its arguments in a Runnable posted to the main looper. The listener field is
 * read only when that Runnable runs, so a listener removed before then gets nothing, and one added
 * before then receives the call. Meeting callbacks go through post, while the control error is
 * posted by hand because Call only targets MeetingServiceListener.
 */
package org.fenratia.srpaas.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.entry.VoiceActiveInfo;

/**
 * What the engine calls back into, for one terminal (one SRPaasSDK). The engine may call from any
 * thread, also from inside a request; each callback is posted to the main looper and, when it
 * runs there, handed to the listener registered at that moment (one slot per service; none: the
 * callback is dropped).
 */
final class CallbackDispatcher implements MeetingServiceListener, MeetingControlServiceListener {

    /**
     * Set by the services' add and remove methods and read on the main thread. volatile makes the
     * latest assignment visible there.
     */
    volatile MeetingServiceListener meetingListener;
    volatile MeetingControlServiceListener controlListener;

    /**
     * Holds one meeting-listener invocation with its arguments. Each override below passes a
     * lambda that forwards to the method of the same name.
     */
    private interface Call {
        void to(MeetingServiceListener l);
    }

    private void post(final Call call) {
        // Each call creates a new Handler, but all of them use the main looper. Callbacks
        // therefore reach the listener in the order they were posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Read once into a local, so the null check and the call use the same listener
                // even if the field changes in between.
                MeetingServiceListener l = meetingListener;
                if (l != null) {
                    call.to(l);
                }
            }
        });
    }

    @Override
    public void onMeetingControlError(final int errorCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MeetingControlServiceListener l = controlListener;
                if (l != null) {
                    l.onMeetingControlError(errorCode);
                }
            }
        });
    }

    @Override
    public void OnMeetPort(MeetingInfo info) {
        post(l -> l.OnMeetPort(info));
    }

    @Override
    public void onRspConfTermList(long confId, int selfTermId, int masterTermId, int duoTermId,
                                  List<TermInfo> termList) {
        post(l -> l.onRspConfTermList(confId, selfTermId, masterTermId, duoTermId, termList));
    }

    @Override
    public void onNewTermJoinCallBack(long confId, int selfTermId, TermInfo newTerm) {
        post(l -> l.onNewTermJoinCallBack(confId, selfTermId, newTerm));
    }

    @Override
    public void onTermLeaveCallBack(long confId, int selfTermId, String reason, int leftTermId) {
        post(l -> l.onTermLeaveCallBack(confId, selfTermId, reason, leftTermId));
    }

    @Override
    public void OnExitConfCallBack(String reason) {
        post(l -> l.OnExitConfCallBack(reason));
    }

    @Override
    public void onRspSendDualVideoCallBack(boolean ok, long confId, int termId, String failReason) {
        post(l -> l.onRspSendDualVideoCallBack(ok, confId, termId, failReason));
    }

    @Override
    public void onReqDualVideoProxyCallBack(long confId, int selfTermId, int reqTermId) {
        post(l -> l.onReqDualVideoProxyCallBack(confId, selfTermId, reqTermId));
    }

    @Override
    public void OnRecvDualVideoOpenCallBack(long confId, int selfTermId, int sharerTermId) {
        post(l -> l.OnRecvDualVideoOpenCallBack(confId, selfTermId, sharerTermId));
    }

    @Override
    public void OnRecvDualVideoCloseCallBack(long confId, int sharerTermId) {
        post(l -> l.OnRecvDualVideoCloseCallBack(confId, sharerTermId));
    }

    @Override
    public void onChairEndConfCallBack(long confId, int selfTermId, int enderTermId, String enderName) {
        post(l -> l.onChairEndConfCallBack(confId, selfTermId, enderTermId, enderName));
    }

    @Override
    public void onMasterTransferCallBack(long confId, int selfTermId, int newMasterTermId) {
        post(l -> l.onMasterTransferCallBack(confId, selfTermId, newMasterTermId));
    }

    @Override
    public void SREngineRunningStatusNotifyCallBack(long confId, int selfTermId, int statusTermId,
                                                    int stateClass, int subClass) {
        post(l -> l.SREngineRunningStatusNotifyCallBack(confId, selfTermId, statusTermId,
                stateClass, subClass));
    }

    @Override
    public void onRenderCallBackCallBack(int sharerTermId, int videoType, byte[] y, byte[] u,
                                         byte[] v, int width, int height) {
        // The y, u and v arrays are passed by reference and not copied here. The listener gets the
        // same arrays the engine passed.
        post(l -> l.onRenderCallBackCallBack(sharerTermId, videoType, y, u, v, width, height));
    }

    @Override
    public void onActiveVoiceCallBack(ArrayList<VoiceActiveInfo> voices) {
        post(l -> l.onActiveVoiceCallBack(voices));
    }

    @Override
    public void onTermAudioRecUnOrMuteCallBack(long confId, int selfTermId, int termId, boolean muted) {
        post(l -> l.onTermAudioRecUnOrMuteCallBack(confId, selfTermId, termId, muted));
    }

    @Override
    public void onMuteAudioAllTermNotifyCallBack(long confId, int result, boolean muted) {
        post(l -> l.onMuteAudioAllTermNotifyCallBack(confId, result, muted));
    }

    @Override
    public void OnStackConnErrorCallBack(int errno) {
        post(l -> l.OnStackConnErrorCallBack(errno));
    }

    @Override
    public void onMeetingError(SRPaas.eMeetingError error) {
        post(l -> l.onMeetingError(error));
    }

    @Override
    public void onMeetingError(SRPaas.eHttpError error) {
        // Runs at once on the calling thread, before the listener's posted call runs on the main
        // looper.
        HttpError.onHttpError(error);
        post(l -> l.onMeetingError(error));
    }
}
