/*
 * Tests the account flows end to end against a local StubServer: the start-up login that
 * LoginControlUtil.setupLogin runs, the login and register screens, the "me" page, and the summary
 * shown after a meeting. Each test drives real activities or the fragment under Robolectric and
 * then checks three things: what the server recorded, what the app wrote to its
 * "SharedPreferences" file, and which activity it started next. setUp must run Stand.server()
 * before anything reads the app's cached preferences, because that call resets the static login
 * state and the cached preference and database fields. Work the app does on other threads is
 * waited for with Stand.await, which runs the main looper while it polls.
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
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.AccountType;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.entry.Integral;
import org.fenratia.remote.project.ui.ExitProjectorPromptDialog;
import org.fenratia.remote.project.ui.ForgetPasswordActivity;
import org.fenratia.remote.project.ui.HomeActivity;
import org.fenratia.remote.project.ui.LoginActivity;
import org.fenratia.remote.project.ui.LoginControlUtil;
import org.fenratia.remote.project.ui.MainActivity;
import org.fenratia.remote.project.ui.MeFragment;
import org.fenratia.remote.project.ui.MyDataActivity;
import org.fenratia.remote.project.ui.MyGradeActivity;
import org.fenratia.remote.project.ui.MyProjectManagerActivity;
import org.fenratia.remote.project.ui.RegisterActivity;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.project.ui.UseFeedbackActivity;
import org.fenratia.remote.project.ui.UseHelpActivity;
import org.fenratia.remote.project.user.UserServiceImpl;
import org.fenratia.remote.stub.StubServer;
import org.fenratia.srpaas.sdk.SRPaasSDK;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start-up login, log in, register, the "me" page and the meeting summary, through LoginControlUtil. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file the app stores its login keys in; the tests read it to see what each flow saved and
     * also seed it with a stored account before the flow runs.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    private StubServer server;
    /**
     * Counts calls of the again-login listener registered in setUp; the rejected-account and
     * server-down cases each expect exactly one call.
     */
    private int againLogins;

    @Before
    public void setUp() throws Exception {
        // Starts the StubServer once per JVM, and on every call clears the static preference and
        // database fields, so each test's fresh application is the one that gets read.
        server = Stand.server();
        LoginControlUtil.addAgainLoginListener(() -> againLogins++);
    }

    private boolean loginStatusSent() {
        // Looks through every broadcast the shadow application has recorded since the test began,
        // not only the newest one.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "login_status".equals(i.getAction()));
    }

    private Class<?> nextStarted() throws ClassNotFoundException {
        // Each call takes the next queued start intent, so checks must follow the order the
        // activities were started; if nothing was started, the null intent throws.
        return Class.forName(shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void startUpLoginMakesATempUserAndFetchesTheConfig() throws Exception {
        File conf = Stand.external("org.fenratia.remote.project/image/config/config.txt");
        // Deleting the config file first means the wait at the end can only pass if this login
        // fetches the config again.
        conf.delete();
        // With no stored account type, setupLogin has to make a temporary user on the server and
        // log in as that user.
        LoginControlUtil.setupLogin(app, new UserServiceImpl(), SRPaasSDK.getInstance());
        String uid = prefs.getString("temp_uid", "");
        assertTrue(server.userByUid(uid).temp);
        assertEquals(AccountType.TYPE.TEMP_ACCOUNT.getValue(), prefs.getInt("login_account_type", 0));
        assertEquals(server.userByUid(uid).screen.screenName, prefs.getString("login_screenName", ""));
        assertTrue(RemoteProjectApplication.isLogin);
        assertTrue(loginStatusSent());
        // The config arrives on another thread; await idles the main looper between polls, at most
        // 100 times 50 ms, so about 5 seconds.
        Stand.await(true, conf::exists);

        // A second start-up with temp_uid already stored must log in as the same temporary user
        // instead of making a new one.
        LoginControlUtil.setupLogin(app, new UserServiceImpl(), SRPaasSDK.getInstance());
        assertEquals(uid, prefs.getString("temp_uid", "")); // the kept temp user comes back
    }

    @Test
    public void startUpLoginUsesTheStoredAccount() throws Exception {
        StubServer.User u = Stand.user("13700000001", "secret");
        // Stores a formal account the way a previous login would have, with the phone and the
        // plain password as they were typed.
        prefs.edit().putInt("login_account_type", AccountType.TYPE.FORMAL_ACCOUNT.getValue())
                .putString("login_phone", "13700000001").putString("login_password", "secret").commit();
        LoginControlUtil.setupLogin(app, new UserServiceImpl(), SRPaasSDK.getInstance());
        assertTrue(RemoteProjectApplication.isLogin);
        assertEquals(u.uid, prefs.getString("login_uid", ""));
        assertEquals(u.uid, RemoteProjectApplication.UID);
    }

    @Test
    public void aRejectedStoredAccountIsClearedAndHomeOpens() throws Exception {
        Stand.user("13700000002", "secret");
        // The stored password differs from the one the server holds, so the server rejects the
        // login.
        prefs.edit().putInt("login_account_type", AccountType.TYPE.FORMAL_ACCOUNT.getValue())
                .putString("login_phone", "13700000002").putString("login_password", "wrong").commit();
        LoginControlUtil.setupLogin(app, new UserServiceImpl(), SRPaasSDK.getInstance());
        assertFalse(RemoteProjectApplication.isLogin);
        assertEquals(AccountType.TYPE.CLEAR_FAILACCOUNT.getValue(), prefs.getInt("login_account_type", 0));
        // The default "x" separates the two outcomes: the assertion passes only if login_phone is
        // still stored and now holds the empty string, not if the key was removed.
        assertEquals("", prefs.getString("login_phone", "x"));
        assertEquals(HomeActivity.class, nextStarted());
        assertEquals(1, againLogins);
        assertTrue(loginStatusSent());
    }

    @Test
    public void startUpLoginWithTheServerDownRetries() throws Exception {
        // Stand.down stops the server, runs the login, then starts an empty server on the same
        // port, so the login fails on the connection rather than on bad credentials.
        Stand.down(() -> LoginControlUtil.setupLogin(app, new UserServiceImpl(), SRPaasSDK.getInstance()));
        assertFalse(RemoteProjectApplication.isLogin);
        assertEquals(1, againLogins);
    }

    @Test
    public void loginScreenLogsInAndOpensMain() throws Exception {
        StubServer.User u = Stand.user("13700000003", "secret");
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.edit_phone, "13700000003");
        // A wrong password must show the error text and leave the login screen open.
        type(a, R.id.edit_password, "wrong");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("账号或密码错误", text(a.findViewById(R.id.prompt_txt)));
        assertFalse(a.isFinishing());

        type(a, R.id.edit_password, "secret");
        a.findViewById(R.id.btn_login).performClick();
        // After a correct login, MainActivity must be the only start so far, because the failed
        // attempt started nothing.
        assertEquals(MainActivity.class, nextStarted());
        assertTrue(a.isFinishing());
        assertTrue(RemoteProjectApplication.isLogin);
        assertTrue(loginStatusSent());
        assertEquals(AccountType.TYPE.FORMAL_ACCOUNT.getValue(), prefs.getInt("login_account_type", 0));
        assertEquals(u.uid, prefs.getString("login_uid", ""));
        // The password is kept in plain form, as typed, for the next start-up login.
        assertEquals("secret", prefs.getString("login_password", ""));
    }

    @Test
    public void loginScreenLinksToRegisterAndForgottenPassword() throws Exception {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.btn_register).performClick();
        assertEquals(RegisterActivity.class, nextStarted());
        // The register start was already taken by the previous nextStarted, so this call sees the
        // forgotten-password screen.
        a.findViewById(R.id.btn_forget_pwd).performClick();
        assertEquals(ForgetPasswordActivity.class, nextStarted());
    }

    @Test
    public void loginWithTheServerDownShowsTheError() throws Exception {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.edit_phone, "13700000004");
        type(a, R.id.edit_password, "secret");
        // With the server stopped, the click can only show the prompt; the screen must stay open.
        Stand.down(() -> a.findViewById(R.id.btn_login).performClick());
        assertEquals(View.VISIBLE, a.findViewById(R.id.prompt_txt).getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerSendsTheCodeRegistersAndLogsIn() throws Exception {
        // A temporary user id and count set before registering; the server must receive them with
        // the new account, as shown by tryAccount "100001" and tryTimes "2" below.
        prefs.edit().putString("temp_uid", "100001").putInt("temp_count", 2).commit();
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.edit_phone, "13700000005");
        a.findViewById(R.id.btn_verification).performClick();
        String code = server.lastVerifyCode("13700000005");
        assertNotNull(code);
        // Always types a code other than the one sent: if the server sent "000000" it types
        // "111111", otherwise "000000".
        type(a, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btn_next).performClick();
        type(a, R.id.edit_nikename, "小明");
        type(a, R.id.edit_password, "secret1");
        a.findViewById(R.id.btn_complete).performClick();
        assertEquals("验证码错误", text(a.findViewById(R.id.prompt_txt)));
        // A rejected code must not create the account on the server.
        assertNull(server.user("13700000005"));

        // A new RegisterActivity starts a clean attempt, and the button asks the server for a new
        // code.
        Activity b = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(b, R.id.edit_phone, "13700000005");
        b.findViewById(R.id.btn_verification).performClick();
        type(b, R.id.edit_code, server.lastVerifyCode("13700000005"));
        b.findViewById(R.id.btn_next).performClick();
        type(b, R.id.edit_nikename, "小明");
        type(b, R.id.edit_password, "secret1");
        b.findViewById(R.id.btn_complete).performClick();
        StubServer.User u = server.user("13700000005");
        // The server stores the MD5 of the password, not the password itself.
        assertEquals(StubServer.md5("secret1"), u.pwd);
        assertEquals("100001", u.tryAccount);
        assertEquals("2", u.tryTimes);
        assertEquals(MainActivity.class, nextStarted());
        assertEquals(u.uid, prefs.getString("login_uid", ""));

        // A third attempt with the now-registered phone must stop at the code request and show the
        // already-registered prompt.
        Activity c = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(c, R.id.edit_phone, "13700000005");
        c.findViewById(R.id.btn_verification).performClick();
        assertEquals(app.getString(R.string.register_also_success), text(c.findViewById(R.id.prompt_txt)));
    }

    private MeFragment meFragment() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = new MeFragment();
        // The fragment is placed in the host's content view, and executePendingTransactions makes
        // its view exist before the method returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return me;
    }

    @Test
    public void mePageOpensTheAccountScreens() throws Exception {
        View v = meFragment().getView();
        // rows and screens are matched by index: clicking rows[i] must start screens[i], checked
        // in this order.
        int[] rows = { R.id.my_data, R.id.projection_manager, R.id.my_level, R.id.use_help, R.id.use_feedback };
        Class<?>[] screens = { MyDataActivity.class, MyProjectManagerActivity.class, MyGradeActivity.class,
                UseHelpActivity.class, UseFeedbackActivity.class };
        for (int i = 0; i < rows.length; i++) {
            v.findViewById(rows[i]).performClick();
            assertEquals(screens[i], nextStarted());
        }
    }

    @Test
    public void mePageChecksTheVersion() throws Exception {
        // The app's version and the server's latest version are both "1.0", so the check should
        // report that the app is up to date.
        Configure.currentVersion = "1.0";
        server.setVersion("1.0", false);
        View v = meFragment().getView();
        v.findViewById(R.id.version_update).performClick();
        // The result appears as a view tagged "ToastCommom_text" inside success_tips once the
        // version request completes; the test waits for that view before reading its text.
        Stand.await(true, () -> v.findViewById(R.id.success_tips).findViewWithTag("ToastCommom_text") != null);
        assertEquals(app.getString(R.string.version_newest), text(v.findViewById(R.id.success_tips).findViewWithTag("ToastCommom_text")));
    }

    @Test
    public void logOutReturnsToTheTempUser() throws Exception {
        // A start-up login first creates the temporary user that logging out should go back to.
        LoginControlUtil.setupLogin(app, new UserServiceImpl(), SRPaasSDK.getInstance());
        String tempUid = prefs.getString("temp_uid", "");
        Stand.user("13700000006", "secret");
        // A stored formal account is then put on top of that, so there is something to log out of.
        prefs.edit().putInt("login_account_type", AccountType.TYPE.FORMAL_ACCOUNT.getValue())
                .putString("login_phone", "13700000006").putString("login_password", "secret").commit();
        meFragment().getView().findViewById(R.id.login_out).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.logo), text(d.findViewById(R.id.show_txt)));
        // Confirms the logout dialog; nothing changes until this click.
        d.findViewById(R.id.btn_sure).performClick();
        assertEquals(AccountType.TYPE.TEMP_ACCOUNT.getValue(), prefs.getInt("login_account_type", 0));
        assertEquals(tempUid, prefs.getString("login_uid", ""));
        // Logging out keeps the phone number while returning to the temporary uid and account
        // type.
        assertEquals("13700000006", prefs.getString("login_phone", ""));
        assertEquals(HomeActivity.class, nextStarted());
    }

    @Test
    public void meetingSummaryShowsTheIntegralAndTotalsForFormalAccounts() throws Exception {
        // Gives the dialog a score of 3 and a total of 12; these must appear in the score and
        // total fields.
        Integral integral = new Integral();
        integral.setIntegral("3");
        integral.setDuration("150");
        integral.setTotalDuration("600");
        integral.setTotalIntegral("12");
        Intent in = new Intent(app, ExitProjectorPromptDialog.class).putExtra("integral", integral);
        prefs.edit().putInt("login_account_type", AccountType.TYPE.FORMAL_ACCOUNT.getValue()).commit();
        // For a formal account the summary shows the totals and hides the register button.
        Activity formal = Robolectric.buildActivity(ExitProjectorPromptDialog.class, in).setup().get();
        assertEquals("3", text(formal.findViewById(R.id.integral_score_txt)));
        assertEquals("12", text(formal.findViewById(R.id.total_integral_txt)));
        assertEquals(View.VISIBLE, formal.findViewById(R.id.total_integral).getVisibility());
        assertEquals(View.GONE, formal.findViewById(R.id.btn_register).getVisibility());

        prefs.edit().putInt("login_account_type", AccountType.TYPE.TEMP_ACCOUNT.getValue()).commit();
        // A copy of the same intent with a message added is reused for a temporary account, which
        // hides the totals and shows the register button instead.
        Activity temp = Robolectric.buildActivity(ExitProjectorPromptDialog.class,
                new Intent(in).putExtra("message_prompt", "投影已结束")).setup().get();
        assertEquals(View.GONE, temp.findViewById(R.id.total_integral).getVisibility());
        temp.findViewById(R.id.btn_register).performClick();
        assertEquals(RegisterActivity.class, nextStarted());
    }
}
