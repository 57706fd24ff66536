/*
 * Follows three ways the app reaches a projection: a share link opened through LoadActivity, the
 * watching screen with a screen name and password, and the watching screen's history list. setUp
 * reuses MeetingJobsTest.prepare, registers two accounts on the server and points the login prefs
 * at the screen of the logged-in one. Each test steps through screens by popping the next started
 * intent and building its class, so the assertions follow the order in which the app starts
 * activities. Where the app joins someone else's screen, a MeetingJobsTest.Peer runs that
 * conference first.
 */
package org.fenratia.remote.project.meeting;

import static org.fenratia.remote.project.meeting.MeetingJobsTest.app;
import static org.fenratia.remote.project.meeting.MeetingJobsTest.idle;
import static org.fenratia.remote.project.meeting.MeetingJobsTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.account.Stand;
import org.fenratia.remote.project.entry.History;
import org.fenratia.remote.project.ui.HomeActivity;
import org.fenratia.remote.project.ui.LoadActivity;
import org.fenratia.remote.project.ui.LookRemoteActivity;
import org.fenratia.remote.project.ui.MeetingChatActivity;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.stub.StubServer;
import org.fenratia.srpaas.entry.MeetInfo;
import org.fenratia.srpaas.jni.JniNative;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reaching a projection: by the share link, by the screen's name with its password, from history. */
@RunWith(RobolectricTestRunner.class)
public class MeetingLinkTest {

    /**
     * me is the logged-in account whose screen the app treats as its own. owner is another account
     * whose screen a Peer hosts.
     */
    StubServer.User me;
    StubServer.User owner;

    @Before
    public void setUp() throws Exception {
        MeetingJobsTest.prepare();
        // phone() is evaluated again for each account, so owner and me get different numbers. The
        // password is stored as its MD5 hash.
        owner = Stand.server().addUser(phone(), StubServer.md5("pw"), "王五");
        me = Stand.user(phone(), "pw"); // RemoteProjectApplication.token is mine
        // Replaces the screen from prepare with me's, so a link to me's screen is recognized as
        // the own one.
        prefs().edit().putString("login_screenName", me.screen.screenName)
                .putString("login_screenId", me.screen.confId).putString("login_nikename", "张三").commit();
        // With isLogin false, Home waits for the login_status broadcast, which openLink sends
        // later.
        RemoteProjectApplication.isLogin = false;
        RemoteProjectApplication.isOwner = false;
    }

    /**
     * Builds "135" plus the current user count padded to eight digits. For example, with 3 users
     * it returns "13500000003".
     */
    static String phone() throws Exception {
        return String.format("135%08d", Stand.server().users().size());
    }

    /**
     * Pops one started intent, or returns null when none is left. Unlike nextOf, it does not skip
     * other classes.
     */
    private static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    private static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    /** LoadActivity opens the link, Home checks it once the login is told, as LoginControlUtil does. */
    private void openLink(StubServer.Screen screen) throws Exception {
        // A VIEW intent on the server's share URL, with the screen id as the id query parameter.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(Stand.server().baseUrl() + "/share?id=" + screen.screenId));
        Robolectric.buildActivity(LoadActivity.class, view).setup();
        // LoadActivity has stored the link's screen id before it starts Home.
        assertTrue(RemoteProjectApplication.linkStatus);
        assertEquals(screen.screenId, RemoteProjectApplication.linkRemoteScreenID);
        Intent home = next();
        assertEquals(HomeActivity.class.getName(), cls(home));
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        idle();
        // Login is set before the broadcast, so Home's receiver sees a logged-in user when it
        // handles the pending link.
        RemoteProjectApplication.isLogin = true;
        app().sendBroadcast(new Intent("login_status"));
        idle();
    }

    @Test
    public void ownScreensLinkStartsTheOwnProjection() throws Exception {
        openLink(me.screen);
        // The flag stays false for this account's own screen.
        assertFalse(RemoteProjectApplication.isOwner);
        Intent chat = next();
        assertEquals(MeetingChatActivity.class.getName(), cls(chat));
        long conf = Long.parseLong(me.screen.confId);
        assertEquals(conf, chat.getBundleExtra("meeting_data").getLong("m_confId"));
        // The term_id passed on equals the master terminal the app just started.
        assertEquals(JniNative.master(conf), chat.getBundleExtra("meeting_data").getInt("term_id"));
    }

    @Test
    public void someoneElsesLinkJoinsTheirProjection() throws Exception {
        MeetingJobsTest.Peer host = new MeetingJobsTest.Peer();
        // The host starts owner's conference with an empty password before the link is opened, so
        // the app finds it running.
        host.start(owner.screen.confId, "");
        openLink(owner.screen);
        assertTrue(RemoteProjectApplication.isOwner); // "someone else's" (see checkOwnerScreen)
        Intent look = next();
        assertEquals(LookRemoteActivity.class.getName(), cls(look));
        // Building the watching screen from its intent is what starts the meeting screen.
        Robolectric.buildActivity(LookRemoteActivity.class, look).setup();
        idle();
        Intent chat = next();
        assertEquals(MeetingChatActivity.class.getName(), cls(chat));
        assertTrue(chat.getBooleanExtra("look_project", false));
        assertEquals(2, JniNative.termIds(Long.parseLong(owner.screen.confId)).length);
        // The app's terminal comes in as id 2, after the host.
        assertTrue(host.events.toString(), host.events.contains("join:2"));
    }

    /** Watching by the screen's name: a wrong password is refused, the right one joins; history joins again. */
    @Test
    public void watchByNameWithItsPasswordThenFromHistory() {
        // The server's record and the Peer's conference share the password "5678".
        owner.screen.screenPwd = "5678";
        MeetingJobsTest.Peer host = new MeetingJobsTest.Peer();
        host.start(owner.screen.confId, "5678");
        Activity look = Robolectric.buildActivity(LookRemoteActivity.class).setup().get();
        ((EditText) look.findViewById(R.id.remote_name)).setText(owner.screen.screenName);
        ((EditText) look.findViewById(R.id.my_nikename)).setText("李四");
        look.findViewById(R.id.btn_look).performClick();
        idle();
        // A wrong password shows the password_wrong1 toast and starts no screen.
        enterPassword("0000");
        assertEquals(app().getString(R.string.password_wrong1), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        look.findViewById(R.id.btn_look).performClick();
        idle();
        enterPassword("5678");
        Intent chat = next();
        assertEquals(MeetingChatActivity.class.getName(), cls(chat));
        assertTrue(chat.getBooleanExtra("look_project", false));
        assertTrue(host.events.toString(), host.events.contains("join:2"));

        // A fresh watching screen lists the history saved by the successful join. The loop
        // searches for owner's screen by name, not by position.
        Activity again = Robolectric.buildActivity(LookRemoteActivity.class).setup().get();
        ListView history = again.findViewById(R.id.histroy_list);
        int row = 0;
        while (!owner.screen.screenName.equals(((History) history.getAdapter().getItem(row)).getScreenName())) {
            row++;
        }
        // A null view, with the row used as both position and id.
        history.performItemClick(null, row, row);
        idle();
        enterPassword("5678");
        assertEquals(MeetingChatActivity.class.getName(), cls(next()));
        // The join from history arrives as terminal 3, since terminal 2 has not left.
        assertTrue(host.events.toString(), host.events.contains("join:3"));
    }

    /**
     * Types into the latest dialog, confirms, then idles so the join or refusal takes effect.
     */
    private static void enterPassword(String pwd) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.mPwd)).setText(pwd);
        d.findViewById(R.id.btn_sure).performClick();
        idle();
    }
}
