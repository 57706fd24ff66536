/*
 * Mirrors integer state codes as enums. eSRSdkStateType says which kind of state changed. The
 * other three enums give the values for conference, participant and audio-device state. Each
 * constant stores its code, readable through getState. Within each enum the codes start at 1, so 0
 * matches no constant.
 */
package org.fenratia.remote.project.constant;

/**
 * @TyName SRState
 */
public class SRState {
    /**
     * 定义状态变化参数
     */
    public enum eSRSdkStateType {
        //会议状态枚举
        eSRSdkStateType_ConferenceState(1),
        //参会人员状态枚举
        eSRSdkStateType_ParticipantsState(2),

        /**
         * A change of this type is described by the values in eSRSdkTerminalAudioDeviceState.
         */
        eSRSdkStateType_TerminalHasAudioDevice(3);

        /**
         * The capitalised field name shadows nothing; the constructor parameter is lowercase, so
         * the assignment is unambiguous.
         */
        private int State;
        eSRSdkStateType(int state) {
            this.State = state;
        }
        public int getState() {
            return State;
        }

    }

    /**
     * 定义会议状态枚举
     */
    public enum eSRSdkConferenceState {
        //空闲状态
        eSRSdkConference_Idel(1),
        //仅语音会议状态
        eSRSdkConference_AudioOnly(2),
        //投影状态
        eSRSdkConference_InProjection(3),
        //投影暂停状态
        eSRSdkConference_ProjectionPause(4);
        /**
         * Codes 1 to 4 follow declaration order, so ordinal() + 1 equals the code here.
         */
        private int State;
        eSRSdkConferenceState(int state) {
            this.State = state;
        }

        public int getState() {
            return State;
        }
    }

    /**
     * 定义参会人员状态枚举
     */
    public enum eSRSdkParticipantsState {
        //正常
        eSRSdkParticipants_Normal(1),
        //会中
        eSRSdkParticipants_InCall(2),
        //离会
        eSRSdkParticipants_Leave(3);

        /**
         * Set once per constant; getState returns it unchanged.
         */
        private int State;
        eSRSdkParticipantsState(int state) {
            this.State = state;
        }
        public int getState() {
            return State;
        }
    }

    /**
     * 定义音频设备状态枚举
     */
    public enum eSRSdkTerminalAudioDeviceState {
        //不存在
        eSRSdkTerminalAudioDevice_UnExist(1),
        //存在
        eSRSdkTerminalAudioDevice_Exist(2);

        /**
         * Only two codes exist: 1 for no device and 2 for a device present.
         */
        private int State;
        eSRSdkTerminalAudioDeviceState(int state) {
            this.State = state;
        }

        public int getState() {
            return State;
        }
    }
}
