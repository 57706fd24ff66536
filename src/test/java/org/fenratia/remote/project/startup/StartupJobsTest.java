/*
 * Runs the app's start-up paths under Robolectric against a StubServer set up by Stand.server().
 * The paths are launcher routing, RemoteServer's SDK set-up and login as the network comes and
 * goes, phone, alarm and Bluetooth events, login_status routing on the home and main screens,
 * meeting history, the network banner, tabs, Back and exit. The application, its
 * "SharedPreferences" file and the statics in RemoteProjectApplication and Configure are shared
 * state, and setUp and tearDown put them back because the statics outlive each test's application.
 * Network state goes out as a sticky broadcast, so calling network(...) before startServer() still
 * reaches the service's receivers, and pass() moves both the wall clock and the main looper's
 * clock forward.
 */
package org.fenratia.remote.project.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.account.Stand;
import org.fenratia.remote.project.broadcast.DataChangeReceiver;
import org.fenratia.remote.project.broadcast.NetStateReceiver;
import org.fenratia.remote.project.constant.AccountType;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.entry.History;
import org.fenratia.remote.project.service.RemoteServer;
import org.fenratia.remote.project.service.UpdateVersionServer;
import org.fenratia.remote.project.ui.HistoryRecordUtil;
import org.fenratia.remote.project.ui.HomeActivity;
import org.fenratia.remote.project.ui.LoadActivity;
import org.fenratia.remote.project.ui.LoginControlUtil;
import org.fenratia.remote.project.ui.LookRemoteActivity;
import org.fenratia.remote.project.ui.MainActivity;
import org.fenratia.remote.project.ui.MeetingChatActivity;
import org.fenratia.remote.project.ui.RegisterActivity;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.stub.StubServer;
import org.fenratia.srpaas.jni.JniNative;
import org.fenratia.srpaas.sdk.SRPaasSDK;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The start-up jobs: launcher, RemoteServer's login and events, login_status, banner, tabs, Back, history. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file name and keys written here are the ones the app reads, so putting values in before
     * an activity starts sets up its account state.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    /**
     * Its Robolectric shadow stands for the device network that network(...) switches.
     */
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Replaced in every setUp, so accounts created by one test are not seen by the next.
     */
    private StubServer server;
    /**
     * Kept so that tearDown can destroy a service the test started; it stays null when none was
     * started.
     */
    private ServiceController<RemoteServer> service;

    @Before
    public void setUp() throws Exception {
        server = Stand.server();
        // Link, owner and projection flags are static, so each test sets them back to false before
        // it builds anything.
        Configure.isLink = false;
        RemoteProjectApplication.linkStatus = false;
        RemoteProjectApplication.isOwner = false;
        RemoteProjectApplication.isRemoteProjectoring = false;
        JniNative.reset();
        // After unInit the SDK reports that it is not initialized, which the login test depends
        // on.
        SRPaasSDK.getInstance().unInit();
    }

    @After
    public void tearDown() {
        // Without this, a service started in one test could keep answering broadcasts sent in the
        // next.
        if (service != null) service.destroy();
        // Static listener slots would otherwise keep this test's activities and pass events to
        // them later.
        NetStateReceiver.addNetWorkListener(null);
        DataChangeReceiver.addCallPhoneListener(null);
        LoginControlUtil.addAgainLoginListener(null);
        UpdateVersionServer.addUpdateVersionListener(null);
        RemoteProjectApplication.isRemoteProjectoring = false;
        RemoteProjectApplication.isMic = false; // the app's statics outlive the test's application
        RemoteProjectApplication.isPhoneing = false;
        RemoteProjectApplication.isBlueConnect = false;
        RemoteProjectApplication.am = null;
        Configure.isPhoneColseMute = false;
        // Puts back the connected flag that network(false) may have cleared through the app.
        Configure.NET.isConnected = true;
    }

    private static void pass(long ms) throws InterruptedException {
        Thread.sleep(120); // past NetStateReceiver's 100 ms filter
        // idleFor moves the looper's fake clock forward and runs each task that falls due; even
        // pass(0) still waits the 120 ms of real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Android's part: the network as the sticky CONNECTIVITY_ACTION that registered receivers get. */
    private void network(boolean up) throws InterruptedException {
        // A null active network means no connection; otherwise a connected Wi-Fi network is
        // reported.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Sticky, so a receiver registered after this call, such as the service's in startServer,
        // still gets the last state on registering.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pass(0);
    }

    private RemoteServer startServer() {
        // startCommand(0, 1) passes no flags and start id 1, which runs onStartCommand the way a
        // real start would.
        service = Robolectric.buildService(RemoteServer.class).create().startCommand(0, 1);
        return service.get();
    }

    private int broadcasts(String action) {
        return (int) shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
    }

    private Class<?> nextStarted() throws ClassNotFoundException {
        Intent i = shadowOf(app).getNextStartedActivity();
        // Takes the oldest recorded start off the queue, so repeated calls walk through the starts
        // in order, and null means none are left.
        return i == null ? null : Class.forName(i.getComponent().getClassName());
    }

    @Test
    public void launcherSendsEachAccountToItsScreenAndStartsTheServer() throws Exception {
        Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // LoadActivity has to start RemoteServer, which is checked by resolving the intent through
        // the manifest.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RemoteServer.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        // With no account type saved, the launcher goes to HomeActivity and closes itself.
        assertEquals(HomeActivity.class, nextStarted());
        assertTrue(load.isFinishing());

        prefs.edit().putInt("login_account_type", AccountType.TYPE.FORMAL_ACCOUNT.getValue()).commit();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/share?id=ab12cd34"));
        // The manifest must route this https link to LoadActivity.
        assertEquals(LoadActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(LoadActivity.class, link).setup();
        assertEquals(MainActivity.class, nextStarted());
        assertTrue(RemoteProjectApplication.linkStatus);
        // The screen id comes from the link's id query parameter.
        assertEquals("ab12cd34", RemoteProjectApplication.linkRemoteScreenID);
    }

    @Test
    public void serverSetsUpTheSdkAndLogsInOnceTheNetworkIsThereAndAgainWhenItComesBack() throws Exception {
        // The network is down before the service starts, so its receivers first get the
        // disconnected sticky state.
        network(false);
        startServer();
        // Three seconds with no network: neither SDK set-up nor login may happen.
        pass(3000);
        assertFalse(SRPaasSDK.getInstance().isInitialized());
        assertFalse(RemoteProjectApplication.isLogin);

        network(true);
        // Two steps of 1000 ms each, and each step first waits 120 ms of real time, so SDK set-up
        // and then login can both run.
        pass(1000);
        pass(1000);
        assertTrue(SRPaasSDK.getInstance().isInitialized());
        assertTrue(RemoteProjectApplication.isLogin);
        String uid = prefs.getString("temp_uid", "");
        // A login with no saved account produces a temporary user on the stub, and its uid is
        // stored as temp_uid.
        assertTrue(server.userByUid(uid).temp);
        int logins = broadcasts("login_status");

        // Dropping and restoring the network must log in again with the same temporary uid rather
        // than create a new one.
        network(false);
        network(true);
        pass(1000);
        pass(1000);
        assertTrue(broadcasts("login_status") > logins);
        assertEquals(uid, prefs.getString("temp_uid", ""));
    }

    @Test
    public void serverAnswersPhoneAlarmAndBluetoothEvents() throws Exception {
        network(true);
        startServer();
        // The events below use this audio manager, which tearDown clears again.
        RemoteProjectApplication.am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        RemoteProjectApplication.isHead = false;
        RemoteProjectApplication.isPhoneing = false;
        RemoteProjectApplication.isRemoteProjectoring = true;
        // Sets the ringing state before the broadcast, so the receiver reads a ringing call when
        // it queries.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        app.sendBroadcast(new Intent("com.android.deskclock.ALARM_ALERT"));
        // The adapter is switched on before the connection-state broadcast is sent.
        BluetoothAdapter.getDefaultAdapter().enable();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED));
        // Delivers all three broadcasts; the assertions then expect the phone flag set, exactly
        // one mic_btn broadcast and the Bluetooth flag set.
        shadowOf(Looper.getMainLooper()).idle();
        RemoteProjectApplication.isRemoteProjectoring = false;
        assertTrue(RemoteProjectApplication.isPhoneing);
        assertEquals(1, broadcasts("mic_btn"));
        assertTrue(RemoteProjectApplication.isBlueConnect);
    }

    @Test
    public void loginStatusOnHomeOpensAnotherUsersLinkedScreen() throws Exception {
        // Another account's screen, which this device will follow through the link.
        StubServer.User owner = Stand.user("13600000001", "secret");
        network(true);
        RemoteProjectApplication.linkStatus = true;
        RemoteProjectApplication.linkRemoteScreenID = owner.screen.screenId;
        // Home is built before the service, so it is already there when login_status arrives.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        startServer();
        pass(1000);
        pass(1000);
        assertTrue(RemoteProjectApplication.isLogin);
        assertTrue(RemoteProjectApplication.isOwner); // (true: the screen is someone else's)
        assertEquals(owner.screen.screenName, RemoteProjectApplication.linkRemoteScreenName);
        // Seeing another user's screen opens LookRemoteActivity, and home finishes.
        assertEquals(LookRemoteActivity.class, nextStarted());
        assertTrue(home.isFinishing());
    }

    @Test
    public void loginStatusOnMainStartsTheOwnLinkedScreenAndTheHistoryKeepsIt() throws Exception {
        StubServer.User me = Stand.user("13600000002", "secret");
        // A formal account with saved phone and password, so the service logs in as this user
        // instead of a temporary one.
        prefs.edit().putInt("login_account_type", AccountType.TYPE.FORMAL_ACCOUNT.getValue())
                .putString("login_phone", "13600000002").putString("login_password", "secret").commit();
        network(true);
        RemoteProjectApplication.linkStatus = true;
        RemoteProjectApplication.linkRemoteScreenID = me.screen.screenId;
        Robolectric.buildActivity(MainActivity.class).setup();
        startServer();
        pass(1000);
        pass(1000);
        assertTrue(RemoteProjectApplication.isLogin);
        assertFalse(RemoteProjectApplication.isOwner);
        Intent chat;
        // Works through the recorded starts until it reaches MeetingChatActivity; it stops at null
        // if none was started.
        while ((chat = shadowOf(app).getNextStartedActivity()) != null
                && !MeetingChatActivity.class.getName().equals(chat.getComponent().getClassName())) { }
        assertNotNull("the own screen's meeting opens", chat);
        // The conference id travels as a long inside the meeting_data bundle and is compared here
        // as a string.
        assertEquals(me.screen.confId, String.valueOf(chat.getBundleExtra("meeting_data").getLong("m_confId")));

        History row = (History) HistoryRecordUtil.onQuery(app).get(0);
        assertEquals(me.screen.confId, row.getPaaSConfID());
        // A history row is written with an empty end time when the meeting opens.
        assertEquals("", row.getEndTime());

        MeetingChatActivity meeting = Robolectric.buildActivity(MeetingChatActivity.class, chat).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Back only asks for confirmation; clicking bt_leave in that dialog is what ends the
        // meeting and sets the end time.
        meeting.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_leave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row = (History) HistoryRecordUtil.onQuery(app).get(0);
        assertFalse(row.getEndTime().isEmpty());

        // the list shows the screens of others: this one once the account's screen has another name
        prefs.edit().putString("login_screenName", "新名字").commit();
        RemoteProjectApplication.linkStatus = false;
        ListView history = Robolectric.buildActivity(LookRemoteActivity.class).setup().get().findViewById(R.id.histroy_list);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals(row.getScreenName(), ((History) history.getAdapter().getItem(0)).getScreenName());
    }

    /** Scrolled past the twentieth entry, a reused row shows its own entry. */
    @Test
    public void historyRowsPastTheTwentiethShowTheirEntry() throws Exception {
        // The 22 rows below are written while this UID is set.
        RemoteProjectApplication.UID = "21";
        for (int i = 0; i < 22; i++) {
            Bundle meeting = new Bundle();
            meeting.putLong("m_confId", 80000400L + i);
            // Each row gets its own conference id, 80000400 + i, and its own screen name.
            HistoryRecordUtil.onInsert(app, meeting, "屏幕" + i, "", "李四");
        }
        ListView history = Robolectric.buildActivity(LookRemoteActivity.class).setup().get().findViewById(R.id.histroy_list);
        // Reuses the row view made for entry 0 as convertView for entry 20, so any field the
        // adapter does not rewrite would still show entry 0's text.
        View row = history.getAdapter().getView(20, history.getAdapter().getView(0, null, history), history);
        History entry = (History) history.getAdapter().getItem(20);
        assertEquals(entry.getScreenName(), ((TextView) row.findViewById(R.id.remote_name)).getText().toString());
        assertEquals(entry.getPaaSConfID(), ((TextView) row.findViewById(R.id.remote_id)).getText().toString());
    }

    @Test
    public void networkBannerFollowsTheNetworkOnHomeAndMain() throws Exception {
        network(true);
        startServer();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View homeBanner = home.findViewById(R.id.net_error), mainBanner = main.findViewById(R.id.net_error);
        assertEquals(View.GONE, homeBanner.getVisibility());
        assertEquals(View.GONE, mainBanner.getVisibility());
        network(false);
        // network(false) alone, with only its 120 ms wait and a zero-length idle, is enough to
        // show both banners.
        assertEquals(View.VISIBLE, homeBanner.getVisibility());
        assertEquals(View.VISIBLE, mainBanner.getVisibility());
        network(true);
        assertEquals(View.GONE, homeBanner.getVisibility());
        assertEquals(View.GONE, mainBanner.getVisibility());
    }

    @Test
    public void mainTabsSwitchByTapAndBySwipe() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.framelayout);
        int blue = app.getResources().getColor(R.color.blue_color);
        // Tapping the me tab moves the pager to page 1 and colours only that tab's text blue.
        main.findViewById(R.id.me_layout).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(blue, ((android.widget.TextView) main.findViewById(R.id.me_txt)).getCurrentTextColor());
        assertFalse(blue == ((android.widget.TextView) main.findViewById(R.id.projection_txt)).getCurrentTextColor());
        pager.setCurrentItem(0); // a swipe ends in the same page change
        assertEquals(blue, ((android.widget.TextView) main.findViewById(R.id.projection_txt)).getCurrentTextColor());
        assertFalse(blue == ((android.widget.TextView) main.findViewById(R.id.me_txt)).getCurrentTextColor());
    }

    /** exitApp ends the process with System.exit: stop the run there. */
    private static void untilExit(Runnable work) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every permission is allowed, so only calls to System.exit are stopped.
            @Override public void checkPermission(Permission p) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            work.run();
            // Reached only if the work returns without trying to exit.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException expected) {
        } finally {
            // The earlier manager is put back even when the work fails in some other way.
            System.setSecurityManager(before);
        }
    }

    private static KeyEvent back() {
        // A key-down Back event, which is what onKeyDown receives from a press.
        return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    }

    @Test
    public void homeBackStopsTheServerAndExitsUnregisteringOnce() throws Exception {
        // Stored first, so the checks below can see that exit cleared them.
        prefs.edit().putBoolean("show_version", true).putString("head_image", "a.png").commit();
        RemoteProjectApplication.linkStatus = true;
        org.robolectric.android.controller.ActivityController<HomeActivity> home =
                Robolectric.buildActivity(HomeActivity.class).setup();
        // A single Back on home ends in System.exit, which untilExit catches.
        untilExit(() -> home.get().onKeyDown(KeyEvent.KEYCODE_BACK, back()));
        assertFalse(prefs.getBoolean("show_version", true));
        assertEquals("", prefs.getString("head_image", "x"));
        assertFalse(RemoteProjectApplication.linkStatus);
        // Exit has to stop RemoteServer, checked by resolving the stopped intent.
        assertEquals(RemoteServer.class.getName(), app.getPackageManager()
                .resolveService(shadowOf(app).getNextStoppedService(), 0).serviceInfo.name);
        home.pause().stop().destroy(); // no second unregister
    }

    @Test
    public void homeRestoredFromSavedStateShowsOneProjectionScreen() {
        Bundle saved = new Bundle();
        // The state saved by one fully set-up home activity is handed to a second one.
        Robolectric.buildActivity(HomeActivity.class).setup().saveInstanceState(saved);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup(saved).get();
        // A restored home must end up with a single child in main_content and not two.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.main_content)).getChildCount());
    }

    @Test
    public void projectionLimitTipOpensRegisterOnlyWhileHomeIsThere() throws Exception {
        // A temporary account with a temp_count of 3, already logged in, when the projection
        // button is tapped.
        prefs.edit().putInt("login_account_type", AccountType.TYPE.TEMP_ACCOUNT.getValue()).putInt("temp_count", 3).commit();
        RemoteProjectApplication.isLogin = true;
        for (boolean leave : new boolean[] {false, true}) {
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            home.get().findViewById(R.id.btn_projection01).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // In the second pass home is destroyed before the delayed work can run.
            if (leave) home.pause().stop().destroy();
            // Five seconds of looper time let any delayed start fall due; RegisterActivity may
            // open only while home is still alive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(leave ? null : RegisterActivity.class, nextStarted());
        }
    }

    @Test
    public void mainBackWarnsFirstAndExitsOnTheSecondPress() {
        prefs.edit().putBoolean("show_version", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press is handled: it shows the program_exit toast and changes neither prefs
        // nor services.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
        assertEquals(app.getString(R.string.program_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("show_version", false));
        assertEquals(null, shadowOf(app).getNextStoppedService());
        // The second press exits, and show_version is cleared.
        untilExit(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
        assertFalse(prefs.getBoolean("show_version", true));
    }
}
