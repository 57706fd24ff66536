package org.fenratia.srpaas.entry;

import java.io.Serializable;

/**
 * The conference a terminal is in: its number (decimal string, the long confId of the callbacks)
 * and subject. OnMeetPort hands one over when a start or join succeeded; the app builds one to
 * name the conference it leaves.
 */
public class MeetingInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both default to empty, so toString shows blanks rather than null for an unset field.
     */
    private String m_confId = "";
    private String m_subject = "";

    public String getM_confId() {
        return m_confId;
    }

    public void setM_confId(String m_confId) {
        this.m_confId = m_confId;
    }

    public String getM_subject() {
        return m_subject;
    }

    public void setM_subject(String m_subject) {
        this.m_subject = m_subject;
    }

    @Override
    public String toString() {
        return "MeetingInfo{confId=" + m_confId + ", subject=" + m_subject + "}";
    }
}
