package org.fenratia.srpaas.sdk;

/** Callbacks of MeetingControlService, on the main looper. */
public interface MeetingControlServiceListener {

    /** A mute request failed; errorCode is the (negative) value the request returned. */
    void onMeetingControlError(int errorCode);
}
