/*
 * STAND-IN of the native meeting engine and of the meeting server behind it.
 *
 * In the real SDK this class declares the native methods of the engine library, which talks to
 * the meeting (PaaS) server. Neither can be had, so this plain-Java class plays both, inside the
 * process: a process-wide registry of conferences keyed by number, each with a password, a master
 * (the terminal that started it), its terminals with their mute and status state, one sharer and
 * the requests to take the share over. Frames a sharer sends as ARGB are converted to I420
 * (YUV 4:2:0 planar) and delivered to the terminals that opened its desktop stream.
 *
 * A terminal is one SRPaasSDK (createTerminal at initialize()); its events go, synchronously and
 * from the calling thread, to the listeners it registered with, which the SDK's Java layer posts
 * on to the main looper. Several terminals in one process are several SRPaasSDK instances.
 *
 * The methods at the end marked "test hook" have no counterpart in the real engine: they play
 * what a remote peer or the network would do (voice, a dropped terminal, a broken connection)
 * and let a test read the server's state.
 */
package org.fenratia.srpaas.jni;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.entry.VoiceActiveInfo;
import org.fenratia.srpaas.sdk.MeetingControlServiceListener;
import org.fenratia.srpaas.sdk.MeetingServiceListener;
import org.fenratia.srpaas.sdk.SRPaas;

public class JniNative {

    /** Results of the requests (the meeting errors go through onMeetingError instead). */
    public static final int OK = 0;
    public static final int ERR_NO_TERMINAL = -1;     // SDK not initialised / unknown terminal
    public static final int ERR_NOT_IN_MEETING = -2;  // not in a conference, or not that one
    public static final int ERR_NOT_MASTER = -3;      // only the master may do this
    public static final int ERR_NO_SUCH_TERM = -4;    // no such terminal / request in the conference
    public static final int ERR_BAD_ARGUMENT = -5;
    public static final int ERR_NOT_SHARING = -6;     // the terminal is not the sharer

    private static final int PARTICIPANT_STATE = 2;   // SRState.eSRSdkStateType values
    private static final int AUDIO_DEVICE_STATE = 3;
    private static final int DESKTOP_OPEN = SRPaas.VideoType.CFG_VIDEO_DESKTOP_TYPE.getValue();

    private static final Object LOCK = new Object();
    private static final Map<Long, Terminal> terminals = new HashMap<>();
    private static final Map<Long, Conference> conferences = new HashMap<>();
    private static long nextHandle = 1;
    private static long nextConfId = 80000001L;

    private static final class Terminal {
        final MeetingServiceListener events;
        final MeetingControlServiceListener control;
        Conference conf;
        int termId;
        String name = "";
        boolean muted;
        int termState;
        int audioDevice;
        int speakerMode = 1;
        final Set<Integer> watching = new HashSet<>(); // sharers whose desktop stream is open

        Terminal(MeetingServiceListener events, MeetingControlServiceListener control) {
            this.events = events;
            this.control = control;
        }
    }

    private static final class Conference {
        final long id;
        String password = "";
        final String subject = ""; // the server knows no subject: the app shows its screen name
        int masterId;
        int sharerId;
        boolean allMuted;
        int nextTermId = 1;
        final Map<Integer, Terminal> members = new LinkedHashMap<>();
        final Map<Integer, Integer> takeOver = new LinkedHashMap<>(); // requester -> sharer asked

        Conference(long id) {
            this.id = id;
        }

        List<Terminal> others(Terminal t) {
            List<Terminal> list = new ArrayList<>(members.values());
            list.remove(t);
            return list;
        }
    }

    // ---- engine calls of the real library ----

    /** The device's network changed; the stand-in's connection is in-process and stays up. */
    public static void SREngineNetworkChanged() {
    }

    public static ByteBuffer allocNativeBuffer(int size) {
        return ByteBuffer.allocateDirect(size);
    }

    public static void freeNativeBuffer(ByteBuffer buffer) {
    }

    // ---- terminals ----

    /** Opens a terminal whose events go to the two listeners; returns its handle (never 0). */
    public static long createTerminal(MeetingServiceListener events,
                                      MeetingControlServiceListener control) {
        synchronized (LOCK) {
            long handle = nextHandle++;
            terminals.put(handle, new Terminal(events, control));
            return handle;
        }
    }

