/*
 * Turns the app's meeting requests into JniNative calls on the engine terminal of the owning
 * SRPaasSDK, and keeps the app's listener in the CallbackDispatcher the engine answers through.
 * Each request reads sdk.terminal() once. When that is 0, the request never reaches JniNative.
 * Instead it returns an empty id or ERR_NO_TERMINAL, or sends a failure through the dispatcher to
 * the listener.
 */
package org.fenratia.srpaas.sdk;

import java.util.List;

import org.fenratia.srpaas.entry.MeetInfo;
import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.jni.JniNative;

/** MeetingService of one SRPaasSDK terminal: passes each request to the engine. */
final class MeetingServiceImpl implements MeetingService {

    private final SRPaasSDK sdk;
    /**
     * Shared with the SDK's MeetingControlServiceImpl; its meetingListener field is the one
     * listener slot, so adding a listener replaces the one before.
     */
    private final CallbackDispatcher dispatcher;

    MeetingServiceImpl(SRPaasSDK sdk, CallbackDispatcher dispatcher) {
        this.sdk = sdk;
        this.dispatcher = dispatcher;
    }

    @Override
    public void addMeetingServiceListener(MeetingServiceListener listener) {
        dispatcher.meetingListener = listener;
    }

    @Override
    public void removeMeetingServiceListener(MeetingServiceListener listener) {
        // Clears the slot only when the given listener is the one held, so removing an older,
        // already replaced listener leaves the current one in place.
        if (dispatcher.meetingListener == listener) {
            dispatcher.meetingListener = null;
        }
    }

    @Override
    public String getExtAudioProcessId() {
        // Read once into t because terminal is volatile and unInit() can zero it at any time;
        // checking one read and passing another could hand 0 to the engine.
        long t = sdk.terminal();
        return t == 0 ? "" : JniNative.getExtAudioProcessId(t);
    }

    @Override
    public void StartMeeting(MeetInfo info) {
        long t = sdk.terminal();
        if (t == 0) {
            notInitialised();
            return;
        }
        MeetInfo m = info != null ? info : new MeetInfo();
        // The app names no one on start: the terminal then goes by the SDK's user name.
        String name = isEmpty(m.getNickName()) ? SRPAASApplication.userName : m.getNickName();
        JniNative.startMeeting(t, m.getM_confId(), m.getM_confPwd(), name);
    }

    @Override
    public void joinMeeting(MeetInfo info) {
        long t = sdk.terminal();
        if (t == 0) {
            notInitialised();
            return;
        }
        MeetInfo m = info != null ? info : new MeetInfo();
        String name = isEmpty(m.getNickName()) ? SRPAASApplication.joinNickName : m.getNickName();
        JniNative.joinMeeting(t, m.getM_confId(), m.getM_confPwd(), name);
    }

    @Override
    public void leaveMeetingWithCmd(MeetingInfo info, SRPaas.eLeaveMeetingCmd cmd) {
        long t = sdk.terminal();
        if (t == 0) {
            // Nothing to leave, but the caller waits for the answer to close its screen.
            dispatcher.OnExitConfCallBack("");
            return;
        }
        // A null cmd passes false to the engine, the same as a cmd whose value is false; a null
        // info likewise passes a null conference id.
        boolean end = cmd != null && cmd.getValue();
        JniNative.leaveMeeting(t, info != null ? info.getM_confId() : null, end);
    }

    @Override
    public int requestSelectRemoteVideo(List<TermInfo> terms) {
        long t = sdk.terminal();
        if (t == 0) {
            return JniNative.ERR_NO_TERMINAL;
        }
        if (terms == null) {
            return JniNative.ERR_BAD_ARGUMENT;
        }
        int n = 0;
        // Both arrays are sized for every element, but only TermInfo elements are copied, with n
        // counting them, and copyOf trims both to n: [TermInfo 5, a String, TermInfo 9] fills ids
        // {5, 9, 0} and sends {5, 9}.
        int[] ids = new int[terms.size()];
        int[] types = new int[terms.size()];
        for (Object o : terms) { // the app hands raw lists
            if (o instanceof TermInfo) {
                ids[n] = ((TermInfo) o).getTermid();
                types[n] = ((TermInfo) o).getVideoType();
                n++;
            }
        }
        return JniNative.selectRemoteVideo(t, java.util.Arrays.copyOf(ids, n),
                java.util.Arrays.copyOf(types, n));
    }

    @Override
    public int requestStartSendDualVideo() {
        long t = sdk.terminal();
        if (t == 0) {
            // A share request is normally answered by onRspSendDualVideoCallBack, so the missing
            // terminal is reported there too (ok false, zero ids) as well as in the return code.
            dispatcher.onRspSendDualVideoCallBack(false, 0, 0, "SDK not initialised");
            return JniNative.ERR_NO_TERMINAL;
        }
        return JniNative.startSendDualVideo(t);
    }

    @Override
    public int requestStopSendDualVideo() {
        long t = sdk.terminal();
        return t == 0 ? JniNative.ERR_NO_TERMINAL : JniNative.stopSendDualVideo(t);
    }

    @Override
    public int resposeSendDualVideoProxy(long confId, int selfTermId, int reqTermId, boolean accept,
                                         String reason) {
        long t = sdk.terminal();
        return t == 0 ? JniNative.ERR_NO_TERMINAL
                : JniNative.responseDualVideoProxy(t, confId, selfTermId, reqTermId, accept, reason);
    }

    @Override
    public int setSpeakerMode(int mode) {
        long t = sdk.terminal();
        return t == 0 ? JniNative.ERR_NO_TERMINAL : JniNative.setSpeakerMode(t, mode);
    }

    @Override
    public int setRunningStatusNotify(long confId, int termId, int stateType, int subState,
                                      String reason) {
        long t = sdk.terminal();
        return t == 0 ? JniNative.ERR_NO_TERMINAL
                : JniNative.setRunningStatus(t, confId, termId, stateType, subState, reason);
    }

    @Override
    public int sendDataStreamRGB(int streamType, int width, int height, int[] argb) {
        long t = sdk.terminal();
        return t == 0 ? JniNative.ERR_NO_TERMINAL
                : JniNative.sendDataStreamRGB(t, streamType, width, height, argb);
    }

    /**
     * Failure path of start and join without a terminal: onMeetingError with InitMcuFailer, then
     * OnMeetPort(null), which the listener takes as a failed start or join.
     */
    private void notInitialised() {
        dispatcher.onMeetingError(SRPaas.eMeetingError.eMeetingError_InitMcuFailer);
        dispatcher.OnMeetPort(null);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
