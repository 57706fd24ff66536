/*
 * Home screen for accounts that are not formal: if the stored account type is formal, it opens
 * MainActivity and finishes at once. Otherwise it sets up activity_home, hides most of the title
 * bar, runs the owner check and adds ProjectionFragment into main_content. One receiver,
 * registered on both paths, listens for three actions. It drives the network-error banner through
 * mHandler, keeps RemoteProjectApplication.isHead in step with headset plugging, and reruns the
 * owner check on login. Back clears two preferences, resets the link status, unregisters the
 * receiver and calls exitApp.
 */
package org.fenratia.remote.project.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.AccountType;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.http.HttpServiceListener;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.user.UserServiceImpl;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QTTLog;

public class HomeActivity extends FragmentActivity implements HttpServiceListener {

    final static QTTLog log = new QTTLog(
            HomeActivity.class.getName());
    private SharedPreferences.Editor editor;

    /**
     * Message codes for mHandler; the two only need to differ from each other.
     */
    private static final int VISIBLE_NET_ERROR = 100;
    private static final int INVISIBLE_NET_ERROR = 101;
    /**
     * Stays null on the formal-account path, because no layout is set there, and mHandler checks
     * for that.
     */
    FrameLayout net_error;

    private SharedPreferences userPf;
    /**
     * This activity registers itself as the listener, so errors from this service arrive in
     * onHttpError.
     */
    UserService userService = null;