    /** Closes a terminal; a conference it is in sees it leave. */
    public static void destroyTerminal(long terminal) {
        synchronized (LOCK) {
            Terminal t = terminals.remove(terminal);
            if (t != null && t.conf != null) {
                detach(t, "");
            }
        }
    }

    public static String getExtAudioProcessId(long terminal) {
        return ""; // no external audio process here
    }

    public static int setSpeakerMode(long terminal, int mode) {
        synchronized (LOCK) {
            Terminal t = terminals.get(terminal);
            if (t == null) {
                return ERR_NO_TERMINAL;
            }
            if (mode != 0 && mode != 1) {
                return ERR_BAD_ARGUMENT;
            }
            t.speakerMode = mode;
            return OK;
        }
    }

    // ---- conferences ----

    /**
     * Starts conference confId (empty: a new number) with this terminal as master. A known
     * conference is entered: as master when it has none (its password becomes the given one),
     * otherwise as a member, which needs its password.
     */
    public static void startMeeting(long terminal, String confId, String password, String name) {
        synchronized (LOCK) {
            Terminal t = terminals.get(terminal);
            if (t == null) {
                return;
            }
            long id;
            if (isEmpty(confId)) {
                do {
                    id = nextConfId++;
                } while (conferences.containsKey(id));
            } else {
                id = parseConfId(confId);
                if (id <= 0) {
                    fail(t, SRPaas.eMeetingError.eMeetingError_StaratMeetingFailer);
                    return;
                }
            }
            Conference c = conferences.get(id);
            boolean takesMaster = c == null || c.masterId == 0
                    || (t.conf == c && c.masterId == t.termId);
            if (c != null && !takesMaster && !passwordOk(c, password)) {
                fail(t, SRPaas.eMeetingError.eMeetingError_PASSWORD_WRONG);
                return;
            }
            if (t.conf != null) {
                detach(t, "");
            }
            boolean created = false;
            c = conferences.get(id); // detach may have dropped an emptied conference
            if (c == null) {
                c = new Conference(id);
                conferences.put(id, c);
                created = true;
            }
            if (takesMaster) {
                c.password = password == null ? "" : password;
            }
            enter(t, c, name, takesMaster);
            if (takesMaster && !created) {
                for (Terminal o : c.others(t)) {
                    o.events.onMasterTransferCallBack(c.id, o.termId, t.termId);
                }
            }
        }
    }

    /**
     * Joins a running conference. Not a number: InvalidMeetingNumber; not running or its master
     * not in it: CHAIR_FIRST; wrong password: PASSWORD_WRONG (each followed by OnMeetPort(null)).
     */
    public static void joinMeeting(long terminal, String confId, String password, String name) {
        synchronized (LOCK) {
            Terminal t = terminals.get(terminal);
            if (t == null) {
                return;
            }
            long id = parseConfId(confId);
            if (id <= 0) {
                fail(t, SRPaas.eMeetingError.eMeetingError_InvalidMeetingNumber);
                return;
            }
            Conference c = conferences.get(id);
            if (c == null || c.masterId == 0 || c.masterId == t.termId && t.conf == c) {
                fail(t, SRPaas.eMeetingError.eMeetingError_CHAIR_FIRST);
                return;
            }
            if (!passwordOk(c, password)) {
                fail(t, SRPaas.eMeetingError.eMeetingError_PASSWORD_WRONG);
                return;
            }
            if (t.conf != null) {
                detach(t, "");
            }
            enter(t, c, name, false);
        }
    }

    /**
     * Leaves the terminal's conference (confId is not needed to find it). endMeeting from the
     * master ends the conference: the others get onChairEndConfCallBack and are out of it. The
     * terminal always gets OnExitConfCallBack(""), also when it was in no conference.
     */
    public static void leaveMeeting(long terminal, String confId, boolean endMeeting) {
        synchronized (LOCK) {
            Terminal t = terminals.get(terminal);
            if (t == null) {
                return;
            }
            Conference c = t.conf;
            if (c != null) {
                if (endMeeting && c.masterId == t.termId) {
                    conferences.remove(c.id);
                    for (Terminal o : c.others(t)) {
                        o.events.onChairEndConfCallBack(c.id, o.termId, t.termId, t.name);
                        clear(o);
                    }
                    clear(t);
                } else {
                    detach(t, "");
                }
            }
            t.events.OnExitConfCallBack("");
        }
    }

