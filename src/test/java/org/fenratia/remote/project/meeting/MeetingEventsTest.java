/*
 * Tests what happens to an ongoing meeting when something outside it happens: a shared link opened
 * from outside the app, phone call states, alarm broadcasts, network changes, and the server
 * dropping this terminal. setUp builds the same state for every test, in this order: the
 * StubServer, the shared preparation from MeetingJobsTest, a started RemoteServer service, this
 * device's own projection in MeetingChatActivity, and a Peer that joins conference 80000123 with
 * "1234". The peer records what it sees as strings such as "state:<id>=2/2" or "leave:<id>", and
 * the tests look for these strings in that list. Time-based behaviour runs forward by advancing
 * the main looper with idle or idleFor.
 */
package org.fenratia.remote.project.meeting;

import static org.fenratia.remote.project.meeting.MeetingJobsTest.app;
import static org.fenratia.remote.project.meeting.MeetingJobsTest.idle;
import static org.fenratia.remote.project.meeting.MeetingRoomTest.nextOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import java.time.Duration;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.account.Stand;
import org.fenratia.remote.project.service.RemoteServer;
import org.fenratia.remote.project.ui.HomeActivity;
import org.fenratia.remote.project.ui.LoadActivity;
import org.fenratia.remote.project.ui.MeetingChatActivity;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.stub.StubServer;
import org.fenratia.srpaas.jni.JniNative;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What reaches a running meeting from outside: a new link, a phone call, an alarm, the network. */
@RunWith(RobolectricTestRunner.class)
public class MeetingEventsTest {

    /**
     * The conference id the peer joins by its digits in setUp, and the one the JniNative checks
     * look up.
     */
    static final long CONF = 80000123L;
    ServiceController<RemoteServer> service;
    ActivityController<MeetingChatActivity> chat;
    MeetingJobsTest.Peer other;

