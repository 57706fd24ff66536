/*
 * Serializable per-member state with flags, device state and a join order, sortable through
 * Comparable by that order. compareTo(Object) casts and forwards to the typed overload, which
 * compares the two Integer order values, so sorting a list of these puts the smallest order first.
 * The boolean flags and ints are independent of each other; nothing here ties, say, isSpeaking to
 * ismuted.
 */
package org.fenratia.remote.project.entry;

import java.io.Serializable;

/**
 * 成员信息
 */
public class MemberInfo implements Serializable,Comparable {

    private static final long serialVersionUID = 1L;
    private int termid;// 与会终端id
    private String tername;// 与会终端名称
    private boolean ismuted;// 是否静音
    private boolean iscamera_on;// 摄像头是否启动
    private boolean ishandup;// 是否举手
    private int audioDeviceState;// 音频设备状态
    private boolean isPreside = false;// 是否为主持人
    /**
     * Boxed Integer, so it starts null; it must be set on both members before they are compared or
     * sorted.
     */
    private Integer order;//加入时间次序：0,1,2,3,4;小的在前显示
    private boolean isSpeaking = false;// 是否在讲话
    private boolean isShare = false;// 是否在分享
    private int  state;

    /**
     * Raw Comparable entry point used by sorting utilities; any argument that is not a MemberInfo
     * throws ClassCastException at the cast.
     */
    @Override
    public int compareTo(Object other) {
        return compareTo((MemberInfo) other);
    }

    /**
     * Returns 0 when other is null, otherwise the Integer comparison of the orders: this at 3
     * against other at 1 gives a positive result, so this sorts after. A null order on either side
     * throws NullPointerException.
     */
    public int compareTo(MemberInfo other) {
        return (other == null || this == null) ? 0 : this.getOrder().compareTo(
                other.getOrder());
    }

    public int getAudioDeviceState() {
        return audioDeviceState;
    }

    public Integer getOrder() {
        return order;
    }

    public int getState() {
        return state;
    }

    public int getTermid() {
        return termid;
    }

    public String getTername() {
        return tername;
    }

    public boolean isIscamera_on() {
        return iscamera_on;
    }

    public boolean isIshandup() {
        return ishandup;
    }

    public boolean isIsmuted() {
        return ismuted;
    }

    public boolean isPreside() {
        return isPreside;
    }

    public boolean isShare() {
        return isShare;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public void setAudioDeviceState(int audioDeviceState) {
        this.audioDeviceState = audioDeviceState;
    }

    public void setIscamera_on(boolean iscamera_on) {
        this.iscamera_on = iscamera_on;
    }

    public void setIshandup(boolean ishandup) {
        this.ishandup = ishandup;
    }

    public void setIsmuted(boolean ismuted) {
        this.ismuted = ismuted;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setPreside(boolean isPreside) {
        this.isPreside = isPreside;
    }

    public void setShare(boolean isShare) {
        this.isShare = isShare;
    }

    public void setSpeaking(boolean isSpeaking) {
        this.isSpeaking = isSpeaking;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTermid(int termid) {
        this.termid = termid;
    }

    public void setTername(String tername) {
        this.tername = tername;
    }


}
