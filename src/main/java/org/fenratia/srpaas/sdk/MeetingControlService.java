package org.fenratia.srpaas.sdk;

public interface MeetingControlService {

    void addMeetingControlServiceListener(MeetingControlServiceListener meetingControlServiceListener);

    /** Removes the listener if it is still the registered one; a listener added since stays. */
    void removeMeetingControlServiceListener(MeetingControlServiceListener listener);

    /**
     * Returns an int status whose meaning is set by the implementation.
     */
    int muteAudio(final int termId);

    int unMuteAudio(int termId);

    int setMuteAudioForAllTerm(boolean mute);
}
