package org.fenratia.srpaas.sdk;

import org.fenratia.srpaas.jni.JniNative;

/**
 * MeetingControlService of one SRPaasSDK terminal. A terminal mutes and unmutes itself; only the
 * master mutes others or all. A failed request returns a negative JniNative.ERR_* code and also
 * reports it through onMeetingControlError.
 */
final class MeetingControlServiceImpl implements MeetingControlService {

    private final SRPaasSDK sdk;
    private final CallbackDispatcher dispatcher;

    MeetingControlServiceImpl(SRPaasSDK sdk, CallbackDispatcher dispatcher) {
        this.sdk = sdk;
        this.dispatcher = dispatcher;
    }

    @Override
    public void addMeetingControlServiceListener(MeetingControlServiceListener listener) {
        // Replaces any previous listener; null clears it.
        dispatcher.controlListener = listener;
    }

    @Override
    public void removeMeetingControlServiceListener(MeetingControlServiceListener listener) {
        // Only the registered instance is removed, so a late remove can't drop a newer listener.
        if (dispatcher.controlListener == listener) {
            dispatcher.controlListener = null;
        }
    }

    @Override
    public int muteAudio(int termId) {
        return checked(mute(termId, true));
    }

    @Override
    public int unMuteAudio(int termId) {
        return checked(mute(termId, false));
    }

    /** Master only: mutes (true) or unmutes (false) every terminal but the master. */
    public int setMuteAudioForAllTerm(boolean mute) {
        // 0 means no terminal: the request fails with ERR_NO_TERMINAL without reaching JniNative
        // and is reported like any other failure.
        long t = sdk.terminal();
        return checked(t == 0 ? JniNative.ERR_NO_TERMINAL : JniNative.muteAllAudio(t, mute));
    }

    private int mute(int termId, boolean mute) {
        long t = sdk.terminal();
        return t == 0 ? JniNative.ERR_NO_TERMINAL : JniNative.muteAudio(t, termId, mute);
    }

    private int checked(int result) {
        // Any result other than OK, ERR_NO_TERMINAL included, also goes to the control listener on
        // the main looper.
        if (result != JniNative.OK) {
            dispatcher.onMeetingControlError(result);
        }
        return result;
    }
}
