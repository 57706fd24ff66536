/*
 * Each test gets the StubServer from Stand.server() in setUp and seeds it through Stand.user or
 * the server's own setters. It then drives a real screen or service built by Robolectric: type()
 * fills an EditText by id and click() runs a view's click handler. Results are read from both
 * sides. On the server these are the stored user, feedbacks, reports and tokens. In the app they
 * are SharedPreferences, screen texts, toasts and dialogs. Work that ends on another thread is
 * waited for with Stand.await instead of being asserted at once.
 */
package org.fenratia.remote.project.account;

import static org.fenratia.remote.project.account.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.constant.ProjectError;
import org.fenratia.remote.project.entry.History;
import org.fenratia.remote.project.entry.HttpResult;
import org.fenratia.remote.project.entry.Integral;
import org.fenratia.remote.project.entry.ScreenInfo;
import org.fenratia.remote.project.meet.RemoteMeetServerImpl;
import org.fenratia.remote.project.service.UpdateVersionServer;
import org.fenratia.remote.project.ui.ConfigureFileUtil;
import org.fenratia.remote.project.ui.ForgetPasswordActivity;
import org.fenratia.remote.project.ui.LoginActivity;
import org.fenratia.remote.project.ui.MainActivity;
import org.fenratia.remote.project.ui.MeFragment;
import org.fenratia.remote.project.ui.MyDataActivity;
import org.fenratia.remote.project.ui.MyGradeActivity;
import org.fenratia.remote.project.ui.MyProjectManagerActivity;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.project.ui.UseFeedbackActivity;
import org.fenratia.remote.project.ui.UseHelpActivity;
import org.fenratia.remote.project.ui.VersionUpdateUtil;
import org.fenratia.remote.project.user.UserServiceImpl;
import org.fenratia.remote.stub.StubServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screens, version update, config download and meeting reports against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stand.server();
    }

    /**
     * Fails with ClassCastException if the view with that id is not an EditText.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        // performClick runs the handler on the calling thread; the tests assert right after it, so
        // the handler's effects must be in place when it returns.
        a.findViewById(id).performClick();
    }

    @Test
    public void forgottenPasswordSetsANewOneWithTheSentCode() throws Exception {
        Stand.user("13900000001", "old-pass");
        Activity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(a, R.id.edit_phone, "13900000001");
        click(a, R.id.btn_verification);
        // The code the server issued for this phone on the click above.
        String code = server.lastVerifyCode("13900000001");
        // Types whichever of 000000 and 111111 is not the issued code, so the first try is always
        // wrong: an issued 000000 gets 111111, anything else gets 000000.
        type(a, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
        type(a, R.id.edit_password, "new-pass");
        click(a, R.id.btn_complete);
        assertEquals("验证码错误", text(a.findViewById(R.id.prompt_txt)));
        // The server keeps the MD5 of the password, and the rejected try left it unchanged.
        assertEquals(StubServer.md5("old-pass"), server.user("13900000001").pwd);

        type(a, R.id.edit_code, code);
        // With the issued code the new hash is stored and the screen finishes.
        click(a, R.id.btn_complete);
        assertEquals(StubServer.md5("new-pass"), server.user("13900000001").pwd);
        assertTrue(a.isFinishing());
    }

    @Test
    public void serverDownShowsTheErrorOnTheScreen() throws Exception {
        Activity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(a, R.id.edit_phone, "13900000002");
        // The verification click runs inside Stand.down, and the prompt must then be visible with
        // the SEND_CODE_PARAM_ERROR text.
        Stand.down(() -> click(a, R.id.btn_verification));
        assertEquals(View.VISIBLE, a.findViewById(R.id.prompt_txt).getVisibility());
        assertEquals(ProjectError.HTTP_ERROR_MSG.SEND_CODE_PARAM_ERROR.getMsg(), text(a.findViewById(R.id.prompt_txt)));
    }

    @Test
    public void myDataChangesNicknameEmailAndHeadKeepingThePassword() throws Exception {
        StubServer.User u = Stand.user("13900000003", "secret");
        // Seeds login_password and a login_pic other than the default head; the asserts then show
        // the head click replaced the picture on the server and in prefs, and the submit left the
        // server's hash of the password in place.
        prefs.edit().putString("login_password", "secret").putString("login_pic", "portrait").commit();
        Activity a = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        click(a, R.id.head_img);
        assertEquals("home_default_head", u.pic);
        assertEquals("home_default_head", prefs.getString("login_pic", ""));
        type(a, R.id.data_nikename, "李四");
        type(a, R.id.data_email, "li@example.com");
        click(a, R.id.btn_submit);
        assertEquals("李四", u.nickName);
        assertEquals("li@example.com", u.email);
        assertEquals(StubServer.md5("secret"), u.pwd);
        assertEquals("李四", prefs.getString("login_nikename", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void myDataShowsAndKeepsTheEmailTheLoginBrought() throws Exception {
        StubServer.User u = Stand.user("13900000009", "secret");
        u.email = "zhang@example.com";
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_phone, "13900000009");
        type(login, R.id.edit_password, "secret");
        // Logging in through LoginActivity is what brings the server's email into the app before
        // MyDataActivity opens.
        click(login, R.id.btn_login);
        Activity a = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        assertEquals("zhang@example.com", text(a.findViewById(R.id.data_email)));
        type(a, R.id.data_nikename, "李四");
        click(a, R.id.btn_submit);
        assertEquals("李四", u.nickName);
        // Submitting with only the nickname changed keeps the email the login brought.
        assertEquals("zhang@example.com", u.email);
    }

    @Test
    public void projectionManagerShowsAndRenamesMyScreen() throws Exception {
        StubServer.User u = Stand.user("13900000004", "secret");
        Activity a = Robolectric.buildActivity(MyProjectManagerActivity.class).setup().get();
        assertEquals(u.screen.screenName, text(a.findViewById(R.id.projection_name)));
        // Types the screen name of a second account created on the spot, which must be refused
        // with the prompt checked below.
        type(a, R.id.projection_name, Stand.user("13900000005", "x").screen.screenName);
        // Puts a token the server issued for the first account in place before submitting, so the
        // rename is asked on that account's behalf.
        RemoteProjectApplication.token = server.issueToken(u.uid);
        click(a, R.id.btn_submit);
        assertEquals("投影幕名称已存在", text(a.findViewById(R.id.prompt_txt)));

        type(a, R.id.projection_name, "会议室A");
        type(a, R.id.projection_password, "1234");
        click(a, R.id.btn_submit);
        // A free name and a password are stored on the server's screen and in login_screenName and
        // login_screenpwd.
        assertEquals("会议室A", u.screen.screenName);
        assertEquals("1234", u.screen.screenPwd);
        assertEquals("会议室A", prefs.getString("login_screenName", ""));
        assertEquals("1234", prefs.getString("login_screenpwd", ""));
    }

    @Test
    public void feedbackReachesTheServerAndEmptyTextDoesNot() throws Exception {
        Stand.user("13900000006", "secret");
        Activity a = Robolectric.buildActivity(UseFeedbackActivity.class).setup().get();
        // Counts the existing feedbacks first, so only this test's submissions are measured.
        int before = server.feedbacks().size();
        click(a, R.id.btn_submit);
        assertEquals(app.getString(R.string.feedback_is_null), ShadowToast.getTextOfLatestToast());
        type(a, R.id.input_suggest, "很好用");
        click(a, R.id.btn_submit);
        // Exactly one more entry after both clicks shows the empty submit, which only raised the
        // feedback_is_null toast, sent nothing.
        assertEquals(before + 1, server.feedbacks().size());
        assertEquals("很好用", server.feedbacks().get(before).text());
        assertTrue(a.isFinishing());
    }

    @Test
    public void helpAndGradeShowWhatTheAppHolds() {
        Activity help = Robolectric.buildActivity(UseHelpActivity.class).setup().get();
        String t = text(help.findViewById(R.id.explain03));
        // The explain03 view must start with the explain01 string and end with the explain11 one.
        assertTrue(t.startsWith(app.getString(R.string.explain01)) && t.endsWith(app.getString(R.string.explain11)));
        prefs.edit().putString("login_nikename", "王五").commit();
        Activity grade = Robolectric.buildActivity(MyGradeActivity.class).setup().get();
        assertEquals("王五", text(grade.findViewById(R.id.nikename01)));
    }

    @Test
    public void versionCheckOffersTheUpdateAndStartsTheDownload() throws Exception {
        Configure.currentVersion = "1.0";
        server.setVersion("1.0", false);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // With app and server both at 1.0 and no force, the check returns false while
        // RemoteProjectApplication.isUpdateversion still ends up true.
        assertFalse(VersionUpdateUtil.AutoUpdateversion(a, new UserServiceImpl()));
        assertTrue(RemoteProjectApplication.isUpdateversion);

        server.setVersion("2.0", true);
        // A forced 2.0 makes the check return true, sets isForce, and opens a dialog naming 2.0
        // with its cancel button gone.
        assertTrue(VersionUpdateUtil.AutoUpdateversion(a, new UserServiceImpl()));
        assertTrue(RemoteProjectApplication.isForce);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(text(d.findViewById(R.id.show_txt)).contains("2.0"));
        assertEquals(View.GONE, d.findViewById(R.id.btn_cancel).getVisibility());
        // Confirming starts UpdateVersionServer with version_url set to the server's app.apk
        // download.
        d.findViewById(R.id.btn_sure).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateVersionServer.class.getName(), started.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/rp/v1/download/app.apk", started.getStringExtra("version_url"));
    }

    @Test
    public void updateServiceDownloadsTheApkWithANotification() throws Exception {
        String url = server.baseUrl() + "/rp/v1/download/app.apk";
        // The expected size is read straight from the server and the target file deleted first, so
        // the wait below can only pass on a complete new download.
        int size = new URL(url).openStream().readAllBytes().length;
        File apk = Stand.external("org.fenratia.remote.project/image/app.apk");
        apk.delete();
        Robolectric.buildService(UpdateVersionServer.class, new Intent().putExtra("version_url", url)).create().startCommand(0, 1);
        // Right after startCommand exactly one notification is posted.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // the looper is not run: the finished download installs and ends the process
        Stand.await(false, () -> apk.length() == size);
    }

    @Test
    public void failedDownloadOffersARetry() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> seen = new ArrayList<>();
        UpdateVersionServer.addUpdateVersionListener(new UpdateVersionServer.UpdateVersionListener() {
            public void onUpdateVersionEX() {
                seen.add("failed");
                VersionUpdateUtil.currentCustomDialog(a, Configure.IN_TYPE);
            }

            public void onCompleteUpdate() {
            }
        });
        Robolectric.buildService(UpdateVersionServer.class,
                new Intent().putExtra("version_url", server.baseUrl() + "/no/such.apk")).create().startCommand(0, 1);
        // Waits until onUpdateVersionEX has run; the newest dialog must then show download_failer
        // with a retry_txt button.
        Stand.await(true, () -> !seen.isEmpty());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.download_failer), text(d.findViewById(R.id.show_txt)));
        assertEquals(app.getString(R.string.retry_txt), text(d.findViewById(R.id.btn_sure)));
    }

    @Test
    public void meScreenLeavesTheUpdateServiceWhenItIsDestroyed() throws Exception {
        java.lang.reflect.Field listener = UpdateVersionServer.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // After MainActivity's setup the MeFragment is the registered listener; destroying the
        // activity must set the static field back to null, so it does not keep a destroyed
        // fragment.
        assertTrue(listener.get(null) instanceof MeFragment);
        main.pause().stop().destroy();
        assertNull(listener.get(null));
    }

    @Test
    public void clientConfigIsDownloadedAndUnzipped() throws Exception {
        File conf = Stand.external("org.fenratia.remote.project/image/config/config.txt");
        // Deleted first, so the wait only passes if this download and unzip write config.txt.
        conf.delete();
        ConfigureFileUtil.getConfigureFile(app, new UserServiceImpl());
        Stand.await(true, conf::exists);
    }

    @Test
    public void meetingReportEndsWithTheIntegralAndFillsTheHistory() throws Exception {
        StubServer.User u = Stand.user("13900000007", "secret");
        RemoteMeetServerImpl meet = new RemoteMeetServerImpl();
        // A reportMeeting answered with code 0 leaves in RemoteProjectApplication.screenReportId
        // the id of the server's newest report, which endMeeting then uses.
        HttpResult started = meet.reportMeeting(RemoteProjectApplication.token, u.uid, u.screen.confId, "1");
        assertEquals("0", started.getCode());
        assertEquals(server.reports().get(server.reports().size() - 1).screenReportId, RemoteProjectApplication.screenReportId);
        // Moves the server clock 90,000 ms, so a duration of at least 90 shows it is counted in
        // seconds.
        server.advanceClock(90_000);
        Integral integral = meet.endMeeting(RemoteProjectApplication.token, RemoteProjectApplication.screenReportId);
        assertTrue(Long.parseLong(integral.getDuration()) >= 90);
        // The meeting earns 2, and the total equals it.
        assertEquals("2", integral.getIntegral());
        assertEquals("2", integral.getTotalIntegral());

        // The first history entry the server returns is this conference.
        List<History> list = new UserServiceImpl().getHistorylist(RemoteProjectApplication.token).getHistoryList();
        assertEquals(u.screen.confId, list.get(0).getPaaSConfID());
    }

    @Test
    public void tokenUpdateReplacesTheOldToken() throws Exception {
        Stand.user("13900000008", "secret");
        String old = RemoteProjectApplication.token;
        UserServiceImpl service = new UserServiceImpl();
        // updateToToken with the current token answers 0 and replaces
        // RemoteProjectApplication.token with a different one.
        assertEquals("0", service.updateToToken(old).getHttpResult().getCode());
        assertFalse(old.equals(RemoteProjectApplication.token));
        ScreenInfo stale = service.getScreenInfo(old);
        // The replaced token no longer works: getScreenInfo with it answers code 10002 instead of
        // 0.
        assertEquals("10002", stale.getHttpResult().getCode());
    }
}
