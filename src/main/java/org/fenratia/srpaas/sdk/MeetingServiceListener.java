package org.fenratia.srpaas.sdk;

import java.util.ArrayList;
import java.util.List;

import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.entry.VoiceActiveInfo;

/**
 * The meeting engine's callbacks. Every call arrives on the main looper, posted after the request
 * that caused it has returned. In every callback that has one, the int after confId is the
 * receiving terminal's own term id ("self").
 */
public interface MeetingServiceListener {

    /** A start or join succeeded (info holds the conference number and subject); null: it failed. */
    void OnMeetPort(MeetingInfo info);

    /** After OnMeetPort: the conference's terminals, self included; duoTermId is the sharer or 0. */
    void onRspConfTermList(long confId, int selfTermId, int masterTermId, int duoTermId,
                           List<TermInfo> termList);

    /**
     * Another terminal joined the conference.
     */
    void onNewTermJoinCallBack(long confId, int selfTermId, TermInfo newTerm);

    /** leftTermId == selfTermId: this terminal was put out (reason ProjectError.LEAVE texts). */
    void onTermLeaveCallBack(long confId, int selfTermId, String reason, int leftTermId);

    /** Answer to leaveMeetingWithCmd; reason "" when the leave went normally. */
    void OnExitConfCallBack(String reason);

    /** Answer to requestStartSendDualVideo (or to a take-over request): ok, and the sharer's id. */
    void onRspSendDualVideoCallBack(boolean ok, long confId, int termId, String failReason);

    /** To the current sharer: reqTermId asks to take the share over (answer resposeSendDualVideoProxy). */
    void onReqDualVideoProxyCallBack(long confId, int selfTermId, int reqTermId);

    void OnRecvDualVideoOpenCallBack(long confId, int selfTermId, int sharerTermId);

    /** The share of sharerTermId ended. */
    void OnRecvDualVideoCloseCallBack(long confId, int sharerTermId);

    /** The master ended the conference; this terminal is no longer in it. */
    void onChairEndConfCallBack(long confId, int selfTermId, int enderTermId, String enderName);

    void onMasterTransferCallBack(long confId, int selfTermId, int newMasterTermId);

    /** stateClass/subClass are SRState values (1 conference, 2 participant, 3 audio device). */
    void SREngineRunningStatusNotifyCallBack(long confId, int selfTermId, int statusTermId,
                                             int stateClass, int subClass);

    /** A decoded frame of sharerTermId: I420 planes, y width*height, u and v (width/2)*(height/2). */
    void onRenderCallBackCallBack(int sharerTermId, int videoType, byte[] y, byte[] u, byte[] v,
                                  int width, int height);

    void onActiveVoiceCallBack(ArrayList<VoiceActiveInfo> voices);

    void onTermAudioRecUnOrMuteCallBack(long confId, int selfTermId, int termId, boolean muted);

    void onMuteAudioAllTermNotifyCallBack(long confId, int result, boolean muted);

    /** The connection to the meeting server broke (1). */
    void OnStackConnErrorCallBack(int errno);

    /**
     * Engine-side errors. MeetingServiceImpl sends eMeetingError_InitMcuFailer here when a start
     * or join comes without a terminal, followed by OnMeetPort(null).
     */
    void onMeetingError(SRPaas.eMeetingError error);

    /**
     * HTTP-side errors. A listener must implement both overloads.
     */
    void onMeetingError(SRPaas.eHttpError error);
}
