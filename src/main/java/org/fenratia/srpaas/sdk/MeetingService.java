package org.fenratia.srpaas.sdk;

import java.util.List;

import org.fenratia.srpaas.entry.MeetInfo;
import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.TermInfo;

/**
 * A terminal's meetings. Requests return at once; results come to the listener on the main
 * looper. The int results are 0 on success or a negative code (JniNative.ERR_*).
 */
public interface MeetingService {

    /** One listener per service: a new one replaces the previous one. */
    void addMeetingServiceListener(MeetingServiceListener listener);

    /** Removes the listener if it is still the registered one; a listener added since stays. */
    void removeMeetingServiceListener(MeetingServiceListener listener);

    /** Id of an external audio process to hand in MeetInfo.setThirdAudioId; "" when there is none. */
    String getExtAudioProcessId();

    /** Starts (or, for a known number, enters) a conference as its master. */
    void StartMeeting(MeetInfo info);

    /** Joins a running conference; fails with onMeetingError + OnMeetPort(null). */
    void joinMeeting(MeetInfo info);

    /** Leaves the current conference; eLeaveEndMeeting from the master ends it for all. */
    void leaveMeetingWithCmd(MeetingInfo info, SRPaas.eLeaveMeetingCmd cmd);

    /** Opens (videoType 4) or closes (5) the desktop stream of each listed terminal. */
    int requestSelectRemoteVideo(List<TermInfo> terms);

    /**
     * Returns 0 when the request was made, else a negative JniNative.ERR_* code; the outcome comes
     * later through the listener.
     */
    int requestStartSendDualVideo();

    /**
     * Same result rule: 0, or a negative JniNative.ERR_* code.
     */
    int requestStopSendDualVideo();

    /** The sharer's answer to onReqDualVideoProxyCallBack. */
    int resposeSendDualVideoProxy(long confId, int selfTermId, int reqTermId, boolean accept,
                                  String reason);

    /** 1 speaker, 0 earpiece. */
    int setSpeakerMode(int mode);

    /**
     * Same result rule as the other requests: 0, or a negative JniNative.ERR_* code.
     */
    int setRunningStatusNotify(long confId, int termId, int stateType, int subState, String reason);

    /** Sends one frame of the own share: width*height ARGB pixels (Bitmap.getPixels order). */
    int sendDataStreamRGB(int streamType, int width, int height, int[] argb);
}
