package org.fenratia.srpaas.entry;

import java.io.Serializable;

/** One entry of onActiveVoiceCallBack: the terminal that talks and the energy of its voice. */
public class VoiceActiveInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int talk_id;
    private int energy;

    /**
     * Both fields stay 0 until the setters fill them.
     */
    public VoiceActiveInfo() {
    }

    /**
     * talk_id is a terminal id, as in TermInfo.getTermid.
     */
    public VoiceActiveInfo(int talk_id, int energy) {
        this.talk_id = talk_id;
        this.energy = energy;
    }

    public int getTalk_id() {
        return talk_id;
    }

    public void setTalk_id(int talk_id) {
        this.talk_id = talk_id;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }
}