    // 返回监听按钮，标题文字，左右按钮
    private ImageView btn_back;
    private TextView title_txt_01;
    private TextView title_txt_02;
    private Button btn_submit;

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String actionStr = intent.getAction();
                // A null action is turned into an empty string so that the equals checks below
                // cannot throw.
                actionStr = actionStr == null ? "" : actionStr;
                log.I("HomeActivity----actionStr:" + actionStr);
                if (actionStr.equals("net_state")) {
                    displayNetError();
                }
                if (actionStr.equals(Intent.ACTION_HEADSET_PLUG)) {
                    if (intent.hasExtra("state")) {
                        // The state extra of the headset broadcast is 0 when a headset is
                        // unplugged and 1 when one is plugged in; any other value is ignored.
                        if (intent.getIntExtra("state", 0) == 0) {
                            if (RemoteProjectApplication.isHead) {
                                log.I("CopyMeetControlUtil--home--拔出耳机");
                                RemoteProjectApplication.isHead = false;
                            }
                        } else if (intent.getIntExtra("state", 0) == 1) {
                            log.I("CopyMeetControlUtil--home--插入耳机");
                            RemoteProjectApplication.isHead = true;
                        }
                    }

                }
                // Runs the owner check only once the login flag is already true when the broadcast
                // arrives.
                if(actionStr.equals("login_status")) {
                    if(RemoteProjectApplication.isLogin)
                        initLinkActivity();
                }
            }
        }
    };

    /**
     * Posts a message instead of touching the view directly, so the visibility change runs on the
     * handler's thread, the main thread that created this activity.
     */
    final void displayNetError() {
        if (!Configure.NET.isConnected) {
            mHandler.sendEmptyMessage(VISIBLE_NET_ERROR);
        } else {
            mHandler.sendEmptyMessage(INVISIBLE_NET_ERROR);
        }
    }

    /**
     * Each case changes visibility only if the banner exists and is not already in the target
     * state, so repeated network broadcasts cause no redundant updates.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VISIBLE_NET_ERROR:
                    if (net_error != null && net_error.getVisibility() == View.GONE) {
                        net_error.setVisibility(View.VISIBLE);
                    }
                    break;
                case INVISIBLE_NET_ERROR:
                    if (net_error != null && net_error.getVisibility() == View.VISIBLE) {
                        net_error.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * All four title bar views are looked up under title_layout. Only title_txt_02 stays visible,
     * and it shows the project_btn_txt string.
     */
    private void findview() {
        net_error = (FrameLayout) this.findViewById(R.id.net_error);

        btn_back = (ImageView) this.findViewById(R.id.title_layout).findViewById(
                R.id.btn_back);
        title_txt_01 = (TextView) this.findViewById(R.id.title_layout).findViewById(
                R.id.title_txt_01);
        title_txt_02 = (TextView) this.findViewById(R.id.title_layout).findViewById(
                R.id.title_txt_02);
        btn_submit = (Button) this.findViewById(R.id.title_layout).findViewById(R.id.btn_submit);
        title_txt_01.setVisibility(View.GONE);
        btn_back.setVisibility(View.GONE);
        title_txt_02.setText(this.getResources().getString(R.string.project_btn_txt));
        btn_submit.setVisibility(View.GONE);
    }

    /**
     * Needs both the login and link flags to be true; the result of checkOwnerScreen is then
     * stored in RemoteProjectApplication.isOwner for other screens to read.
     */
    final void initLinkActivity() {
        if (RemoteProjectApplication.isLogin) {
            if (RemoteProjectApplication.linkStatus) {
                if (RemoteProjectApplication.isLogin) {
                    RemoteProjectApplication.isOwner = LinkRemoteUtil.checkOwnerScreen(this, userService);//屏主
                    log.I("MainActivity....isOwner:" + RemoteProjectApplication.isOwner);
                }
            }
        }
    }

    /**
     * Created at most once per activity instance; on recreation the fragment manager's restored
     * copy is used instead.
     */
    private ProjectionFragment homeFragmet;
    private void initView() {
        if (homeFragmet == null)
            homeFragmet = new ProjectionFragment();
        // State loss is allowed so the commit does not throw if the activity state has already
        // been saved. A fragment restored from saved state is kept, not joined by a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.main_content) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, homeFragmet).commitAllowingStateLoss();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // These three actions are exactly the ones onReceive checks for.
        intentFilter.addAction("net_state");
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction("login_status");
        // Only this app and the system reach it: another app's broadcast must not fake a lost
        // network or start a link.
        ProjectorUtil.registerAppReceiver(this, mReceiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.E("homeActivity..............onCreate()..");
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        userPf = this.getSharedPreferences("SharedPreferences", MODE_PRIVATE);
        userService = new UserServiceImpl();
        userService.addHttpServiceLitener(this);
        Configure.addActivity(this, getClass().getName());
        // Defaults to 0 when the account type has not been stored yet, which sends control to the
        // home layout unless 0 is the formal value.
        int login_account_type = userPf.getInt("login_account_type", 0);
        //正式帐号的话跳转MainActivity
        if(login_account_type == AccountType.TYPE.FORMAL_ACCOUNT.getValue()) {
            startActivity(new Intent(HomeActivity.this, MainActivity.class));
            finish();
        } else{
            setContentView(R.layout.activity_home);
            findview();
            initLinkActivity();
            initView();
        }
        // Registered on the formal path as well, even though that path finishes at once; onDestroy
        // unregisters it in both cases.
        registerReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back has already unregistered the receiver and dropped it (null) when it was pressed.
        if (mReceiver != null) {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        }
    }

    /**
     * Any HTTP error reported by userService clears the link flag, so later owner checks are
     * skipped until the link is set again.
     */
    @Override
    public void onHttpError(String error) {
        if (RemoteProjectApplication.linkStatus) {
            RemoteProjectApplication.linkStatus = false;
        }
    }

    /**
     * Back is consumed here; every other key goes on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the down event does the exit work, so a single press runs the cleanup once.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Clears the show_version flag and the stored head image before the app exits.
                    SharedPreferences.Editor signEditor = userPf.edit();
                    signEditor.putBoolean("show_version", false);
                    signEditor.commit();

                    if(userPf != null) {
                        SharedPreferences.Editor headEditor = userPf.edit();
                        headEditor.putString("head_image", "");
                        headEditor.commit();
                    }
                    if (RemoteProjectApplication.linkStatus) {
                        RemoteProjectApplication.linkStatus = false;
                    }
                    // Setting the field to null after unregistering stops onDestroy from
                    // unregistering it a second time, which Android rejects with an
                    // IllegalArgumentException.
                    if (mReceiver != null) {
                        unregisterReceiver(mReceiver);
                        mReceiver = null;
                    }
                    log.E("停止server........");
                    new ProjectorUtil().exitApp(this, userPf);
                }
                break;
        }
        // Returning true for Back consumes it, so the default finish never runs and exitApp alone
        // handles leaving.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        log.E("homeActivity..............onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        log.E("homeActivity..............onResume");
        super.onResume();
    }

    @Override
    protected void onStart() {
        log.E("homeActivity..............onStart...");
        super.onStart();
    }

    /**
     * Only logs the shared-send flag; nothing of this activity's own is saved into the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        log.E("onSaveInstanceState............" + RemoteProjectApplication.isOwnSendShare);

    }


}
