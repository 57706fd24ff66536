/*
 * Robolectric tests of screen sharing between terminals in one conference, run against peer SDK
 * instances from MeetingJobsTest. Each test starts this phone's own projection and joins one or
 * two peers with the same conference number and password. A peer then sends events through its
 * meeting service, and idle() runs the main looper. The result is read from recorded intents,
 * views, RemoteProjectApplication's static flags or JniNative's conference state. Screens the app
 * starts are not launched by the runner, so each one is rebuilt from the intent that nextOf
 * returns, in the order start, idle, nextOf, build.
 */
package org.fenratia.remote.project.meeting;

import static org.fenratia.remote.project.meeting.MeetingJobsTest.idle;
import static org.fenratia.remote.project.meeting.MeetingRoomTest.firstRow;
import static org.fenratia.remote.project.meeting.MeetingRoomTest.nextOf;
import static org.fenratia.remote.project.meeting.MeetingRoomTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.account.Stand;
import org.fenratia.remote.project.dialog.ResponseDataDialog;
import org.fenratia.remote.project.service.RemoteServer;
import org.fenratia.remote.project.ui.MeetingChatActivity;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.project.ui.RemoteProjectApplication.Render;
import org.fenratia.remote.project.ui.RemoteProjectorActivity;
import org.fenratia.srpaas.jni.JniNative;
import org.fenratia.srpaas.sdk.MeetingService;
import org.fenratia.srpaas.sdk.SRPaasSDK;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** Another terminal's screen share, and a request to take over this terminal's share. */
@RunWith(RobolectricTestRunner.class)
public class MeetingShareTest {

    /**
     * The conference number as a long, for the JniNative and running-status calls; it matches the
     * "80000123" string the peers join with, so both refer to one conference.
     */
    static final long CONF = 80000123L;

    @Before
    public void setUp() throws Exception {
        // Both helpers run before every test, so each test starts with the server set up and a
        // fresh preparation from MeetingJobsTest.
        Stand.server();
        MeetingJobsTest.prepare();
    }

    @Test
    public void anotherTerminalsShareIsWatchedFullScreenPausedAndBack() {
        ActivityController<MeetingChatActivity> chat = MeetingJobsTest.startOwnProjection();
        MeetingJobsTest.Peer other = new MeetingJobsTest.Peer("王五");
        other.join("80000123", "1234");
        MeetingService sender = other.sdk.getMeetingService();
        // The peer's share request reaches this phone's meeting screen when the looper idles: the
        // chat screen finishes and an intent for the full-screen projector is recorded.
        sender.requestStartSendDualVideo();
        idle();
        assertTrue(chat.get().isFinishing()); // the share opens full screen
        // The projector is built from the recorded intent, because Robolectric records started
        // activities rather than launching them.
        Activity full = Robolectric.buildActivity(RemoteProjectorActivity.class,
                nextOf(RemoteProjectorActivity.class)).setup().get();
        idle();

        // Eight values, exactly width 4 times height 2, so the frame sent below is complete.
        int[] argb = {0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff, 0xff000000, 0xff808080, 0xffffff00, 0xff00ffff};
        sender.sendDataStreamRGB(0, 4, 2, argb);
        idle();
        // The expected planes come from JniNative.argbToI420 on the same input, so the test checks
        // that the converted frame reaches Render intact; for 4 × 2 the I420 layout holds 8 luma
        // bytes and 2 bytes in each chroma plane.
        byte[][] yuv = JniNative.argbToI420(argb, 4, 2);
        assertEquals(4, Render.width);
        assertEquals(2, Render.height);
        assertArrayEquals(yuv[0], Render.y.array());
        assertArrayEquals(yuv[1], Render.u.array());
        assertArrayEquals(yuv[2], Render.v.array());

        sender.setRunningStatusNotify(CONF, other.self, 1, 4, ""); // the sharer pauses
        idle();
        // A pause sets the static flag and shows the wait overlay on the full screen; going on
        // hides the overlay again.
        assertTrue(RemoteProjectApplication.isRemoteProjectPause);
        assertEquals(View.VISIBLE, full.findViewById(R.id.projection_stop_wait).getVisibility());
        sender.setRunningStatusNotify(CONF, other.self, 1, 3, ""); // and goes on
        idle();
        assertEquals(View.GONE, full.findViewById(R.id.projection_stop_wait).getVisibility());

        // Back from full screen starts the meeting screen with the extra checked below; the
        // rebuilt chat screen then stays open and its first term row shows the projection mark.
        full.findViewById(R.id.btn_back).performClick();
        Intent small = nextOf(MeetingChatActivity.class);
        assertEquals("RemoteProjectorActivity", small.getStringExtra("RemoteProjectorActivity"));
        Activity back = Robolectric.buildActivity(MeetingChatActivity.class, small).setup().get();
        idle();
        assertFalse(back.isFinishing());
        assertEquals(View.VISIBLE, shown(firstRow(back), R.id.term_info_left_projection));
        // When the peer stops sending, the other-share flag clears and the row's projection mark
        // hides.
        sender.requestStopSendDualVideo();
        idle();
        assertFalse(RemoteProjectApplication.isOtherSendShare);
        assertEquals(View.GONE, shown(firstRow(back), R.id.term_info_left_projection));
    }