    // ---- audio ----

    /** Mutes or unmutes termId: itself, or any terminal when the caller is master. */
    public static int muteAudio(long terminal, int termId, boolean mute) {
        synchronized (LOCK) {
            Terminal t = terminals.get(terminal);
            if (t == null) {
                return ERR_NO_TERMINAL;
            }
            Conference c = t.conf;
            if (c == null) {
                return ERR_NOT_IN_MEETING;
            }
            Terminal target = c.members.get(termId);
            if (target == null) {
                return ERR_NO_SUCH_TERM;
            }
            if (target != t && c.masterId != t.termId) {
                return ERR_NOT_MASTER;
            }
            if (target.muted != mute) { // told only on a change: the app answers its own echo
                target.muted = mute;
                for (Terminal m : c.members.values()) {
                    m.events.onTermAudioRecUnOrMuteCallBack(c.id, m.termId, termId, mute);
                }
            }
            return OK;
        }
    }

    /** Master only: every other terminal muted or unmuted, also those that join later. */
    public static int muteAllAudio(long terminal, boolean mute) {
        synchronized (LOCK) {
            Terminal t = terminals.get(terminal);
            if (t == null) {
                return ERR_NO_TERMINAL;
            }
            Conference c = t.conf;
            if (c == null) {
                return ERR_NOT_IN_MEETING;
            }
            if (c.masterId != t.termId) {
                return ERR_NOT_MASTER;
            }
            c.allMuted = mute;
            for (Terminal m : c.members.values()) {
                if (m.termId != c.masterId) {
                    m.muted = mute;
                }
            }
            for (Terminal m : c.members.values()) {
                m.events.onMuteAudioAllTermNotifyCallBack(c.id, 0, mute);
            }
            return OK;
        }
    }

    /** Sets a terminal's participant (2) or audio-device (3) state, or passes a conference (1)
     *  state on; the other terminals get SREngineRunningStatusNotifyCallBack. */
    public static int setRunningStatus(long terminal, long confId, int termId, int stateClass,
                                       int subClass, String reason) {
        synchronized (LOCK) {
            Terminal t = terminals.get(terminal);
            if (t == null) {
                return ERR_NO_TERMINAL;
            }
            Conference c = t.conf;
            if (c == null || c.id != confId) {
                return ERR_NOT_IN_MEETING;
            }
            Terminal target = c.members.get(termId);
            if (target == null) {
                return ERR_NO_SUCH_TERM;
            }
            if (stateClass == PARTICIPANT_STATE) {
                target.termState = subClass;
            } else if (stateClass == AUDIO_DEVICE_STATE) {
                target.audioDevice = subClass;
            }
            for (Terminal o : c.others(t)) {
                o.events.SREngineRunningStatusNotifyCallBack(c.id, o.termId, termId, stateClass, subClass);
            }
            return OK;
        }
    }

    // ---- sharing ----

    /**
     * Asks to share. Nobody sharing: granted at once. Someone else sharing: the sharer gets
     * onReqDualVideoProxyCallBack and its responseDualVideoProxy decides.
     */
    public static int startSendDualVideo(long terminal) {
        synchronized (LOCK) {
            Terminal t = terminals.get(terminal);
            if (t == null) {
                return ERR_NO_TERMINAL;
            }
            Conference c = t.conf;
            if (c == null) {
                t.events.onRspSendDualVideoCallBack(false, 0, 0, "not in a meeting");
                return ERR_NOT_IN_MEETING;
            }
            if (c.sharerId == t.termId) {
                t.events.onRspSendDualVideoCallBack(true, c.id, t.termId, "");
            } else if (c.sharerId == 0) {
                openShare(c, t);
            } else {
                Terminal sharer = c.members.get(c.sharerId);
                c.takeOver.put(t.termId, sharer.termId);
                sharer.events.onReqDualVideoProxyCallBack(c.id, sharer.termId, t.termId);
            }
            return OK;
        }
    }

