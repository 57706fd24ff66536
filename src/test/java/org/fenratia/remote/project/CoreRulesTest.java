/*
 * Robolectric checks that drive app helpers directly and read back their effects. They cover the
 * SharedPreferences keys written by ProjectorUtil.saveAccountInfo, the Configure.NET flags and
 * sticky net_state broadcast left by NetStateReceiver, and History rows through HistoryRecordUtil.
 * They also cover the files FileUtil keeps and ImageUtils' pick list. Several of these helpers
 * keep static state (Configure.NET, RemoteProjectApplication.UID, ImageUtils' picks), so each test
 * sets what it depends on before asserting.
 */
package org.fenratia.remote.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.List;

import org.fenratia.remote.project.account.Stand;
import org.fenratia.remote.project.broadcast.NetStateReceiver;
import org.fenratia.remote.project.constant.AccountType;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.entry.FileInfo;
import org.fenratia.remote.project.entry.History;
import org.fenratia.remote.project.entry.User;
import org.fenratia.remote.project.ui.HistoryRecordUtil;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.project.util.FileUtil;
import org.fenratia.remote.project.util.ImageUtils;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.ToolUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** The rules the jobs rest on: account prefs, MD5, network flags, the local history, kept files, the radio pick. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);

    /**
     * Builds a User with every field the account prefs store filled in; only the uid differs
     * between calls.
     */
    private static User user(String uid) {
        User user = new User();
        user.setUid(uid);
        user.setPhone("13800000001");
        user.setNickName("张三");
        user.setScreenName("会议室");
        user.setScreenId("80000001");
        return user;
    }

    @Test
    public void accountPrefsFollowTheAccountType() {
        ProjectorUtil.saveAccountInfo(prefs, user("t1"), AccountType.TYPE.TEMP_ACCOUNT.getValue(), "");
        assertEquals("t1", prefs.getString("temp_uid", ""));
        // Saving a formal account after the temp one writes the login_ keys and leaves temp_uid as
        // it was, as the last assert of this block shows.
        ProjectorUtil.saveAccountInfo(prefs, user("u1"), AccountType.TYPE.FORMAL_ACCOUNT.getValue(), "secret");
        assertEquals(AccountType.TYPE.FORMAL_ACCOUNT.getValue(), prefs.getInt("login_account_type", 0));
        assertEquals("13800000001", prefs.getString("login_phone", ""));
        assertEquals("secret", prefs.getString("login_password", ""));
        assertEquals("80000001", prefs.getString("login_screenId", ""));
        assertEquals("t1", prefs.getString("temp_uid", ""));

        // a failed retry keeps the stored account for the next login
        ProjectorUtil.saveAccountInfo(prefs, new User(), AccountType.TYPE.NO_LOGIN.getValue(), "");
        assertEquals(AccountType.TYPE.FORMAL_ACCOUNT.getValue(), prefs.getInt("login_account_type", 0));

        // log out keeps phone and password; a bad stored account clears all of it
        ProjectorUtil.saveAccountInfo(prefs, user("t1"), AccountType.TYPE.CLEAR_ACCOUNT.getValue(), "secret");
        // The default "x" tells a key written as "" from a removed one: log-out writes login_uid
        // empty while the phone survives, and CLEAR_FAILACCOUNT then empties login_phone and
        // temp_uid too.
        assertEquals("", prefs.getString("login_uid", "x"));
        assertEquals("13800000001", prefs.getString("login_phone", ""));
        ProjectorUtil.saveAccountInfo(prefs, new User(), AccountType.TYPE.CLEAR_FAILACCOUNT.getValue(), "");
        assertEquals("", prefs.getString("login_phone", "x"));
        assertEquals("", prefs.getString("temp_uid", "x"));
    }

    @Test
    public void passwordsAreHashedAsLowerCaseMd5() {
        // A lowercase hex digest is expected, so an uppercase one fails here; isNull counts both
        // null and "" as empty.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ToolUtil.MD5("abc"));
        assertTrue(ToolUtil.isNull(null));
        assertTrue(ToolUtil.isNull(""));
        assertFalse(ToolUtil.isNull("a"));
    }

    @Test
    public void networkChangeSetsTheSharedFlagsAndStickyState() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetStateReceiver receiver = new NetStateReceiver();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // onReceive is called directly with the action while the shadowed ConnectivityManager
        // reports Wi-Fi, so isConnected and isConnected_wifi end up true and isConnected_MOBILE
        // false.
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Configure.NET.isConnected);
        assertTrue(Configure.NET.isConnected_wifi);
        assertFalse(Configure.NET.isConnected_MOBILE);
        // registerReceiver with a null receiver returns the current sticky intent without
        // registering anything, so this reads the net_state broadcast the receiver left behind and
        // its boolean extra.
        assertTrue(app.registerReceiver(null, new android.content.IntentFilter("net_state"))
                .getBooleanExtra("net_state", false));

        Thread.sleep(150); // past the receiver's 100 ms filter
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Configure.NET.isConnected_MOBILE);
        assertFalse(Configure.NET.isConnected_wifi);

        Thread.sleep(150);
        // With no active network at all, isConnected goes false and ProjectorUtil.isNetConnect,
        // given 1000, also reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(Configure.NET.isConnected);
        assertFalse(ProjectorUtil.isNetConnect(app, 1000));
    }

    @Test
    public void historyIsWrittenOnJoinAndUpdatedOnLeave() throws Exception {
        Stand.freshApp();
        RemoteProjectApplication.UID = "42";
        Bundle bundle = new Bundle();
        bundle.putLong("m_confId", 80000001L);
        // The conference id goes in as a long under the bundle's m_confId and comes back as the
        // string "80000001" in PaaSConfID; a fresh row has an empty end time.
        HistoryRecordUtil.onInsert(app, bundle, "会议室", "1234", "李四");
        List list = HistoryRecordUtil.onQuery(app);
        assertEquals(1, list.size());
        History row = (History) list.get(0);
        assertEquals("80000001", row.getPaaSConfID());
        assertEquals("会议室", row.getScreenName());
        assertEquals("李四", row.getOwnNickName());
        assertEquals("", row.getEndTime());

        // Updating by conference id with null fields and false leaves one row and keeps the screen
        // name, so the nulls overwrite nothing; only the end time gets set.
        HistoryRecordUtil.onUpdate(app, 80000001L, null, null, null, null, false);
        list = HistoryRecordUtil.onQuery(app);
        assertEquals(1, list.size());
        row = (History) list.get(0);
        assertEquals("会议室", row.getScreenName());
        assertFalse(ToolUtil.isNull(row.getEndTime()));
    }

    @Test
    public void onlyTheNewestFilesStayOnDiskAndInTheList() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        File dir = new File(app.getCacheDir(), "videos");
        dir.mkdirs();
        for (int i = 1; i <= 3; i++) {
            File file = new File(dir, i + ".mp4");
            file.createNewFile();
            // Modification times of 1,000,000, 2,000,000 and 3,000,000 ms make 3.mp4 the newest
            // and 1.mp4 the oldest.
            file.setLastModified(i * 1000000L);
        }
        // With a limit of 2, the list holds the two newest, newest first (3.mp4, then 2.mp4), and
        // the oldest file is deleted from disk.
        List kept = new FileUtil().getSdcardFileInfo(dir.getPath(), ".mp4", 2);
        assertEquals(2, kept.size());
        assertEquals("3.mp4", ((FileInfo) kept.get(0)).getName());
        assertEquals("2.mp4", ((FileInfo) kept.get(1)).getName());
        assertFalse(new File(dir, "1.mp4").exists());
    }

    @Test
    public void aRadioPickKeepsOnlyTheLastPosition() {
        ImageUtils.setRadio(-1);
        // setRadio returns the picked positions: a new pick replaces the previous one instead of
        // adding to it, and picking 5 twice still leaves [5], neither empty nor [5, 5].
        assertEquals("[2]", ImageUtils.setRadio(2).toString());
        assertEquals("[5]", ImageUtils.setRadio(5).toString());
        assertEquals("[5]", ImageUtils.setRadio(5).toString());
    }
}
