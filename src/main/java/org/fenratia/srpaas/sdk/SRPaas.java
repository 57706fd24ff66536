/*
 * Collects the constants the SDK passes around for video, meeting control, leave commands and
 * errors. The SRPaas class holds no state. Some enums store an explicit int or boolean that
 * getValue() returns. The others carry only their name and ordinal.
 */
package org.fenratia.srpaas.sdk;

public class SRPaas {

    public SRPaas() {
    }

    public static enum SRVideoRawFormat {


        /**
         * The stored codes 0, 1 and 2 equal the ordinals today, but getValue() returns the stored
         * number, so reordering the constants would not change it.
         */
        kVideoRawFormatYUV420P(0),
        kVideoRawFormatRGB(1),
        kVideoRawFormatARGB(2);
        private int type;

        SRVideoRawFormat(int type) {
            this.type = type;
        }

        public int getValue() {
            return type;
        }
    }

    public static enum SRVideoStreamType {


        kSRScreenStream(0),
        kSRVideoStream(1);
        private int type;

        SRVideoStreamType(int type) {
            this.type = type;
        }

        public int getValue() {
            return type;
        }
    }


    public static enum VideoType {

        /**
         * The codes start at 1, so getValue() is always ordinal() plus one here; for example,
         * CFG_VIDEO_HIGH_TYPE gives 3 while its ordinal is 2.
         */
        CFG_VIDEO_LOW_TYPE(1),
        CFG_VIDEO_MIDDLE_TYPE(2),
        CFG_VIDEO_HIGH_TYPE(3),
        CFG_VIDEO_DESKTOP_TYPE(4),//双流
        CFG_VIDEO_DESKTOP_CLOSE_TYPE(5),//双流
        CFG_VIDEO_CLOSE(6);

        private int type;

        VideoType(int type) {
            this.type = type;
        }

        public int getValue() {
            return type;
        }
    }

    public enum eMeetingControlType {

        eMeetingControlType_Mute,
        eMeetingControlType_HandUp,
        eMeetingControlType_DropTerminal,
        eMeetingControlType_MasterTransfer
    }

    public enum eLeaveMeetingCmd {

        /**
         * getValue() is true only for eLeaveEndMeeting.
         */
        eLeaveDefault(false),
        eLeaveEndMeeting(true);

        private boolean type;

        eLeaveMeetingCmd(boolean type) {
            this.type = type;
        }

        public boolean getValue() {
            return type;
        }
    }

    public enum eHttpError {

        eMeetingHttp_error,
        eMeetingHttp_param_error
    }

    public enum Enumerator {

        /**
         * These constants have no explicit code, so anything relying on ordinal() shifts if their
         * order changes.
         */
        eMeetingState_Idle,
        eMeetingState_Connecting,
        eMeetingState_InMeeting,
        eMeetingState_OutMeeting
    }

    public enum eMeetingError {

        eMeetingNoError,
        eMeetingError_InvalidMeetingNumber,
        eMeetingError_DeviceError,
        eMeetingError_ServerConnetError,
        eMeetingError_InitMcuFailer,
        eMeetingError_JoinMeetingFailer,
        eMeetingError_StaratMeetingFailer,
        eMeetingError_PASSWORD_WRONG,
        eMeetingError_CHAIR_FIRST
    }
}