    /** Ends the terminal's own share; the others get OnRecvDualVideoCloseCallBack. */
    public static int stopSendDualVideo(long terminal) {
        synchronized (LOCK) {
            Terminal t = terminals.get(terminal);
            if (t == null) {
                return ERR_NO_TERMINAL;
            }
            Conference c = t.conf;
            if (c == null) {
                return ERR_NOT_IN_MEETING;
            }
            if (c.sharerId != t.termId) {
                return ERR_NOT_SHARING;
            }
            closeShare(c, t);
            return OK;
        }
    }

    /**
     * The sharer's answer to reqTermId's take-over request. Refused: the requester gets
     * onRspSendDualVideoCallBack(false, reason). Accepted: the answering terminal's share ends
     * (if it still runs) and the requester becomes the sharer.
     */
    public static int responseDualVideoProxy(long terminal, long confId, int selfTermId,
                                             int reqTermId, boolean accept, String reason) {
        synchronized (LOCK) {
            Terminal t = terminals.get(terminal);
            if (t == null) {
                return ERR_NO_TERMINAL;
            }
            Conference c = t.conf;
            if (c == null || c.id != confId) {
                return ERR_NOT_IN_MEETING;
            }
            Integer asked = c.takeOver.get(reqTermId);
            Terminal req = c.members.get(reqTermId);
            if (asked == null || asked != t.termId || req == null) {
                return ERR_NO_SUCH_TERM;
            }
            c.takeOver.remove(reqTermId);
            if (!accept) {
                req.events.onRspSendDualVideoCallBack(false, c.id, reqTermId, reason == null ? "" : reason);
                return OK;
            }
            if (c.sharerId == t.termId) {
                closeShare(c, t);
            }
            if (c.sharerId != 0) { // someone else took the share meanwhile
                req.events.onRspSendDualVideoCallBack(false, c.id, reqTermId, "share taken");
            } else {
                openShare(c, req);
            }
            return OK;
        }
    }

    /** Opens (videoType 4) or closes (any other type) the desktop stream of each termId. */
    public static int selectRemoteVideo(long terminal, int[] termIds, int[] videoTypes) {
        synchronized (LOCK) {
            Terminal t = terminals.get(terminal);
            if (t == null) {
                return ERR_NO_TERMINAL;
            }
            if (t.conf == null) {
                return ERR_NOT_IN_MEETING;
            }
            int result = OK;
            for (int i = 0; i < termIds.length; i++) {
                if (videoTypes[i] == DESKTOP_OPEN) {
                    if (t.conf.members.containsKey(termIds[i])) {
                        t.watching.add(termIds[i]);
                    } else {
                        result = ERR_NO_SUCH_TERM;
                    }
                } else {
                    t.watching.remove(termIds[i]);
                }
            }
            return result;
        }
    }

    /**
     * One frame of the caller's share (streamType 0, the screen): width*height ARGB pixels,
     * converted to I420 and delivered as onRenderCallBackCallBack(sharer, 4, y, u, v, w, h) to
     * each terminal that opened the sharer's desktop stream.
     */
    public static int sendDataStreamRGB(long terminal, int streamType, int width, int height,
                                        int[] argb) {
        synchronized (LOCK) {
            Terminal t = terminals.get(terminal);
            if (t == null) {
                return ERR_NO_TERMINAL;
            }
            Conference c = t.conf;
            if (c == null) {
                return ERR_NOT_IN_MEETING;
            }
            if (c.sharerId != t.termId) {
                return ERR_NOT_SHARING;
            }
            if (streamType != SRPaas.SRVideoStreamType.kSRScreenStream.getValue() || width <= 0
                    || height <= 0 || argb == null || argb.length < width * height) {
                return ERR_BAD_ARGUMENT;
            }
            byte[][] yuv = argbToI420(argb, width, height);
            for (Terminal o : c.others(t)) {
                if (o.watching.contains(t.termId)) {
                    o.events.onRenderCallBackCallBack(t.termId, DESKTOP_OPEN, yuv[0], yuv[1], yuv[2],
                            width, height);
                }
            }
            return OK;
        }
    }