    /** A closed meeting or full-screen view no longer answers the engine: no screen opens from it. */
    @Test
    public void closedMeetingScreensHearNoMoreFromTheEngine() {
        ActivityController<MeetingChatActivity> chat = MeetingJobsTest.startOwnProjection();
        MeetingJobsTest.Peer other = new MeetingJobsTest.Peer("王五");
        other.join("80000123", "1234");
        chat.pause().stop().destroy();
        other.sdk.getMeetingService().requestStartSendDualVideo();
        idle();
        assertNull(nextOf(RemoteProjectorActivity.class));

        // A projector built with no intent is run through its whole lifecycle before the share
        // ends; the idle below gives the one-second delay time to fire.
        Robolectric.buildActivity(RemoteProjectorActivity.class).setup().pause().stop().destroy();
        other.sdk.getMeetingService().requestStopSendDualVideo();
        MeetingEventsTest.idleFor(2); // the view goes back a second after the share ends
        assertNull(nextOf(MeetingChatActivity.class));
    }

    /** This terminal shares (as the picture screen's send does); others ask to take over: refused (by tap, then unanswered), then accepted. */
    @Test
    public void aTakeOverRequestIsRefusedThenAccepted() throws Exception {
        // The service is created outside the try and destroyed in finally, so it stops even when
        // an assertion fails.
        ServiceController<RemoteServer> service = Robolectric.buildService(RemoteServer.class).create();
        try {
            MeetingJobsTest.startOwnProjection();
            MeetingJobsTest.Peer first = new MeetingJobsTest.Peer("王五");
            first.join("80000123", "1234");
            MeetingJobsTest.Peer second = new MeetingJobsTest.Peer("赵六");
            second.join("80000123", "1234");
            SRPaasSDK.getInstance().getMeetingService().requestStartSendDualVideo();
            idle();
            // This phone started the conference, so it is the master; its own share request made
            // it the sharer as well.
            int me = JniNative.master(CONF);
            assertEquals(me, JniNative.sharer(CONF));

            first.sdk.getMeetingService().requestStartSendDualVideo();
            idle();
            // The first peer's request opens the response dialog with the peer's nickname; cancel
            // sends it "share:false" and the sharer does not change.
            Activity ask = Robolectric.buildActivity(ResponseDataDialog.class, nextOf(ResponseDataDialog.class)).setup().get();
            assertEquals("王五", ((TextView) ask.findViewById(R.id.respose_data_name)).getText().toString());
            ask.findViewById(R.id.respose_data_btn_cancel).performClick();
            idle();
            assertTrue(first.events.contains("share:false"));
            assertEquals(me, JniNative.sharer(CONF));

            first.events.clear(); // asked again and left unanswered: the 30 s countdown (a real Timer) refuses it
            first.sdk.getMeetingService().requestStartSendDualVideo();
            idle();
            ask = Robolectric.buildActivity(ResponseDataDialog.class, nextOf(ResponseDataDialog.class)).setup().get();
            // Polls at most 200 times with 200 ms sleeps, 40 s in all, which leaves room for the
            // 30 s countdown; idle() lets the timer's outcome run on the main thread, and the loop
            // stops early once the dialog finishes.
            for (int i = 0; i < 200 && !ask.isFinishing(); i++) {
                Thread.sleep(200);
                idle();
            }
            assertTrue(ask.isFinishing());
            // Exactly one refusal arrives, because the events were cleared before this request.
            assertEquals(Collections.singletonList("share:false"), first.events);
            assertEquals(me, JniNative.sharer(CONF));

            second.sdk.getMeetingService().requestStartSendDualVideo();
            idle();
            ask = Robolectric.buildActivity(ResponseDataDialog.class, nextOf(ResponseDataDialog.class)).setup().get();
            // Accepting hands the share to the second peer: the sharer becomes its terminal id and
            // this phone's own-share flag clears.
            ask.findViewById(R.id.respose_data_btn_sure).performClick();
            idle();
            assertTrue(second.events.contains("share:true"));
            assertEquals(second.self, JniNative.sharer(CONF));
            assertFalse(RemoteProjectApplication.isOwnSendShare);
        } finally {
            service.destroy();
        }
    }
}
