package org.fenratia.srpaas.entry;

import java.io.Serializable;

/**
 * What a terminal hands to MeetingService.StartMeeting / joinMeeting: the conference number
 * (a decimal string; empty on StartMeeting asks for a new conference), its password, the
 * terminal's display name and the start options.
 */
public class MeetInfo implements Serializable {
    /**
     * A fixed id keeps the class id of serialized instances the same when fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Empty by default, not null. An empty confId on StartMeeting asks for a new conference.
     */
    private String m_confId = "";
    private String m_confPwd = "";
    private String nickName = "";
    private String thirdAudioId = "";
    /**
     * Null until setM_options is called.
     */
    private MeetingOptions m_options;

    public String getM_confId() {
        return m_confId;
    }

    public void setM_confId(String m_confId) {
        this.m_confId = m_confId;
    }

    public String getM_confPwd() {
        return m_confPwd;
    }

    public void setM_confPwd(String m_confPwd) {
        this.m_confPwd = m_confPwd;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getThirdAudioId() {
        return thirdAudioId;
    }

    public void setThirdAudioId(String thirdAudioId) {
        this.thirdAudioId = thirdAudioId;
    }

    public MeetingOptions getM_options() {
        return m_options;
    }

    public void setM_options(MeetingOptions m_options) {
        this.m_options = m_options;
    }
}