    @Before
    public void setUp() throws Exception {
        Stand.server();
        MeetingJobsTest.prepare();
        // The service is created and started before the projection begins, and it is destroyed
        // after each test.
        service = Robolectric.buildService(RemoteServer.class).create().startCommand(0, 1);
        chat = MeetingJobsTest.startOwnProjection();
        other = new MeetingJobsTest.Peer("王五");
        other.join("80000123", "1234");
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /**
     * Moves the main looper clock forward, running every delayed message that falls due in that
     * time.
     */
    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aNewLinkDuringTheMeetingEndsItAndIsFollowed() throws Exception {
        // A formal user who owns a screen; its screenId goes into the share link below.
        StubServer.User owner = Stand.server().addUser(MeetingLinkTest.phone(), StubServer.md5("pw"), "王五");
        Stand.user(MeetingLinkTest.phone(), "pw");
        RemoteProjectApplication.isLogin = true;
        // Opening the share link while already in a meeting must bring the meeting screen to the
        // front rather than start the link at once.
        Robolectric.buildActivity(LoadActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://app.example/share?id=" + owner.screen.screenId))).setup();
        assertNotNull(nextOf(MeetingChatActivity.class)); // the meeting screen comes to the front
        // Pauses and resumes the meeting screen before the confirmation dialog is looked for.
        chat.pause().resume();
        idleFor(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick(); // follow the link
        idleFor(1);
        // The peer must see the meeting end before the app switches to the linked screen.
        assertTrue(other.events.toString(), other.events.contains("ended:1"));
        assertTrue(RemoteProjectApplication.linkStatus);
        assertEquals(owner.screen.screenName, RemoteProjectApplication.linkRemoteScreenName);
        assertNotNull(nextOf(HomeActivity.class));
    }

    @Test
    public void aPhoneCallMutesAndMarksTheTerminalBusyUntilItEnds() {
        // This device's terminal id in the conference; state and mute checks are made against it.
        int me = JniNative.master(CONF);
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing only mutes this terminal; the peer is told about the busy state once the call is
        // taken.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertTrue(JniNative.isMuted(CONF, me));
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertTrue(other.events.toString(), other.events.contains("state:" + me + "=2/2"));
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Setting things back after the call runs after a delay, so the clock is advanced two
        // seconds before checking.
        idleFor(2);
        assertTrue(other.events.contains("state:" + me + "=2/1"));
        assertFalse(JniNative.isMuted(CONF, me));
        assertFalse(RemoteProjectApplication.isPhoneing);
    }

    @Test
    public void anAlarmTakesTheSpeakerAndGivesItBack() {
        int me = JniNative.master(CONF);
        AudioManager am = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // The meeting starts with the speaker on, so the alarm has something to take.
        assertTrue(am.isSpeakerphoneOn());
        app().sendBroadcast(new Intent("com.android.deskclock.ALARM_ALERT"));
        idle();
        assertFalse(am.isSpeakerphoneOn());
        assertFalse(RemoteProjectApplication.isOpenSpeaker);
        // The speaker button's background is checked by the drawable resource it was made from.
        assertEquals(R.drawable.remote_call_speaker_close,
                shadowOf(chat.get().findViewById(R.id.speaker_btn).getBackground()).getCreatedFromResId());
        assertTrue(other.events.contains("state:" + me + "=2/2"));
        app().sendBroadcast(new Intent("com.android.deskclock.ALARM_DONE"));
        idle();
        assertTrue(RemoteProjectApplication.isOpenSpeaker);
        assertTrue(other.events.contains("state:" + me + "=2/1"));
    }

    /** A short loss shows the banner and passes; a loss past NET.TOETAL_TIME leaves the meeting. */
    @Test
    public void lostNetworkShowsTheBannerAndLeavesOnlyWhenItLasts() throws Exception {
        Activity screen = chat.get();
        int me = JniNative.master(CONF);
        network(false);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.net_error_prompt).getVisibility());
        network(true);
        assertEquals(View.GONE, screen.findViewById(R.id.net_error_prompt).getVisibility());
        // After the network came back, 25 seconds pass without leaving; the later loss leaves
        // after 21 seconds, so the first loss's timer must have stopped.
        idleFor(25);
        assertFalse(screen.isFinishing());
        network(false);
        idleFor(21);
        assertTrue(other.events.toString(), other.events.contains("leave:" + me));
    }

    /** The meeting screen's receiver takes this app's and the system's broadcasts, no other app's. */
    @Test
    public void theMeetingScreensReceiverIsNotExported() {
        int screens = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            // Only receivers declared inside MeetingChatActivity are counted; exactly one must be
            // registered, and it must carry RECEIVER_NOT_EXPORTED.
            if (w.getBroadcastReceiver().getClass().getEnclosingClass() == MeetingChatActivity.class) {
                screens++;
                assertTrue((w.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }
        assertEquals(1, screens);
    }

    /** Put out by the server for a second login, or a broken connection: the screen leaves the meeting. */
    @Test
    public void putOutForASecondLoginTheScreenLeaves() {
        // dropTerminal returns true once the server has put this terminal out for the given
        // reason.
        assertTrue(JniNative.dropTerminal(CONF, JniNative.master(CONF), "ter Join Conf twice"));
        idleFor(1);
        assertTrue(chat.get().isFinishing());
        assertNotNull(nextOf(HomeActivity.class));
    }

    @Test
    public void aBrokenConnectionLeavesTheMeeting() {
        int me = JniNative.master(CONF);
        // A connection error on this terminal must make the peer see it leave and close the
        // meeting screen.
        assertTrue(JniNative.stackConnError(CONF, me, 1));
        idleFor(1);
        assertTrue(other.events.toString(), other.events.contains("leave:" + me));
        assertTrue(chat.get().isFinishing());
    }

    private static void network(boolean up) throws InterruptedException {
        Thread.sleep(150); // NetStateReceiver drops events within 100 ms of the last one
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Up means an active connected Wi-Fi network; down means no active network at all.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }
}
