/*
 * Drives meeting scenarios end to end under Robolectric. The app's activities run on the main
 * looper while a second SDK instance, a Peer, works on the same conference through JniNative and
 * records each callback it gets as a short tagged string. Every test first calls prepare, which
 * resets the engine, sets the application's static flags back and writes a temporary-account
 * login, so no test sees another's state. startOwnProjection is the common path into a meeting:
 * tap the projection button on Home, catch the started MeetingChatActivity intent and build that
 * activity from it. MeetingLinkTest and MeetingRoomTest reuse these helpers.
 */
package org.fenratia.remote.project.meeting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.account.Stand;
import org.fenratia.remote.project.constant.AccountType;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.ui.HomeActivity;
import org.fenratia.remote.project.ui.LookRemoteActivity;
import org.fenratia.remote.project.ui.MeetingChatActivity;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.stub.StubServer;
import org.fenratia.srpaas.entry.MeetInfo;
import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.entry.VoiceActiveInfo;
import org.fenratia.srpaas.jni.JniNative;
import org.fenratia.srpaas.sdk.MeetingServiceListener;
import org.fenratia.srpaas.sdk.SRPaas;
import org.fenratia.srpaas.sdk.SRPaasSDK;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The meeting jobs through the app's screens, with a second terminal of the stand-in engine. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

    /**
     * Assigned once per class by pointServerHere, before any test method runs.
     */
    static StubServer server;

    /** The stand-in server, which HttpURL reaches through remote.server. */
    @BeforeClass
    public static void pointServerHere() throws Exception {
        server = Stand.server();
    }

    /**
     * The single Robolectric application that every activity built in a test shares.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * prepare writes the login keys into this private file, and tests read counters back from it,
     * such as temp_count and currentConfid.
     */
    static SharedPreferences prefs() {
        return app().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    /** What a second terminal's listener receives. */
    static class Peer implements MeetingServiceListener {
        /**
         * Each Peer owns a separate SRPaasSDK, so it acts as a terminal of its own beside the
         * app's SRPaasSDK.getInstance().
         */
        final SRPaasSDK sdk = new SRPaasSDK();
        /**
         * Holds events in arrival order as "kind:value" strings. Tests assert on a position, on
         * contains, or on a filtered sublist.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Holds the last OnMeetPort info. It stays null when a join fails, which
         * joinFailsForAnUnknownConferenceOrAWrongPassword checks.
         */
        MeetingInfo port;
        /**
         * Terminal id taken from the term-list callback. It is only meaningful after join or start
         * has delivered that callback.
         */
        int self;
        String name = "李四";

        /**
         * Chains to this() so the SDK is initialized and the listener registered before the
         * nickname is replaced.
         */
        Peer(String name) {
            this();
            this.name = name;
        }

        /**
         * The listener is registered here rather than in join, so the callbacks of the first join
         * are already recorded.
         */
        Peer() {
            sdk.initialize();
            sdk.getMeetingService().addMeetingServiceListener(this);
        }

        /**
         * After joinMeeting, idle runs the callbacks posted to the main looper, so events is
         * complete when the caller asserts.
         */
        void join(String conf, String pwd) {
            MeetInfo m = meet(conf, pwd);
            m.setNickName(name);
            sdk.getMeetingService().joinMeeting(m);
            idle();
        }

        /**
         * Same steps as join, but it opens the conference with StartMeeting. Tests use it when a
         * Peer, not the app, is the host.
         */
        void start(String conf, String pwd) {
            MeetInfo m = meet(conf, pwd);
            m.setNickName(name);
            sdk.getMeetingService().StartMeeting(m);
            idle();
        }

        /**
         * Conference id and password are both strings here. The fixed nickname is overwritten by
         * join and start, but joinAsGuest passes this MeetInfo on unchanged.
         */
        static MeetInfo meet(String conf, String pwd) {
            MeetInfo m = new MeetInfo();
            m.setM_confId(conf);
            m.setM_confPwd(pwd);
            m.setNickName("李四");
            return m;
        }

        /**
         * A null info is recorded as "port:null", so a port event with no meeting can still be
         * told apart from no port event.
         */
        public void OnMeetPort(MeetingInfo info) { port = info; events.add("port:" + (info == null ? null : info.getM_confId())); }
        /**
         * The second argument becomes self. "list:2" right after a join means the list holds this
         * Peer and one other terminal.
         */
        public void onRspConfTermList(long c, int s, int m, int d, List<TermInfo> l) { self = s; events.add("list:" + l.size()); }
        public void onNewTermJoinCallBack(long c, int s, TermInfo t) { events.add("join:" + t.getTermid()); }
        public void onTermLeaveCallBack(long c, int s, String r, int t) { events.add("leave:" + t); }
        public void OnExitConfCallBack(String r) { events.add("exit"); }
        public void onRspSendDualVideoCallBack(boolean ok, long c, int t, String r) { events.add("share:" + ok); }
        public void onReqDualVideoProxyCallBack(long c, int s, int r) { events.add("ask:" + r); }
        public void OnRecvDualVideoOpenCallBack(long c, int s, int t) { events.add("open:" + t); }
        public void OnRecvDualVideoCloseCallBack(long c, int t) { events.add("close:" + t); }
        public void onChairEndConfCallBack(long c, int s, int e, String n) { events.add("ended:" + e); }
        /**
         * Callbacks with empty bodies record nothing, so tests cannot assert on them.
         */
        public void onMasterTransferCallBack(long c, int s, int m) { }
        public void SREngineRunningStatusNotifyCallBack(long c, int s, int t, int a, int b) { events.add("state:" + t + "=" + a + "/" + b); }
        public void onRenderCallBackCallBack(int t, int v, byte[] y, byte[] u, byte[] w, int width, int h) { }
        public void onActiveVoiceCallBack(ArrayList<VoiceActiveInfo> v) { }
        public void onTermAudioRecUnOrMuteCallBack(long c, int s, int t, boolean m) { events.add("mute:" + t + "=" + m); }
        public void onMuteAudioAllTermNotifyCallBack(long c, int r, boolean m) { events.add("muteall:" + m); }
        public void OnStackConnErrorCallBack(int e) { }
        /**
         * The two overloads are told apart by prefix: "error:" for meeting errors and "http:" for
         * HTTP errors.
         */
        public void onMeetingError(SRPaas.eMeetingError e) { events.add("error:" + e); }
        public void onMeetingError(SRPaas.eHttpError e) { events.add("http:" + e); }
    }

    static void idle() {
        // Runs every task due on the main looper, so SDK callbacks and UI updates posted there
        // take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        prepare();
    }

    /** One terminal of this app in no meeting, logged in with a temporary account whose screen is 80000123. */
    static void prepare() {
        // The engine is reset before initialize, so no conference or terminal left by an earlier
        // test survives.
        JniNative.reset();
        SRPaasSDK.getInstance().initialize();
        // Reports a connected network that is not mobile.
        Configure.NET.isConnected = true;
        Configure.NET.isConnected_MOBILE = false;
        // These are static fields and can outlive one test, so each flag is set back explicitly
        // rather than left to its declared value.
        RemoteProjectApplication.isLogin = true;
        RemoteProjectApplication.UID = "u1";
        RemoteProjectApplication.isRemoteProjectoring = false;
        RemoteProjectApplication.linkStatus = false;
        RemoteProjectApplication.isOtherSendShare = false;
        RemoteProjectApplication.isOwnSendShare = false;
        RemoteProjectApplication.isRemoteProjectPause = false;
        RemoteProjectApplication.isMic = false;
        RemoteProjectApplication.isHead = false;
        RemoteProjectApplication.currentSpeakingTerm = null;
        // The file is cleared first so keys from other tests are gone. commit writes
        // synchronously, so an activity built next reads screen 80000123 with password 1234, which
        // the peers later join with.
        prefs().edit().clear().commit();
        prefs().edit().putInt("login_account_type", AccountType.TYPE.TEMP_ACCOUNT.getValue())
                .putString("login_screenId", "80000123").putString("login_screenpwd", "1234")
                .putString("login_nikename", "张三").putString("login_screenName", "会议室").commit();
    }

    /** The own projection starts from the projection screen and opens the meeting screen. */
    static ActivityController<MeetingChatActivity> startOwnProjection() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With the temporary-account login from prepare, this tap starts the own projection.
        home.findViewById(R.id.btn_projection01).performClick();
        idle();
        // nextOf skips intents for other classes and also checks that the manifest resolves the
        // started one.
        Intent started = MeetingRoomTest.nextOf(MeetingChatActivity.class);
        assertNotNull("the meeting screen opens", started);
        // The screen id "80000123" from prepare comes back as a long in the meeting_data bundle.
        assertEquals(80000123L, started.getBundleExtra("meeting_data").getLong("m_confId"));
        // One projection start raises temp_count from its default 0 to 1.
        assertEquals(1, prefs().getInt("temp_count", 0));
        // setup takes the activity through create, start and resume, using the very intent the app
        // started.
        ActivityController<MeetingChatActivity> chat = Robolectric.buildActivity(MeetingChatActivity.class, started).setup();
        idle();
        return chat;
    }

    @Test
    public void ownProjectionStartsAndAnotherTerminalJoinsIt() {
        ActivityController<MeetingChatActivity> chat = startOwnProjection();
        // A positive master id shows the app's terminal holds the conference after its start.
        int master = JniNative.master(80000123L);
        assertTrue(master > 0);

        Peer other = new Peer();
        other.join("80000123", "1234");
        assertEquals("port:80000123", other.events.get(0));
        // The Peer's second event lists two terminals: the app's and its own.
        assertEquals("list:2", other.events.get(1));
        assertEquals(2, JniNative.termIds(80000123L).length);
        // The app's termInfoList holds one entry while the label below reads (2).
        assertEquals(1, RemoteProjectApplication.termInfoList.size());
        TextView count = chat.get().findViewById(R.id.current_operation_count);
        assertEquals(app().getString(R.string.select_member_txt) + "(2)", count.getText().toString());
        // The Peer leaves with the default command. After idle, the app's label drops back to (1).
        other.sdk.getMeetingService().leaveMeetingWithCmd(new MeetingInfo(), SRPaas.eLeaveMeetingCmd.eLeaveDefault);
        idle();
        assertEquals(app().getString(R.string.select_member_txt) + "(1)", count.getText().toString());
    }

    /** After the watching screen was opened and closed, the own projection opens as the own one. */
    @Test
    public void ownProjectionAfterTheWatchingScreenWasClosed() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<LookRemoteActivity> look = Robolectric.buildActivity(LookRemoteActivity.class).setup();
        // This order of lifecycle calls plays out Back on the watching screen returning to Home,
        // which is resumed before the watching screen is destroyed.
        home.pause().stop();
        look.get().onBackPressed();
        look.pause();
        home.restart().start().resume();
        look.stop().destroy();
        assertNull(MeetingRoomTest.nextOf(MeetingChatActivity.class)); // drops what Back started
        home.get().findViewById(R.id.btn_projection01).performClick();
        idle();
        Intent started = MeetingRoomTest.nextOf(MeetingChatActivity.class);
        assertNotNull("the meeting screen opens", started);
        // look_project false marks the own projection rather than watching someone else's.
        assertFalse(started.getBooleanExtra("look_project", false));
    }

    @Test
    public void muteTapMutesOnceAndTheOthersSeeIt() {
        ActivityController<MeetingChatActivity> chat = startOwnProjection();
        Peer other = new Peer();
        other.join("80000123", "1234");
        int master = JniNative.master(80000123L);
        // A single tap, so the filtered list below must hold exactly one mute event. A second mute
        // message would break the singleton comparison.
        chat.get().findViewById(R.id.mic_btn).performClick();
        idle();
        assertTrue(JniNative.isMuted(80000123L, master));
        assertEquals(Collections.singletonList("mute:" + master + "=true"), filter(other.events, "mute:"));
    }

    @Test
    public void hostEndingPutsTheOthersOut() {
        ActivityController<MeetingChatActivity> chat = startOwnProjection();
        Peer other = new Peer();
        other.join("80000123", "1234");
        chat.get().onBackPressed(); // the host ends through Back's dialog
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        // Advances the clock one second so tasks posted with a delay after the confirm also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // -1 means the engine no longer has a master for the conference.
        assertEquals(-1, JniNative.master(80000123L));
        assertTrue(other.events.toString(), other.events.contains("ended:" + 1));
        assertTrue(chat.get().isFinishing());
        // The next started activity must be Home, after the meeting screen finished.
        assertEquals(HomeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void joinFailsForAnUnknownConferenceOrAWrongPassword() {
        Peer other = new Peer();
        // No terminal has started 80000999, so the join fails. It produces exactly two events, the
        // first of them CHAIR_FIRST, and no port.
        other.join("80000999", "");
        assertEquals(2, other.events.size());
        assertEquals("error:" + SRPaas.eMeetingError.eMeetingError_CHAIR_FIRST, other.events.get(0));
        assertNull(other.port);

        startOwnProjection();
        Peer third = new Peer();
        // The conference exists but the password differs from "1234". Afterwards the conference
        // still holds only terminal 1.
        third.join("80000123", "9999");
        assertEquals("error:" + SRPaas.eMeetingError.eMeetingError_PASSWORD_WRONG, third.events.get(0));
        assertArrayEquals(new int[] {1}, JniNative.termIds(80000123L));
    }

    /**
     * Keeps the matching events in their original order in a new list. The list is empty when none
     * match.
     */
    private static List<String> filter(List<String> events, String prefix) {
        List<String> out = new ArrayList<>();
        for (String e : events) {
            if (e.startsWith(prefix)) {
                out.add(e);
            }
        }
        return out;
    }
}
