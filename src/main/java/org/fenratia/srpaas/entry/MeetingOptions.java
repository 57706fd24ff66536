package org.fenratia.srpaas.entry;

import java.io.Serializable;

/** Start options of MeetInfo; the app always starts with type "3". */
public class MeetingOptions implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Empty until set; the type is a string such as "3", not a number.
     */
    private String m_startType = "";

    public String getM_startType() {
        return m_startType;
    }

    public void setM_startType(String m_startType) {
        this.m_startType = m_startType;
    }
}
