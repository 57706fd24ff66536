package org.fenratia.srpaas.entry;

import java.io.Serializable;

/**
 * A terminal in a conference, as the engine reports it (term list, new joins) and as the app
 * names one to requestSelectRemoteVideo (termid + videoType, SRPaas.VideoType values).
 * Serializable: the app puts lists of these into intents.
 * termState holds SRState.eSRSdkParticipantsState values (1 normal, 2 in a phone call),
 * audioDeviceState SRState.eSRSdkTerminalAudioDeviceState values (1 none, 2 present).
 */
public class TermInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int termid;
    private String tername = "";
    private boolean ismuted;
    /**
     * A new TermInfo has this and ishandup false, and this class has no setter for either.
     */
    private boolean iscamera_on;
    private boolean ishandup;
    /**
     * 0 until set, which is neither listed state (1 normal, 2 in a phone call).
     */
    private int termState;
    private int audioDeviceState;
    /**
     * A SRPaas.VideoType value. In requestSelectRemoteVideo, 4 opens and 5 closes the terminal's
     * desktop stream.
     */
    private int videoType;

    public int getTermid() {
        return termid;
    }

    public void setTermid(int termid) {
        this.termid = termid;
    }

    public String getTername() {
        return tername;
    }

    public void setTername(String tername) {
        this.tername = tername;
    }

    public boolean isIsmuted() {
        return ismuted;
    }

    public void setIsmuted(boolean ismuted) {
        this.ismuted = ismuted;
    }

    public boolean isIscamera_on() {
        return iscamera_on;
    }

    public boolean isIshandup() {
        return ishandup;
    }

    public int getTermState() {
        return termState;
    }

    public void setTermState(int termState) {
        this.termState = termState;
    }

    public int getAudioDeviceState() {
        return audioDeviceState;
    }

    public void setAudioDeviceState(int audioDeviceState) {
        this.audioDeviceState = audioDeviceState;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    @Override
    public String toString() {
        // Leaves out camera, hand-up and video type.
        return "TermInfo{id=" + termid + ", name=" + tername + ", muted=" + ismuted
                + ", state=" + termState + ", audioDevice=" + audioDeviceState + "}";
    }
}
