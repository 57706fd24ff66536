/*
 * Exercises the in-meeting screen against conferences run by Peers or by the app itself. It covers
 * the member list adapter, the speaker caption, mute controls, audio routing, the page indicator
 * and leaving with its summary. Guests join CONF, while own projections use the 80000123 screen
 * written by MeetingJobsTest.prepare. nextOf is shared with the other meeting tests. It finds the
 * next started intent of a class and checks that the manifest resolves it. joinAsGuest makes the
 * app a guest. firstRow, shown and text read a member row's views.
 */
package org.fenratia.remote.project.meeting;

import static org.fenratia.remote.project.meeting.MeetingJobsTest.app;
import static org.fenratia.remote.project.meeting.MeetingJobsTest.idle;
import static org.fenratia.remote.project.meeting.MeetingJobsTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.media.AudioManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.account.Stand;
import org.fenratia.remote.project.constant.SRState;
import org.fenratia.remote.project.dialog.SharePopupWindow;
import org.fenratia.remote.project.ui.ExitProjectorPromptDialog;
import org.fenratia.remote.project.ui.HomeActivity;
import org.fenratia.remote.project.ui.LookRemoteActivity;
import org.fenratia.remote.project.ui.MeetingChatActivity;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.project.widget.CustomIndicator;
import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.VoiceActiveInfo;
import org.fenratia.srpaas.jni.JniNative;
import org.fenratia.srpaas.sdk.SRPaas;
import org.fenratia.srpaas.sdk.SRPaasSDK;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** In the meeting: the terminal list, muting, audio routing and leaving. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomTest {

    /**
     * The same conference twice: as a string for MeetInfo, and as a long for JniNative queries.
     */
    static final String CONF = "80000300";
    static final long CONF_ID = 80000300L;

    @Before
    public void setUp() throws Exception {
        // Called only for its effect, so the server exists before prepare and the activities run.
        Stand.server();
        MeetingJobsTest.prepare();
    }

    /**
     * Pops started intents until one names class c. Every other intent popped on the way is
     * dropped. For example, with Home then MeetingChatActivity queued,
     * nextOf(MeetingChatActivity.class) discards Home. It returns null when the queue runs out.
     */
    public static Intent nextOf(Class<?> c) {
        Intent i;
        do {
            i = shadowOf(app()).getNextStartedActivity();
        } while (i != null && !c.getName().equals(i.getComponent().getClassName()));
        if (i != null) { // Android starts it through the manifest
            // Resolving through the package manager fails the test if no manifest entry names c.
            ResolveInfo ri = app().getPackageManager().resolveActivity(i, 0);
            assertEquals("the manifest takes " + i, c.getName(), ri == null ? null : ri.activityInfo.name);
        }
        return i;
    }

    /** This app joins another's meeting as the watching screen does it (LOOK_PROJECTOR's joinMeeting). */
    static ActivityController<MeetingChatActivity> joinAsGuest(String conf, String pwd) {
        // The watching screen is built first because, once the join succeeds, it starts the
        // meeting screen that nextOf then catches.
        Robolectric.buildActivity(LookRemoteActivity.class).setup();
        // Joins with the app's singleton SDK, so the guest keeps the fixed nickname from
        // Peer.meet.
        SRPaasSDK.getInstance().getMeetingService().joinMeeting(MeetingJobsTest.Peer.meet(conf, pwd));
        idle();
        ActivityController<MeetingChatActivity> chat =
                Robolectric.buildActivity(MeetingChatActivity.class, nextOf(MeetingChatActivity.class)).setup();
        idle();
        return chat;
    }

    /** The first row of the member pages (two members a row). */
    static View firstRow(Activity chat) {
        ListView list = chat.findViewById(R.id.vPager).findViewById(R.id.listView);
        // A null convertView makes the adapter inflate a fresh row.
        return list.getAdapter().getView(0, null, list);
    }

    static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void termListShowsTheHostFirstWithMarksSpeakerAndCard() {
        MeetingJobsTest.Peer host = new MeetingJobsTest.Peer("主持人");
        host.start(CONF, "");
        MeetingJobsTest.Peer other = new MeetingJobsTest.Peer("王五");
        other.join(CONF, "");
        Activity chat = joinAsGuest(CONF, "").get();
        // The other Peer mutes itself, and the host reports terminal 2 as in a call. The row
        // should then show a busy mark on the host's side and a mute mark on the other Peer's.
        other.sdk.getMeetingControlService().muteAudio(other.self);
        host.sdk.getMeetingService().setRunningStatusNotify(CONF_ID, host.self, 2,
                SRState.eSRSdkParticipantsState.eSRSdkParticipants_InCall.getState(), "isnull");
        idle();
        View row = firstRow(chat);
        assertEquals("主持人", text(row, R.id.term_info_left_id));
        assertEquals(View.VISIBLE, shown(row, R.id.term_info_left_president));
        assertEquals(View.VISIBLE, shown(row, R.id.term_info_left_busy));
        assertEquals("王五", text(row, R.id.term_info_right_id));
        assertEquals(View.VISIBLE, shown(row, R.id.term_info_right_is_mute));

        // voiceActivity at level 70 returns false for the muted terminal and true for the host.
        assertFalse(JniNative.voiceActivity(CONF_ID, other.self, 70)); // muted: no voice
        assertTrue(JniNative.voiceActivity(CONF_ID, host.self, 70));
        idle();
        TextView who = chat.findViewById(R.id.who_speaker_name);
        assertEquals(View.VISIBLE, who.getVisibility());
        assertEquals("主持人" + app().getString(R.string.chat_txt), who.getText().toString());
        row = firstRow(chat);
        assertEquals(View.VISIBLE, shown(row, R.id.projection_prompt_unmute_left));

        // Tapping a member's image opens that member's card.
        row.findViewById(R.id.term_info_left_img).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("主持人", text(card.getWindow().getDecorView(), R.id.nikename02));
        // The app is a guest here, so the card hides its mute button.
        assertEquals(View.GONE, card.findViewById(R.id.btn_sure).getVisibility()); // only the host mutes

    }

    /** On a 360x640dp phone the whole page fits: the invite image lies inside the list and opens the link's menu. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
    public void theMemberListsInviteImageOpensTheLinkMenu() {
        Activity chat = MeetingJobsTest.startOwnProjection().get();
        ListView list = chat.findViewById(R.id.vPager).findViewById(R.id.listView);
        Rect bounds = new Rect();
        list.getGlobalVisibleRect(bounds);
        View row = null;
        // Keeps the last laid-out child that is visible and has a height. Alone in its own
        // projection, that is the row that carries the invite slot.
        for (int i = 0; i < list.getChildCount(); i++) { // the rows that were laid out
            View laid = list.getChildAt(i);
            if (shown(laid, R.id.term_info_linear_layout) == View.VISIBLE && laid.getHeight() > 0) {
                row = laid;
            }
        }
        assertNotNull("the invite row is laid out", row);
        View invite = row.findViewById(R.id.term_info_right_img);
        assertNotNull("the invite image shows a shape", invite.getBackground());
        assertEquals(chat.getString(R.string.invite), text(row, R.id.term_info_right_id));
        int[] at = new int[2];
        invite.getLocationOnScreen(at);
        // The image's screen rectangle is compared with the list's global visible rectangle. A
        // layout that pushes the image below the list fails this check.
        Rect image = new Rect(at[0], at[1], at[0] + invite.getWidth(), at[1] + invite.getHeight());
        assertTrue(image + " lies inside the list " + bounds, bounds.contains(image));
        invite.performClick();
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof SharePopupWindow && menu.isShowing());
    }

    /** A row view the list reuses shows its new row: layout, names, speaking marks and the invite slot. */
    @Test
    public void reusedMemberRowsShowTheirNewRow() {
        MeetingJobsTest.Peer host = new MeetingJobsTest.Peer("主持人");
        MeetingJobsTest.Peer other = new MeetingJobsTest.Peer("王五");
        host.start(CONF, "");
        // Three Peers join after the host, and the app joins as the fifth terminal.
        for (MeetingJobsTest.Peer p : new MeetingJobsTest.Peer[] {other, new MeetingJobsTest.Peer("赵六"), new MeetingJobsTest.Peer("孙七")}) {
            p.join(CONF, ""); // two rows of members, both silent on the second
        }
        Activity chat = joinAsGuest(CONF, "").get();
        assertTrue(JniNative.voiceActivity(CONF_ID, host.self, 70));
        assertTrue(JniNative.voiceActivity(CONF_ID, other.self, 70));
        idle();
        ListView list = chat.findViewById(R.id.vPager).findViewById(R.id.listView);
        // Each later call passes the previous view back as convertView. The adapter must therefore
        // reset every field it set for an earlier position: visibility, names, speaking marks and
        // the invite image.
        View row = list.getAdapter().getView(5, null, list); // past the members: hidden
        row = list.getAdapter().getView(2, row, list); // empty places: names hidden
        assertEquals(View.VISIBLE, shown(row, R.id.term_info_linear_layout));
        row = list.getAdapter().getView(0, row, list);
        assertEquals(View.VISIBLE, shown(row, R.id.term_info_left_id));
        assertEquals("王五", text(row, R.id.term_info_right_id));
        assertEquals(View.VISIBLE, shown(row, R.id.term_info_right_id));
        assertEquals(View.VISIBLE, shown(row, R.id.projection_prompt_unmute_right)); // both speak
        row = list.getAdapter().getView(1, row, list);
        assertEquals("赵六", text(row, R.id.term_info_left_id));
        assertEquals(View.GONE, shown(row, R.id.projection_prompt_unmute_left)); // silent
        assertEquals(View.GONE, shown(row, R.id.projection_prompt_unmute_right));
        // The inner call first fills the view for row 0, where both members speak. Row 3 must then
        // clear that speaking mark for the invite slot.
        row = list.getAdapter().getView(3, list.getAdapter().getView(0, row, list), list); // the invite slot
        assertEquals(chat.getString(R.string.invite), text(row, R.id.term_info_right_id));
        assertEquals(View.GONE, shown(row, R.id.projection_prompt_unmute_right));
        assertEquals(R.drawable.invitation_selector,
                shadowOf(row.findViewById(R.id.term_info_right_img).getBackground()).getCreatedFromResId());
    }

    /** Page labels keep their size on a dense screen and are not doubled when counted again, also when made in code. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void pageLabelsKeepTheirSizeAndCount() {
        Activity chat = MeetingJobsTest.startOwnProjection().get();
        CustomIndicator indicator = chat.findViewById(R.id.indicator);
        // Under xxhdpi, with density 3 and font scale 1, 16sp is 48px. The check allows 0.5px
        // either way.
        float sp16 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, chat.getResources().getDisplayMetrics());
        assertEquals(sp16, ((TextView) indicator.getChildAt(0)).getTextSize(), 0.5f); // selected_size 16sp
        // Calling setCount again on an indicator that already has labels leaves exactly two
        // children, not the old ones plus two.
        indicator.setCount(2);
        assertEquals(2, indicator.getChildCount());
        // An indicator made with only a context must count its labels the same way.
        CustomIndicator made = new CustomIndicator(chat);
        made.setCount(3);
        assertEquals(3, made.getChildCount());
    }

    @Test
    public void hostEndingSendsTheGuestHomeWithTheMeetingCleared() {
        MeetingJobsTest.Peer host = new MeetingJobsTest.Peer("主持人");
        host.start(CONF, "");
        Activity chat = joinAsGuest(CONF, "").get();
        // eLeaveEndMeeting from the host ends the conference for the guest app.
        host.sdk.getMeetingService().leaveMeetingWithCmd(new MeetingInfo(), SRPaas.eLeaveMeetingCmd.eLeaveEndMeeting);
        idle();
        assertTrue(chat.isFinishing());
        assertTrue(nextOf(HomeActivity.class) != null);
        assertFalse(RemoteProjectApplication.isRemoteProjectoring);
        // currentConfid is reset to 0; -1 would mean the key was removed.
        assertEquals(0L, prefs().getLong("currentConfid", -1));
    }

    @Test
    public void hostMutesOneTerminalThenAll() {
        Activity chat = MeetingJobsTest.startOwnProjection().get();
        MeetingJobsTest.Peer other = new MeetingJobsTest.Peer("王五");
        other.join("80000123", "1234");
        // In the host's list the first left slot holds the joined Peer, whose card opens here.
        firstRow(chat).findViewById(R.id.term_info_left_img).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        // As host, the card shows its mute button with the head_open_mute text.
        assertEquals(app().getString(R.string.head_open_mute), text(card.getWindow().getDecorView(), R.id.btn_sure));
        card.findViewById(R.id.btn_sure).performClick();
        idle();
        assertTrue(JniNative.isMuted(80000123L, other.self));
        assertTrue(other.events.contains("mute:" + other.self + "=true"));
        assertEquals(View.VISIBLE, shown(firstRow(chat), R.id.term_info_left_is_mute));

        MeetingJobsTest.Peer third = new MeetingJobsTest.Peer("赵六");
        third.join("80000123", "1234");
        // Tapping leave_btn as host opens a menu whose btn_mute mutes every terminal except the
        // host's own.
        chat.findViewById(R.id.leave_btn).performClick(); // the host's menu
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_mute).performClick();
        idle();
        assertTrue(third.events.contains("muteall:true"));
        assertTrue(JniNative.isMuted(80000123L, third.self));
        assertFalse(JniNative.isMuted(80000123L, JniNative.master(80000123L)));
        // The mute-all choice is stored as true in audio_all_mute_or_unmute.
        assertTrue(prefs().getBoolean("audio_all_mute_or_unmute", false));
    }

    /** Speaker and earpiece by the speaker button; with a wired headset the speaker stays off. */
    @Test
    public void speakerEarpieceAndHeadsetRouting() {
        Activity chat = MeetingJobsTest.startOwnProjection().get();
        AudioManager am = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // A new own projection starts with the speaker on. Each tap on speaker_btn then flips it
        // and its label.
        assertTrue(RemoteProjectApplication.isOpenSpeaker);
        assertTrue(am.isSpeakerphoneOn());
        chat.findViewById(R.id.speaker_btn).performClick();
        assertFalse(am.isSpeakerphoneOn());
        assertEquals(app().getString(R.string.speaker_close), text(chat.getWindow().getDecorView(), R.id.speaker_txt));
        chat.findViewById(R.id.speaker_btn).performClick();
        assertTrue(am.isSpeakerphoneOn());
        assertEquals(app().getString(R.string.speaker_open), text(chat.getWindow().getDecorView(), R.id.speaker_txt));

        am.setWiredHeadsetOn(true);
        // ACTION_HEADSET_PLUG with state 1 marks a plugged headset. After that, two taps still
        // leave the speaker off.
        app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertTrue(RemoteProjectApplication.isHead);
        chat.findViewById(R.id.speaker_btn).performClick();
        chat.findViewById(R.id.speaker_btn).performClick();
        assertFalse(RemoteProjectApplication.isOpenSpeaker);
    }

    /** A report naming a member and then this terminal marks the member as speaking. */
    @Test
    public void aMemberNamedBeforeThisTerminalInAVoiceReportSpeaks() {
        MeetingChatActivity chat = MeetingJobsTest.startOwnProjection().get();
        MeetingJobsTest.Peer other = new MeetingJobsTest.Peer("王五");
        other.join("80000123", "1234");
        ArrayList<VoiceActiveInfo> report = new ArrayList<>();
        // The report names the other Peer before the master. The first entry must still mark the
        // Peer as speaking.
        report.add(new VoiceActiveInfo(other.self, 70));
        report.add(new VoiceActiveInfo(JniNative.master(80000123L), 60));
        // The callback is called directly rather than through the engine.
        chat.onActiveVoiceCallBack(report);
        idle();
        assertEquals(View.VISIBLE, shown(firstRow(chat), R.id.projection_prompt_unmute_left));
    }

    /** A wired headset closes the speaker and marks it closed; unplugging opens and marks it again. */
    @Test
    public void aWiredHeadsetClosesTheSpeakerUntilItIsUnplugged() {
        MeetingJobsTest.startOwnProjection();
        AudioManager am = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        am.setWiredHeadsetOn(true);
        app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertFalse(RemoteProjectApplication.isOpenSpeaker);
        am.setWiredHeadsetOn(false);
        // State 0 means unplugged. The speaker is turned on again and isOpenSpeaker set back to
        // true.
        app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertTrue(RemoteProjectApplication.isOpenSpeaker);
        assertTrue(am.isSpeakerphoneOn());
    }

    /** A guest leaves: the others see it go, and Home shows the summary with the points earned. */
    @Test
    public void guestLeavesAndTheSummaryFollows() throws Exception {
        // Logs in a fresh user, so joining yields a non-empty screenReportId.
        Stand.user(MeetingLinkTest.phone(), "pw");
        MeetingJobsTest.Peer host = new MeetingJobsTest.Peer("主持人");
        host.start(CONF, "");
        Activity chat = joinAsGuest(CONF, "").get();
        assertFalse(RemoteProjectApplication.screenReportId.isEmpty());
        chat.findViewById(R.id.leave_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // Advances one second so the delayed leave steps run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The app's terminal was 2, the host's first joiner.
        assertTrue(host.events.toString(), host.events.contains("leave:2"));
        assertTrue(chat.isFinishing());
        Intent home = nextOf(HomeActivity.class);
        // Home is started carrying an integral extra and the calcel_meeting_prompt_3 message.
        assertTrue(home.getExtras().containsKey("integral"));
        assertEquals(app().getString(R.string.calcel_meeting_prompt_3), home.getStringExtra("message_prompt"));
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        idle();
        // Home passes the same message on to ExitProjectorPromptDialog.
        Intent prompt = nextOf(ExitProjectorPromptDialog.class);
        assertEquals(home.getStringExtra("message_prompt"), prompt.getStringExtra("message_prompt"));
    }
}
