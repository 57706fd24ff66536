/*
 * Hosts the two-page main screen: a ViewPager holds the projection and me fragments, and the
 * footer tabs mirror the current page whether it changes by swipe or by tap. A receiver registered
 * in onCreate and removed in onDestroy reacts to app broadcasts. Network state shows or hides an
 * error banner through mHandler, headset plugs update RemoteProjectApplication.isHead, and
 * login_status reruns initLinkActivity. initLinkActivity asks LinkRemoteUtil whether this user
 * owns the linked screen when both isLogin and linkStatus are set. Pressing back twice within four
 * seconds resets the version flag, drops any link and exits the app.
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
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.adapter.FrameViewPagerAdapter;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.constant.Configure.NET;
import org.fenratia.remote.project.http.HttpServiceListener;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.user.UserServiceImpl;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QTTLog;

public class MainActivity extends FragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, HttpServiceListener {
    static final QTTLog log = new QTTLog(MainActivity.class.getName());
    private LinearLayout projection_layout;
    private ImageView projection_img;
    private ImageView me_img;
    private TextView projection_txt;
    private LinearLayout me_layout;
    private TextView me_txt;
    private LinearLayout foot;
    private ImageView btn_back;
    private TextView title_txt_01;
    private TextView title_txt_02;
    private Button btn_submit;
    private ViewPager frameLayout;
    private ProjectionFragment projectionFragment;
    private MeFragment meFragment;
    /**
     * Raw list of the pager's fragments in page order, with index 0 projection and index 1 me; the
     * tab switches rely on that order.
     */
    private List list = null;
    private FrameViewPagerAdapter mAdapter;
    private Intent intent;
    /**
     * Message codes for mHandler that show or hide the net_error banner.
     */
    private static final int VISIBLE_NET_ERROR = 100;
    private static final int INVISIBLE_NET_ERROR = 101;
    FrameLayout net_error;
    private String mPhone;

    private SharedPreferences userPf;

    UserService userService = null;

    /**
     * A null action is read as empty, so the equals checks below need no null test. Each action is
     * checked independently of the others.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String actionStr = intent.getAction();
                if (actionStr == null) {
                    actionStr = "";
                }
                log.I("MainActivity----actionStr:" + actionStr);
                if (actionStr.equals("net_state")) {
                    displayNetError();
                }
                if (actionStr.equals(Intent.ACTION_HEADSET_PLUG)) {
                    // Intents without a state extra are ignored. State 0 clears isHead, state 1
                    // sets it, and other values change nothing.
                    if (intent.hasExtra("state")) {
                        if (intent.getIntExtra("state", 0) == 0) {
                            if (RemoteProjectApplication.isHead) {
                                log.I("CopyMeetControlUtil--main--拔出耳机");
                                RemoteProjectApplication.isHead = false;
                            }
                        } else if (intent.getIntExtra("state", 0) == 1) {
                            log.I("CopyMeetControlUtil--main--插入耳机");
                            RemoteProjectApplication.isHead = true;
                        }
                    }
                }
                // Reruns the owner check after a login elsewhere announces success; a failed login
                // leaves isOwner untouched.
                if (actionStr.equals("login_status")) {
                    if (RemoteProjectApplication.isLogin) {
                        initLinkActivity();
                    }
                }
            }
        }
    };

    /**
     * Checks current visibility before each change, so repeated network broadcasts don't reapply
     * the same state.
     */
    private Handler mHandler = new Handler() {

        @Override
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
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout must be set before findview, and findview must run before initFrameLayout,
        // which uses the pager and footer views it looks up.
        setContentView(R.layout.mainframe_view);
        Configure.addActivity(this, this.getClass().getName());
        userPf = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        userService = new UserServiceImpl();
        userService.addHttpServiceLitener(this);
        findview();
        // initLinkActivity runs before the pager exists, which works because it only touches
        // application fields and the owner check.
        initLinkActivity();
        initFrameLayout();
        // 注册监听无线、耳机状态
        registerReceiver();

    }

    @Override
    protected void onPause() {
        log.E("MainActivity..............onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        log.E("MainActivity..............onResume--");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that registerReceiver added in onCreate, so it stops receiving
        // after this activity is gone.
        if (mReceiver != null) {
            if (mReceiver != null) {
                this.unregisterReceiver(mReceiver);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        log.E("onSaveInstanceState............" + RemoteProjectApplication.isMic);
    }

    @Override
    protected void onStart() {
        log.E("MainActivity..............onStart");
        // When a link is pending, every start returns to the projection page, even if the user
        // left the me page open.
        new ProjectorUtil().setCurrentPid(this, userPf);
        if (RemoteProjectApplication.linkStatus && frameLayout != null) {
            frameLayout.setCurrentItem(0);
        }
        super.onStart();
    }

    private void findview() {
        // Header and footer views are looked up inside their include containers. The header is
        // reduced to title_txt_02 showing the projection title, with the other header views
        // hidden.
        btn_back = (ImageView) findViewById(R.id.header_layout).findViewById(
                R.id.head_left_btn);
        title_txt_01 = (TextView) findViewById(R.id.header_layout)
                .findViewById(R.id.title_txt_01);
        title_txt_02 = (TextView) findViewById(R.id.header_layout)
                .findViewById(R.id.title_txt_02);
        btn_submit = (Button) findViewById(R.id.header_layout).findViewById(
                R.id.head_right_btn);
        title_txt_01.setVisibility(View.GONE);
        btn_back.setVisibility(View.GONE);
        title_txt_02.setText(this.getResources().getString(
                R.string.projection_fragment));
        btn_submit.setVisibility(View.GONE);

        net_error = (FrameLayout) findViewById(R.id.net_error);

        frameLayout = (ViewPager) findViewById(R.id.framelayout);
        foot = (LinearLayout) findViewById(R.id.footer);
        projection_layout = (LinearLayout) findViewById(R.id.footer)
                .findViewById(R.id.projection_layout);
        me_layout = (LinearLayout) findViewById(R.id.footer).findViewById(
                R.id.me_layout);

        projection_img = (ImageView) findViewById(R.id.footer).findViewById(
                R.id.projection_img);
        me_img = (ImageView) findViewById(R.id.footer).findViewById(
                R.id.me_img);

        projection_txt = (TextView) findViewById(R.id.footer).findViewById(
                R.id.projection_txt);
        me_txt = (TextView) findViewById(R.id.footer).findViewById(
                R.id.me_txt);

        foot.setVisibility(View.VISIBLE);
        projection_layout.setOnClickListener(this);
        me_layout.setOnClickListener(this);
        // The page listener keeps the footer styling in step with swipes, not just taps.
        frameLayout.setOnPageChangeListener(this);

    }

    private void initFrameLayout() {
        // The list is created only once, and each call appends two new fragments; initFrameLayout
        // is called only from onCreate.
        if (list == null) {
            list = new ArrayList();
        }
        projectionFragment = new ProjectionFragment();
        meFragment = new MeFragment();
        list.add(projectionFragment);
        list.add(meFragment);
        mAdapter = new FrameViewPagerAdapter(getSupportFragmentManager(), list);
        frameLayout.setAdapter(mAdapter);
        // 设置显示页为第一页
        frameLayout.setCurrentItem(0);
        // 设置底部显示状态
        setTabSelection(0);
    }

    // 进入连接远程桌面界面
    final void initLinkActivity() {
        // Both flags must be set. A login without a pending link, or a link before login, leaves
        // isOwner as it was.
        if (RemoteProjectApplication.isLogin && RemoteProjectApplication.linkStatus) {
            boolean isOwner = LinkRemoteUtil.checkOwnerScreen(MainActivity.this, userService);
            RemoteProjectApplication.isOwner = isOwner;
            log.I("MainActivity....isOwner:" + isOwner);
        }
    }

    // 注册监听无线、耳机状态
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("net_state");
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction("login_status");
        // Only this app and the system reach it: another app's broadcast must not fake a lost
        // network or start a link.
        ProjectorUtil.registerAppReceiver(this, mReceiver, filter);
    }

    final void displayNetError() {
        // Reads the shared connection flag and posts the matching message to mHandler instead of
        // changing the view here.
        log.E("displayNetError.........." + Configure.NET.isConnected);
        if (!Configure.NET.isConnected) {
            mHandler.sendEmptyMessage(VISIBLE_NET_ERROR);
        } else {
            mHandler.sendEmptyMessage(INVISIBLE_NET_ERROR);
        }
    }

    @Override
    public void onPageScrollStateChanged(int index) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // Every tab is reset to gray first, so only the chosen tab is drawn blue; indices beyond 1
        // leave all tabs gray.
        clearSelection();
        switch (index) {
            case 0:
                setTabSelection(0);
                break;
            case 1:
                setTabSelection(1);
                break;
        }
    }

    // 设置底部导航条点击样式
    private void setTabSelection(int index) {
        // Only paints the chosen tab blue, so callers run clearSelection first to reset the other
        // tab.
        switch (index) {
            case 0:
                projection_img.setImageResource(R.drawable.mian_projection_y);
                projection_txt.setTextColor(this.getResources().getColor(R.color.blue_color));
                break;
            case 1:
                me_img.setImageResource(R.drawable.mian_user_y);
                me_txt.setTextColor(this.getResources().getColor(R.color.blue_color));
                break;
        }
    }

    private void clearSelection() {
        projection_img.setImageResource(R.drawable.mian_projection);

        projection_txt.setTextColor(this.getResources().getColor(
                R.color.text_gray_dialog_message));
        me_img.setImageResource(R.drawable.mian_user);
        me_txt.setTextColor(this.getResources().getColor(
                R.color.text_gray_dialog_message));
    }

    @Override
    public void onClick(View v) {
        // setCurrentItem also fires onPageSelected when the page actually changes, which repeats
        // the same styling.
        clearSelection();
        switch (v.getId()) {
            case R.id.projection_layout:
                frameLayout.setCurrentItem(0);
                setTabSelection(0);
                break;
            case R.id.me_layout:
                frameLayout.setCurrentItem(1);
                setTabSelection(1);
                break;

        }
    }

    @Override
    public void onHttpError(String error) {
        // A failed request drops any pending link; unlike LoadActivity, no toast is shown here.
        if (RemoteProjectApplication.linkStatus) {
            RemoteProjectApplication.linkStatus = false;
        }
    }

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always just show the toast.
     */
    private long exitTime = 0;
    /**
     * Guards exitApp so a third quick press can't run the exit steps again.
     */
    private boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a press at t=10000 shows the toast and sets exitTime. Another press at
            // t=12500 comes 2500 ms later, within 4000, so the app exits; a press at t=15000 would
            // only show the toast again.
            if ((System.currentTimeMillis() - exitTime) > 4000) {
                Toast.makeText(this,
                        getResources().getString(R.string.program_exit), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                if (!isExit) {
                    //退出系统，清除检测版本标记
                    SharedPreferences.Editor editor = userPf.edit();
                    // Clearing show_version lets initUserData offer the update check again on the
                    // next start.
                    editor.putBoolean("show_version", false);
                    editor.commit();
                    isExit = true;
                    if (RemoteProjectApplication.linkStatus) {
                        RemoteProjectApplication.linkStatus = false;
                    }
                    log.E("停止server........");
                    new ProjectorUtil().exitApp(MainActivity.this, userPf);

                }
            }
            // Back is always consumed, so default back handling never finishes this activity; only
            // exitApp ends it.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