    /**
     * ARGB (0xAARRGGBB, alpha ignored) to I420: a Y plane of width*height, then U and V planes of
     * (width/2)*(height/2), each chroma sample the mean of a 2x2 block. Full-range BT.601 (JPEG)
     * coefficients in 8-bit fixed point, the matrix a GLES YUV->RGB shader inverts.
     */
    public static byte[][] argbToI420(int[] argb, int width, int height) {
        int cw = width / 2;
        int ch = height / 2;
        byte[] y = new byte[width * height];
        byte[] u = new byte[cw * ch];
        byte[] v = new byte[cw * ch];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int p = argb[row * width + col];
                int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                y[row * width + col] = (byte) clamp((77 * r + 150 * g + 29 * b + 128) >> 8);
            }
        }
        for (int row = 0; row < ch; row++) {
            for (int col = 0; col < cw; col++) {
                int su = 0, sv = 0;
                for (int k = 0; k < 4; k++) {
                    int p = argb[(2 * row + (k >> 1)) * width + 2 * col + (k & 1)];
                    int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                    su += -43 * r - 85 * g + 128 * b;
                    sv += 128 * r - 107 * g - 21 * b;
                }
                // the mean of four, /256, rounded (+512 >> 10), then offset by 128
                u[row * cw + col] = (byte) clamp(((su + 512) >> 10) + 128);
                v[row * cw + col] = (byte) clamp(((sv + 512) >> 10) + 128);
            }
        }
        return new byte[][] {y, u, v};
    }

    // ---- internals (called under LOCK) ----

    private static void enter(Terminal t, Conference c, String name, boolean asMaster) {
        t.conf = c;
        t.termId = c.nextTermId++;
        t.name = name == null ? "" : name;
        t.muted = c.allMuted && !asMaster;
        t.termState = 1;   // eSRSdkParticipants_Normal
        t.audioDevice = 2; // eSRSdkTerminalAudioDevice_Exist
        t.watching.clear();
        if (asMaster) {
            c.masterId = t.termId;
        }
        c.members.put(t.termId, t);
        MeetingInfo info = new MeetingInfo();
        info.setM_confId(String.valueOf(c.id));
        info.setM_subject(c.subject);
        t.events.OnMeetPort(info);
        t.events.onRspConfTermList(c.id, t.termId, c.masterId, c.sharerId, termList(c));
        for (Terminal o : c.others(t)) {
            o.events.onNewTermJoinCallBack(c.id, o.termId, termInfo(t));
        }
    }

    /** Takes t out of its conference and tells the others; an emptied conference is dropped. */
    private static void detach(Terminal t, String reason) {
        Conference c = t.conf;
        if (c.sharerId == t.termId) {
            closeShare(c, t);
        }
        c.members.remove(t.termId);
        if (c.masterId == t.termId) {
            c.masterId = 0; // no transfer: the conference waits for its master to start it again
        }
        c.takeOver.remove(t.termId);
        for (Map.Entry<Integer, Integer> e : new ArrayList<>(c.takeOver.entrySet())) {
            if (e.getValue() == t.termId) {
                c.takeOver.remove(e.getKey());
                Terminal req = c.members.get(e.getKey());
                if (req != null) {
                    req.events.onRspSendDualVideoCallBack(false, c.id, req.termId, "sharer left");
                }
            }
        }
        for (Terminal o : c.members.values()) {
            o.watching.remove(t.termId);
            o.events.onTermLeaveCallBack(c.id, o.termId, reason, t.termId);
        }
        if (c.members.isEmpty()) {
            conferences.remove(c.id);
        }
        clear(t);
    }

    private static void clear(Terminal t) {
        t.conf = null;
        t.termId = 0;
        t.watching.clear();
    }

    private static void openShare(Conference c, Terminal t) {
        c.sharerId = t.termId;
        t.events.onRspSendDualVideoCallBack(true, c.id, t.termId, "");
        for (Terminal o : c.others(t)) {
            o.events.OnRecvDualVideoOpenCallBack(c.id, o.termId, t.termId);
        }
    }

    private static void closeShare(Conference c, Terminal t) {
        c.sharerId = 0;
        for (Terminal o : c.others(t)) {
            o.events.OnRecvDualVideoCloseCallBack(c.id, t.termId);
        }
    }

    private static void fail(Terminal t, SRPaas.eMeetingError error) {
        t.events.onMeetingError(error);
        t.events.OnMeetPort(null);
    }

    private static ArrayList<TermInfo> termList(Conference c) {
        ArrayList<TermInfo> list = new ArrayList<>();
        for (Terminal m : c.members.values()) {
            list.add(termInfo(m));
        }
        return list;
    }

    private static TermInfo termInfo(Terminal t) {
        TermInfo info = new TermInfo();
        info.setTermid(t.termId);
        info.setTername(t.name);
        info.setIsmuted(t.muted);
        info.setTermState(t.termState);
        info.setAudioDeviceState(t.audioDevice);
        return info;
    }

    private static boolean passwordOk(Conference c, String password) {
        return c.password.isEmpty() || c.password.equals(password == null ? "" : password);
    }

    private static long parseConfId(String confId) {
        try {
            return confId == null ? -1 : Long.parseLong(confId.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int clamp(int x) {
        return x < 0 ? 0 : (x > 255 ? 255 : x);
    }

    // ---- test hooks (no counterpart in the real engine) ----

    /** Drops every conference; the terminals stay open, in no conference. */
    public static void reset() {
        synchronized (LOCK) {
            for (Terminal t : terminals.values()) {
                clear(t);
            }
            conferences.clear();
        }
    }

    /** termId talks with this energy: every terminal of the conference gets onActiveVoiceCallBack.
     *  A muted terminal sends no voice (returns false). */
    public static boolean voiceActivity(long confId, int termId, int energy) {
        synchronized (LOCK) {
            Conference c = conferences.get(confId);
            Terminal t = c == null ? null : c.members.get(termId);
            if (t == null || t.muted) {
                return false;
            }
            for (Terminal m : c.members.values()) {
                ArrayList<VoiceActiveInfo> list = new ArrayList<>();
                list.add(new VoiceActiveInfo(termId, energy));
                m.events.onActiveVoiceCallBack(list);
            }
            return true;
        }
    }

    /** The server puts termId out (reason e.g. ProjectError.LEAVE texts): it gets
     *  onTermLeaveCallBack with its own id, the others see it leave. */
    public static boolean dropTerminal(long confId, int termId, String reason) {
        synchronized (LOCK) {
            Conference c = conferences.get(confId);
            Terminal t = c == null ? null : c.members.get(termId);
            if (t == null) {
                return false;
            }
            t.events.onTermLeaveCallBack(c.id, termId, reason, termId);
            detach(t, reason);
            return true;
        }
    }

    /** termId's connection to the server breaks: it gets OnStackConnErrorCallBack(errno). */
    public static boolean stackConnError(long confId, int termId, int errno) {
        synchronized (LOCK) {
            Conference c = conferences.get(confId);
            Terminal t = c == null ? null : c.members.get(termId);
            if (t == null) {
                return false;
            }
            t.events.OnStackConnErrorCallBack(errno);
            return true;
        }
    }

    /** Term ids in the conference, in join order (empty when it is not running). */
    public static int[] termIds(long confId) {
        synchronized (LOCK) {
            Conference c = conferences.get(confId);
            if (c == null) {
                return new int[0];
            }
            int[] ids = new int[c.members.size()];
            int i = 0;
            for (int id : c.members.keySet()) {
                ids[i++] = id;
            }
            return ids;
        }
    }

    /** The master's term id; 0 when it has none; -1 when the conference is not running. */
    public static int master(long confId) {
        synchronized (LOCK) {
            Conference c = conferences.get(confId);
            return c == null ? -1 : c.masterId;
        }
    }

    /** The sharer's term id; 0 when nobody shares; -1 when the conference is not running. */
    public static int sharer(long confId) {
        synchronized (LOCK) {
            Conference c = conferences.get(confId);
            return c == null ? -1 : c.sharerId;
        }
    }

    public static boolean isMuted(long confId, int termId) {
        synchronized (LOCK) {
            Conference c = conferences.get(confId);
            Terminal t = c == null ? null : c.members.get(termId);
            return t != null && t.muted;
        }
    }
}
