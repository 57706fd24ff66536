/*
 * Shows a projection shared by another meeting terminal, or an image this device is sharing, full
 * screen. The user can pan, pinch-zoom, take and share a screenshot, toggle the microphone, or
 * swipe back to the meeting chat screen. Meeting SDK callbacks, the broadcast receiver and the
 * touch handlers mostly post message codes to mHandler, which changes views and exits on the main
 * thread. A frame arrives through onRenderCallBackCallBack and is handed to MeetListenerUtil; a
 * RENDER_REFRESH message then calls onRender, which updates glRenderer with the size kept in
 * Render. Listeners are added in onResume and removed, together with the receiver and bitmaps, in
 * onDestroy.
 */
package org.fenratia.remote.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.polites.android.GestureImageView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.nio.BufferOverflowException;
import java.util.ArrayList;
import java.util.List;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.constant.ProjectError.LEAVE;
import org.fenratia.remote.project.constant.SRState;
import org.fenratia.remote.project.dialog.LoadDialog;
import org.fenratia.remote.project.dialog.SharePicDialog;
import org.fenratia.remote.project.dialog.SimpleDialog;
import org.fenratia.remote.project.entry.ShareModel;
import org.fenratia.remote.project.ui.RemoteProjectApplication.Render;
import org.fenratia.remote.project.util.BitUtils;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QQUtils;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.ScreenShot;
import org.fenratia.remote.project.util.ToolUtil;
import org.fenratia.remote.project.util.WxUtils;
import org.fenratia.remote.project.view.ToastCommom;
import org.fenratia.remote.project.yuv.display.demo.GLES20Support;
import org.fenratia.remote.project.yuv.display.demo.GLFrameRenderer;
import org.fenratia.remote.project.yuv.display.demo.GLFrameSurface;
import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.sdk.MeetingControlService;
import org.fenratia.srpaas.sdk.MeetingControlServiceListener;
import org.fenratia.srpaas.sdk.MeetingService;
import org.fenratia.srpaas.sdk.MeetingServiceListener;
import org.fenratia.srpaas.sdk.SRPaas;
import org.fenratia.srpaas.sdk.SRPaasSDK;

/** 
* @ClassName: RemoteProjectorActivity
* @Description: 查看远程投影UI
*/

@SuppressWarnings("deprecation")
public class RemoteProjectorActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener, MeetingControlServiceListener, SensorEventListener,MeetingServiceListener {

    /**
     * Logger tagged with the runtime class name; every diagnostic line in this activity goes
     * through it.
     */
    final QTTLog log = new QTTLog(getClass().getName());
    /**
     * Message codes for mHandler.handleMessage; each constant selects exactly one case there, and
     * the 20-second timeouts are cancelled by removing their code.
     */
    private final static int DISPLAY_SHARE_VIEW = 100;
    private static final int SHOT_SCREEN = 102;
    private static final int RESH_STOP_SHARE_BTN = 103;
    private static final int INVISIABLE = 104;
    private static final int VISIABLE = 105;
    private static final int BACK = 106;
    private static final int VISIBLE_NET_ERROR = 110;
    private static final int INVISIBLE_NET_ERROR = 111;
    private static final int NET_ERROR_TIMEOUT = 112;
    private static final int NET_Connected_MOBILE = 113;
    private static final int NET_Connected_MOBILE_TIMEOUT = 114;
    private static final int TERM_UPDATE_MUTE = 115;
    private static final int CHAIR_END_CONF = 116;
    private static final int ON_STACK_CONN_ERROR = 117;
    private static final int ACCEPT_TXT_NODISPLAY = 118;
    private static final int PROJECT_STOP_STOP_GONE = 119;
    private static final int PROJECT_STOP_STOP_VISIBLE = 120;
    private static final int TERM_JOIN_TWICE = 130;
    private static final int RENDER_REFRESH = 131;
    private static final int RENDER_REFRESH_SCALE = 132;
    private static final int LEAVE_LOAD_EXIT = 133;
    private static final int STOP_PROJECT_BACK = 134;
    private static final int TERM_HEART_STOPPED = 135;
    /**
     * Values of mode: DRAG is set on the first finger down, ZOOM when a second finger goes down,
     * and 0 when the gesture ends.
     */
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Filled by getDM; onCreate passes them to DisplayImage as the target size for decoding the
     * shared image.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    LinearLayout display_screen;
    /**
     * Holds the result of glRenderer.scale during a pinch; while true, single-finger moves on
     * display_screen pan the picture and a right swipe does not go back.
     */
    boolean isMove = false;
    GLFrameSurface glSurfaceView;
    GLFrameRenderer glRenderer;
    MeetingService meetingService = null;
    MeetingControlService meetingControlService = null;
    TextView projection_accepting_txt ;
    TextView projection_stop_wait;
    LinearLayout net_error_prompt;
    FrameLayout frame;
    GestureImageView surfaceView = null;
    RelativeLayout remote_top_layout = null;
    ImageView btn_back;
    ImageButton btn_share;
    ImageButton btn_stop_share;
    ImageButton btn_scale_small;
    IWXAPI api;
    /**
     * Decoded shared image shown in the GestureImageView; recycled by free in onDestroy.
     */
    private Bitmap mBitmap = null;
    ImageView btn_mic_vertical;
    ImageView btn_mic_landscape;
    private Button btn_cancel;
    private Button btn_sure;
    /**
     * Own terminal id taken from currentTermInfo in onCreate, passed to the mic toggle; stays 0
     * when currentTermInfo is null.
     */
    int termId = 0;
    /**
     * Conference id read from preferences in onCreate and passed to endOrLeaveConf when leaving.
     */
    long currentConfid;
    /**
     * Whether the top bar is currently shown; each tap that is not part of a pinch flips it and
     * posts VISIABLE or INVISIABLE.
     */
    private boolean isVisibleTopOrButtom = false;
    /**
     * Path under the share_image_path preference; a non-empty value together with isOwnSendShare
     * makes onCreate show the image instead of video.
     */
    private String imagePath = "";
    String screenName = "";
    String currentTermNickName = "";
    private SharedPreferences userPf;
    /**
     * Read from the look_project intent extra and passed back unchanged to MeetingChatActivity by
     * back().
     */
    private boolean isLookProject = false;
    private SimpleDialog exit_dialog;
    private TextView show_txt;
    /**
     * Bitmap handed to the share dialog by the SHOT_SCREEN case; either a fresh window capture or
     * the application's shotBitMap.
     */
    Bitmap mBitmapShot = null;
    Tencent mTencent;

	@SuppressLint("NewApi")
    private void DisplayImage(String url, int width, int height) {
        if (!ToolUtil.isNull(url)) {
            File file = new File(url);
            try {
                if (file.exists()) {
                    try {
                        mBitmap = BitUtils.decodeSampledBitmapFromFile(url,
                                width, height);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (mBitmap != null) {
                BitmapDrawable d = new BitmapDrawable(mBitmap);
                surfaceView.setImageDrawable(d);
            }
        }
    }

    /**
     * Handles the three actions added in registerReceiver: net_state, headset plug and
     * shot_screen. A null action is turned into an empty string so the equals checks below never
     * throw.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                log.E("actionStr........" + action);
                if (action == null) {
                    action = "";
                }

                // 网络监听
                if (action.equals("net_state")) {
                    displayNetError();
                    // No connection: leaving is scheduled 20 seconds ahead; a later net_state
                    // broadcast that reports a connection removes that message first.
                    if (!Configure.NET.isConnected) {
                        mHandler.sendEmptyMessageDelayed(NET_ERROR_TIMEOUT,
                                20000);
                    } else {
                        mHandler.removeMessages(NET_ERROR_TIMEOUT);
                        log.E("RemoteProjectorActivity......网络连接。。。" + "isMoble: "
                                + Configure.NET.isConnected_MOBILE + " isWifi: "
                                + Configure.NET.isConnected_wifi + "   ..isnetmobile:"
                        + RemoteProjectApplication.isNetMobile);
                        // Connected on mobile data only, and the user has not yet accepted mobile
                        // data (isNetMobile false): the prompt dialog is shown and
                        // NET_Connected_MOBILE_TIMEOUT is scheduled. Any other connected state
                        // closes the prompt and cancels that timeout.
                        if (Configure.NET.isConnected_MOBILE
                                && !Configure.NET.isConnected_wifi
                                && !RemoteProjectApplication.isNetMobile) {
                            mHandler.sendEmptyMessage(NET_Connected_MOBILE);
                            mHandler.sendEmptyMessageDelayed(
                                    NET_Connected_MOBILE_TIMEOUT, 20000); // 网络切换20秒后退出会议
                        } else {
                            disExitDialog();
                            mHandler.removeMessages(NET_Connected_MOBILE_TIMEOUT);
                        }
                    }
                }
                if (action.equals("android.intent.action.HEADSET_PLUG")) {
                    if (intent.hasExtra("state")) {
                        if (intent.getIntExtra("state", 0) == 0) {// 0代表拔出，1代表插入
                            // isHead records whether a headset is plugged in, so a repeated unplug
                            // broadcast does nothing. On unplug, audio is switched to the speaker
                            // only when the speaker is not already open; on plug-in, it is
                            // switched to the headset only when the speaker was open.
                            if (RemoteProjectApplication.isHead) { // 耳机拔出
                                log.I("CopyMeetControlUtil--remote--拔出耳机");
                                RemoteProjectApplication.isHead = false;
                                if (!RemoteProjectApplication.isOpenSpeaker) {
                                    CopyMeetControlUtil
                                            .OpenSpeaker(
                                                    null,
                                                    null,
                                                    getResources()
                                                            .getDrawable(
                                                                    R.drawable.mic_max_title_speaker),
                                                    getResources()
                                                            .getString(
                                                                    R.string.Speaker),
                                                    meetingService);
                                }
                            }

                        } else if (intent.getIntExtra("state", 0) == 1) {
                            log.I("CopyMeetControlUtil--remote--插入耳机");
                            RemoteProjectApplication.isHead = true;
                            if (RemoteProjectApplication.isOpenSpeaker) { // 耳机插入
                                MeetControlUtil
                                        .changeToHeadset(
                                                null,
                                                null,
                                                getResources()
                                                        .getDrawable(
                                                                R.drawable.mic_max_title_headset),
                                                getResources().getString(
                                                        R.string.headset),
                                                RemoteProjectorActivity.this);
                            }
                        }
                    }
                }

                // A shot_screen broadcast runs the same capture-and-share path as the share
                // button, via SHOT_SCREEN.
                if (action.equals("shot_screen")) {
                    Message msg = new Message();
                    msg.what = SHOT_SCREEN;
                    mHandler.sendMessage(msg);
                }
            }
        }
    };


    /**
     * isDouble is set when a second finger goes down and suppresses the swipe-back on the
     * following ACTION_UP. isPause is set by back() and cleared in onResume; onRender skips
     * renderer updates while it is true.
     */
    boolean isDouble = false;
    boolean isPause=false;
    /**
     * Constructed with the no-argument Handler, so it runs on the looper of the thread that
     * creates the activity, the main thread; every case may therefore touch views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Switches from the still-image view to the GL surface once video frames are
                // flowing; the null check covers the time after back() has cleared glSurfaceView.
                case DISPLAY_SHARE_VIEW:
                    projection_accepting_txt.setVisibility(View.GONE);
                    surfaceView.setVisibility(View.GONE);
                    if(glSurfaceView!=null)
                        glSurfaceView.setVisibility(View.VISIBLE);

                    log.E("glSurfaceView  ......visible...显示");
                    break;

                case SHOT_SCREEN:
                    // The file path is rebuilt on every shot, so each new capture targets
                    // shot_screen.png in the app image folder.
                    RemoteProjectApplication.strFilePathName = ProjectorUtil.saveFile(RemoteProjectorActivity.this, "/org.fenratia.remote.project/image/", null, "shot_screen.png");
                    log.E("strFilePathName..截屏........."
                            +RemoteProjectApplication.isOwnSendShare);

                    mBitmapShot = null;
                    // When this device is the sender, the window itself is captured, with
                    // different edge arguments in landscape and portrait; otherwise the
                    // application's shotBitMap, stored when a remote frame was taken, is used and
                    // may be null.
                    if(RemoteProjectApplication.isOwnSendShare){
                        if (ProjectorUtil.isScreenLandspace(RemoteProjectorActivity.this)) {
                            mBitmapShot = ScreenShot.takeScreenShot(RemoteProjectorActivity.this,
                                    0, 100, 100, 0);
                        } else {
                            mBitmapShot = ScreenShot.takeScreenShot(RemoteProjectorActivity.this,
                                    0, 100, 0, 220);
                        }
                    }else {
                        mBitmapShot = RemoteProjectApplication.shotBitMap;
                    }

                    if(mBitmapShot != null && RemoteProjectApplication.strFilePathName != null){
                        log.E("strFilePathName..........."+mBitmapShot.getWidth()+" : "+mBitmapShot.getHeight());
                        // Posting defers the file write until this case has returned; the dialog
                        // is therefore built with a path whose file is written afterwards on the
                        // same thread.
                        mHandler.post(new Runnable() {

                            public void run() {
                                ScreenShot.savePic(mBitmapShot, RemoteProjectApplication.strFilePathName);
                            }
                        });
                    }

                    // The dialog receives both the path and the bitmap. After it is shown,
                    // isShareShot is cleared so the share button works again, and disLoad closes
                    // the progress dialog opened in onClick.
                    shotScreeShareDialog = new SharePicDialog(RemoteProjectorActivity.this,
                            RemoteProjectApplication.strFilePathName, mBitmapShot,mTencent,api);
                    ShareModel model = new ShareModel();
                    model.setImageUrl(RemoteProjectApplication.strFilePathName);
                    model.setText(ProjectorUtil.shareProject(currentTermNickName,
                            screenName, "", ""));
                    model.setTitle(getResources().getString(R.string.shareproject));
                    model.setUrl("https://app.example");
                    shotScreeShareDialog.setOutsideTouchable(true);
                    shotScreeShareDialog.initShareParams(model);
                    shotScreeShareDialog.showShareWindow();
                    shotScreeShareDialog.showAtLocation(frame, Gravity.CENTER, 0, 0);
                    isShareShot = false;
                    log.E("strFilePathName......disLoad...disLoad..");
                    disLoad();
                    break;

                case RESH_STOP_SHARE_BTN:
                    // The stop-share button is only offered while this device is the one sending
                    // the share.
                    if(RemoteProjectApplication.isOwnSendShare){
                        btn_stop_share.setVisibility(View.VISIBLE);
                    }else {
                        btn_stop_share.setVisibility(View.GONE);
                    }

                    break;

                case INVISIABLE:
                    remote_top_layout.setVisibility(View.GONE);

                    break;
                case VISIABLE:
                    remote_top_layout.setVisibility(View.VISIBLE);

                    break;
                case BACK:
                    log.E("BACK...........");
                    back();

                    break;
                case VISIBLE_NET_ERROR:
                    net_error_prompt.setVisibility(View.VISIBLE);

                    break;
                case INVISIBLE_NET_ERROR:
                    net_error_prompt.setVisibility(View.GONE);

                    break;

                case NET_Connected_MOBILE:
                    SimpleMeetingDialog(getResources().getString(
                            R.string.net_fail_conn));// 提示连接无线网络
                    break;
                // Fires 20 seconds after a switch to mobile data; it leaves the meeting only when
                // ProjectorUtil.isNetCon() returns false at that moment.
                case NET_Connected_MOBILE_TIMEOUT:
                    // 网络由wifi切换至移动网络，移动网络超过指定内容后退出会议
                    log.E("NET_Connected_MOBILE_TIMEOUT退出");
                    mHandler.removeMessages(NET_Connected_MOBILE_TIMEOUT);
                    if (!ProjectorUtil.isNetCon()) {
                        leave();
                    }
                    break;
                // Scheduled 20 seconds after a net_state broadcast without a connection, and
                // removed by a later broadcast that reports one.
                case NET_ERROR_TIMEOUT:// 网络超时退出
                    log.E("NET_ERROR_TIMEOUT 超时离开 退出");
                    leave();
                    break;

                case TERM_UPDATE_MUTE:// 麦克风状态变化
                    // Both mic buttons are refreshed because either one may be visible, depending
                    // on the orientation chosen in findByViewId.
                    CopyMeetControlUtil.initMicBtn(btn_mic_landscape, getResources().getDrawable(R.drawable.icon_titlebar_mute),
                            getResources().getDrawable(R.drawable.icon_titlebar_unmute));
                    CopyMeetControlUtil.initMicBtn(btn_mic_vertical, getResources().getDrawable(R.drawable.icon_titlebar_mute),
                            getResources().getDrawable(R.drawable.icon_titlebar_unmute));
                    break;
                case CHAIR_END_CONF:// 主持人结束会议离开投影

                    // msg.obj holds the name chosen in onChairEndConfCallBack, which falls back to
                    // the terminal id when the name is empty.
                    String name = (String) msg.obj;
                    MeetListenerUtil.onChairEndConfCallBack(name, RemoteProjectorActivity.this);
                    log.E("主持人结束会议........");
                    leave();

                    break;
                case ON_STACK_CONN_ERROR:
                    MeetListenerUtil.onStackConnError(RemoteProjectorActivity.this);
                    log.E("statck error退出会议");
                    leave();
                    break;
                // Posted from onRender whenever a frame is processed while not paused; it hides
                // both the waiting text and the paused notice.
                case ACCEPT_TXT_NODISPLAY:
                    if(projection_accepting_txt != null){
                        projection_accepting_txt.setVisibility(View.GONE);
                    }

                    if(projection_stop_wait != null){
                        projection_stop_wait.setVisibility(View.GONE);
                    }
                    break;
                case PROJECT_STOP_STOP_GONE:
                    if(projection_stop_wait != null){
                        projection_stop_wait.setVisibility(View.GONE);
                    }
                    break;
                case PROJECT_STOP_STOP_VISIBLE:
                    if(projection_stop_wait != null){
                        projection_stop_wait.setVisibility(View.VISIBLE);
                    }
                    break;

                case TERM_JOIN_TWICE:// 本端重复进入退出
                    // The toast is given 20000 as its duration, and leaving then starts at once;
                    // the activity closes when the SDK reports the exit or when LEAVE_LOAD_EXIT
                    // fires.
                    ToastCommom
                            .makeText(RemoteProjectorActivity.this,
                                    (ViewGroup) findViewById(R.id.success_tips_layout),
                                    getResources().getString(R.string.join_duplicate),
                                    20000, false).show();
                    leave();

                    break;

                case RENDER_REFRESH:

                    // Re-runs onRender with the flag and size stored in Render and no plane
                    // arrays; the frame itself was already handed to MeetListenerUtil by the
                    // render callback.
                    onRender(Render.flag, null, null, null, Render.width, Render.height);

                    break;
                case RENDER_REFRESH_SCALE:

                    // Redraws after a pinch; skipped once back() has released the renderer.
                    if(glRenderer != null){
                        glRenderer.refresh();
                    }

                    break;
                // Fallback exit posted by leave(); exitUI removes it again, so only one exit runs
                // when the SDK also confirms.
                case LEAVE_LOAD_EXIT: // 退出界面
                    exitUI();
                    break;
                // Posted one second after the remote share closes; OnRecvDualVideoOpenCallBack
                // removes it, so a share that reopens within that second keeps this screen.
                case STOP_PROJECT_BACK:
                    back();
                    break;
                case TERM_HEART_STOPPED:
                    ToastCommom
                            .makeText(RemoteProjectorActivity.this,
                                    (ViewGroup) findViewById(R.id.success_tips_layout),
                                    getResources().getString(R.string.netstate_error),
                                    20000, false).show();
                    leave();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * startPoint and startDis are captured at finger down and second finger down; drag deltas and
     * pinch ratios are measured against them for the whole gesture.
     */
    private PointF startPoint = new PointF();
    private float startDis = 0;
    private int mode = 0;

    /**
     * intx and tox hold the finger-down and finger-up x positions for the swipe test; density
     * scales its 80-unit threshold to pixels.
     */
    float intx = 0;
    float inty = 0;
    float tox = 0;
    float toy = 0;
    float density = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to the Tencent client before the default handling.
        mTencent.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * True from a share tap until SHOT_SCREEN shows the dialog; while set, further share taps are
     * ignored.
     */
    boolean isShareShot = false;
    SharePicDialog shotScreeShareDialog = null;
    LoadDialog loadDialog = null;
    /**
     * Creates the progress dialog once and reuses it; show is only called when it is not already
     * showing, and any exception from showing is printed rather than thrown.
     */
    private void loadDialog(Context context, String msg) {
        if (loadDialog == null)
            loadDialog = new LoadDialog(context, R.style.dialog, msg);
        try {
            loadDialog.setCanceledOnTouchOutside(false);
            if (loadDialog != null && !loadDialog.isShowing())
                loadDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Dismisses the progress dialog and drops the reference, so the next loadDialog call builds a
     * fresh one.
     */
    final void disLoad() {
        if (loadDialog != null) {
            if (loadDialog != null || loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            loadDialog = null;
        }
    }

    /**
     * Removes the pending fallback exit first, so an SDK exit confirmation and the timeout cannot
     * both open HomeActivity.
     */
    final void exitUI() {
        mHandler.removeMessages(LEAVE_LOAD_EXIT);
        startActivity(new Intent(RemoteProjectorActivity.this, HomeActivity.class));
        finish();
    }


    /**
     * Asks the SDK to leave the conference; the screen normally closes from OnExitConfCallBack,
     * and if no confirmation arrives within 20 seconds LEAVE_LOAD_EXIT closes it anyway.
     */
    final void leave() {
        mHandler.sendEmptyMessageDelayed(LEAVE_LOAD_EXIT, 20000);
        MeetListenerUtil.endOrLeaveConf(SRPaas.eLeaveMeetingCmd.eLeaveDefault, currentConfid, meetingService, userPf);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window must be set to no-title before setContentView, which runs further down.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);// 常亮
        getWindow().addFlags(
                LayoutParams.FLAG_DISMISS_KEYGUARD
                        | LayoutParams.FLAG_TURN_SCREEN_ON
                        | LayoutParams.FLAG_SHOW_WHEN_LOCKED); // 锁屏状态下也可以使用

        // A device without OpenGL ES 2.0 only gets a notice dialog; creation continues.
        if (!GLES20Support.detectOpenGLES20(this)) {
            GLES20Support.getNoSupportGLES20Dialog(this);
        }
        meetingService = SRPaasSDK.getInstance().getMeetingService();
        meetingControlService = SRPaasSDK.getInstance().getMeetingControlService();
        setContentView(R.layout.remote_projector);
        // 读取本地数据
        userPf = this.getSharedPreferences("SharedPreferences",
                Context.MODE_PRIVATE);
        currentConfid = MeetListenerUtil.getCurrentDatalong("currentConfid", userPf);
        Configure.addActivity(this, getClass().getName());

        // findByViewId runs getDM, so screenWidth and screenHeight are known before DisplayImage
        // uses them below.
        findByViewId();
        Intent intent = getIntent();
        if(intent != null){ // 是否是通过会议中进入此界面
            isLookProject = intent.getBooleanExtra("look_project", false);
        }
        imagePath = userPf.getString("share_image_path", "");
        // Own image share shows the saved image. For a share from another terminal, a frame that
        // was already rendered is redrawn at once via RENDER_REFRESH; otherwise the "accepting"
        // text stays visible until onRender hides it.
        if (!ToolUtil.isNull(imagePath)&&RemoteProjectApplication.isOwnSendShare) {
            DisplayImage(imagePath, screenWidth, screenHeight);

        }else {
            if(RemoteProjectApplication.isOtherSendShare){ // 非查看图片
                if(MeetListenerUtil.isRender()){
                    projection_accepting_txt.setVisibility(View.GONE);
                    mHandler.sendEmptyMessage(RENDER_REFRESH);
                }else {
                    projection_accepting_txt.setVisibility(View.VISIBLE);
                }

            }
        }
        screenName = MeetListenerUtil.getCurrentDataString("current_screen_name", userPf);
        // Without currentTermInfo, termId stays 0 and the nickname used in share text stays empty.
        if(RemoteProjectApplication.currentTermInfo != null){
            termId = RemoteProjectApplication.currentTermInfo.getTermid();
            currentTermNickName = RemoteProjectApplication.currentTermInfo.getTername();
        }
        // 动态注册广播
        registerReceiver();
        displayNetError();

        // WeChat and Tencent handles are kept for SharePicDialog and for onActivityResult.
        api = WxUtils.registWxApi(this);
        mTencent = QQUtils.registTencent(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        new ProjectorUtil().setCurrentPid(this, userPf);
        if (!RemoteProjectApplication.isRemoteProjectPause) {
            mHandler.sendEmptyMessage(PROJECT_STOP_STOP_GONE);
        } else {
            mHandler.sendEmptyMessage(PROJECT_STOP_STOP_VISIBLE);
        }
    }

    /**
     * Besides returning the metrics, it overwrites screenWidth, screenHeight and density;
     * findByViewId calls it twice, so these fields always reflect the latest call.
     */
    public DisplayMetrics getDM(Context context) {
        Display display = ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE)))
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        log.E("DisplayMetrics..........screenWidth:" + screenWidth
                + " screenHeight:" + screenHeight+"  density:"+density);

        return dm;
    }

    private void findByViewId() {
        getDM(this);
        projection_accepting_txt = (TextView) findViewById(R.id.projection_accepting_txt);
        projection_stop_wait = (TextView) findViewById(R.id.projection_stop_wait);
        net_error_prompt = (LinearLayout) findViewById(R.id.net_error_prompt);
        frame = (FrameLayout) findViewById(R.id.frame);
        display_screen = (LinearLayout) findViewById(R.id.display_screen);
        glSurfaceView = (GLFrameSurface) findViewById(R.id.display_screen_view);
        surfaceView = (GestureImageView) findViewById(R.id.surfaceView);
        // The OpenGL ES 2 client version must be set before setRenderer, because GLSurfaceView
        // fixes its context settings when the renderer is attached.
        glSurfaceView.setEGLContextClientVersion(2);
        log.E("glRenderer..................new..");
        glRenderer = new GLFrameRenderer(glSurfaceView, this, getDM(this));
        glSurfaceView.setRenderer(glRenderer);

        btn_mic_landscape = (ImageView) findViewById(R.id.zhugong_start_conf_mic_landscape);
        btn_mic_vertical = (ImageView) findViewById(R.id.zhugong_start_conf_mic_vertical);
        // Only the mic button matching the current orientation is shown and initialised from the
        // shared mute state.
        if (ProjectorUtil.isScreenLandspace(RemoteProjectorActivity.this)) {
            btn_mic_landscape.setVisibility(View.VISIBLE);
            btn_mic_vertical.setVisibility(View.GONE);
            CopyMeetControlUtil.initMicBtn(btn_mic_landscape,
                    getResources().getDrawable(R.drawable.icon_titlebar_mute),
                    getResources().getDrawable(R.drawable.icon_titlebar_unmute));
        } else {
            btn_mic_landscape.setVisibility(View.GONE);
            btn_mic_vertical.setVisibility(View.VISIBLE);
            CopyMeetControlUtil.initMicBtn(btn_mic_vertical,
                    getResources().getDrawable(R.drawable.icon_titlebar_mute),
                    getResources().getDrawable(R.drawable.icon_titlebar_unmute));

        }

        remote_top_layout = (RelativeLayout) findViewById(R.id.remote_top_layout);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_share = (ImageButton) findViewById(R.id.btn_share);
        btn_stop_share = (ImageButton) findViewById(R.id.btn_stop_share);
        // The stop-share button visibility is applied through the handler, after btn_stop_share
        // has been found.
        mHandler.sendEmptyMessage(RESH_STOP_SHARE_BTN);
        btn_scale_small = (ImageButton) findViewById(R.id.btn_scale_small);
        btn_mic_vertical = (ImageView) findViewById(R.id.zhugong_start_conf_mic_vertical);
        btn_mic_landscape = (ImageView) findViewById(R.id.zhugong_start_conf_mic_landscape);

        btn_back.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_stop_share.setOnClickListener(this);
        btn_scale_small.setOnClickListener(this);
        btn_mic_vertical.setOnClickListener(this);
        btn_mic_landscape.setOnClickListener(this);

        // display_screen gets the full pan and zoom handling in onTouch; the GestureImageView only
        // gets the tap and swipe logic in touchOperation.
        display_screen.setOnTouchListener(this);

        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchOperation(event);
            }
        });
        // Same pause sync as onStart, so the notice is correct even before onStart runs.
        if (!RemoteProjectApplication.isRemoteProjectPause) {
            mHandler.sendEmptyMessage(PROJECT_STOP_STOP_GONE);
        } else {
            mHandler.sendEmptyMessage(PROJECT_STOP_STOP_VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        log.I("RemoteProjectorActivity....onTouch");
        // Only display_screen is handled; the method always returns true, so that view consumes
        // the whole gesture, including events it ignores.
        switch (v.getId()) {
            case R.id.display_screen:

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mode = DRAG;
                        startPoint.set(event.getX(), event.getY());
                        isMask = false;
                        isDouble = false;
                        intx = event.getX();
                        inty = event.getY();
                        break;
                    // 多点触摸
                    case MotionEvent.ACTION_POINTER_DOWN:
                        mode = ZOOM;
                        // 计算两个手指间的距离
                        startDis = MeetListenerUtil.distance(event);
                        isDouble = true;
                        break;
                    // Second finger lifted: isMask blocks the tap and swipe checks on the final
                    // ACTION_UP. A ratio above 1 that exceeds the kept base becomes the new base;
                    // anything else, for example a ratio of 0.8, resets endScales to -1, so the
                    // next pinch starts from its own ratio.
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = 0;
                        isMask = true;
                        if(scale>1 && scale>endScales){
                            endScales = scale;
                        }else {
                            endScales = -1;
                        }
                        glRenderer.stopScale();
                        break;
                    // 手指离开屏幕
                    case MotionEvent.ACTION_UP:
                        // A plain tap toggles the top bar. swipeX is negative when the finger
                        // moved right; with density 2, a move of more than 160 px to the right,
                        // with no second finger and no active zoom, goes back to the chat screen.
                        if (!isMask) {
                            mode = 0;
                            tox = event.getX();
                            toy = event.getY();
                            float swipeX = intx - tox;
                            if (isVisibleTopOrButtom) {
                                mHandler.sendEmptyMessage(INVISIABLE);
                                isVisibleTopOrButtom = false;
                            } else {
                                mHandler.sendEmptyMessage(VISIABLE);
                                isVisibleTopOrButtom = true;
                            }
                            if (swipeX < 0 && Math.abs(swipeX)>80*density && !isDouble && !isMove) {
                                mHandler.sendEmptyMessage(BACK);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Panning runs only while isMove is true, and isMove is held false during
                        // the call to block re-entry. dx and dy are measured from the finger-down
                        // point, so each call passes the total offset since the gesture started,
                        // not the step since the last move.
                        if (mode == DRAG&&isMove) {
                            isMove = false;
                            float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
                            float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
                            log.E("移动。。。。dx:" + dx + " dy:" + dy);
                            // A move along either axis is applied.
                            if(dx!=0||dy!=0){
                                glRenderer.setTranScale(dx, dy);
                            }
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            isMove = true;

                        } else if (mode == ZOOM) {
                            // The ratio compares the current finger distance with the starting
                            // one; for example, 100 px growing to 150 px gives 1.5. Changes of 10
                            // px or less are ignored.
                            float endDis = MeetListenerUtil.distance(event);// 结束距离
                            scale = endDis / startDis;
                            log.E("放大缩小。。。。。endDis:"+endDis+" startDis:"+startDis+"  scale:"+scale);
                            if (scale != 1 && Math.abs(endDis-startDis)>10) {
                                // Continuing a zoom multiplies the kept base, so a base of 2 and
                                // a new pinch ratio of 1.5 give 3.
                                if(endScales!=-1 && endScales>1 &&scale>1){
                                    scale = endScales*scale;
                                }
                                // Zooming out below 1 is only applied while isMove is true; the
                                // renderer's answer then becomes the new isMove, which also
                                // enables panning.
                                if(isMove|| scale >= 1){
                                    isMove = glRenderer.scale(scale);
                                    mHandler.sendEmptyMessage(RENDER_REFRESH_SCALE);
                                }

                            }
                        }
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
        return true;
    }

    /**
     * endScales is the zoom base kept between pinches, -1 when there is none; scale holds the last
     * computed ratio.
     */
    float endScales = -1;
    float scale = -1;

    /**
     * isMask is set when a second finger lifts and cleared on the next first-finger down. onSensor
     * becomes true on the first near proximity reading, so a far reading restores audio only after
     * a near one.
     */
    boolean isMask = false;
    boolean onSensor = false;

    // 触摸平移缩放
    final boolean touchOperation(MotionEvent event) {

        // Tap and swipe logic for the image view, matching onTouch except that an active zoom does
        // not block the swipe-back; pinch events only set isDouble.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                startPoint.set(event.getX(), event.getY());
                isMask = false;
                isDouble = false;
                intx = event.getX();
                inty = event.getY();
                break;
            // 多点触摸
            case MotionEvent.ACTION_POINTER_DOWN:
                isDouble = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!isMask) {
                    mode = 0;
                    tox = event.getX();
                    toy = event.getY();
                    float swipeX = intx - tox;
                    if (isVisibleTopOrButtom) {
                        mHandler.sendEmptyMessage(INVISIABLE);
                        isVisibleTopOrButtom = false;
                    } else {
                        mHandler.sendEmptyMessage(VISIABLE);
                        isVisibleTopOrButtom = true;
                    }
                    if (swipeX < 0 && Math.abs(swipeX)>80*density && !isDouble) {
                        log.E("滑动会控density...."+swipeX+"  : "+80 * density);
                        mHandler.sendEmptyMessage(BACK);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    final void back() {
        // isPause stops onRender updates at once; nulling the GL fields makes later render and
        // scale messages skip the renderer after freeRender.
        isPause = true;
        if (glRenderer != null) {
            glRenderer.freeRender();
        }
        glSurfaceView = null;
        glRenderer = null;
        // 应该打开上一次显示的activity
        Intent popIntent = new Intent(RemoteProjectorActivity.this,
                MeetingChatActivity.class);
        // The extra marks where the chat screen was opened from, and look_project restores the
        // flag read in onCreate.
        popIntent.putExtra("RemoteProjectorActivity",
                "RemoteProjectorActivity");
        popIntent.putExtra("look_project", isLookProject);
        startActivity(popIntent);
        overridePendingTransition(R.anim.anim_restore_home,R.anim.anim_out_to_right);
        finish();
    }

    /**
     * Recycles the decoded share image and the application-wide shotBitMap, then clears both
     * references so no later code uses a recycled bitmap.
     */
    private void free() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (RemoteProjectApplication.shotBitMap != null && !RemoteProjectApplication.shotBitMap.isRecycled()) {
            RemoteProjectApplication.shotBitMap.recycle();
            RemoteProjectApplication.shotBitMap = null;
        }

    }

    /**
     * Does nothing while the remote projection is paused. Otherwise it hides the waiting texts,
     * and only for another terminal's share with a network connection does it show the GL view if
     * hidden and, for type 4 while not paused, update the renderer with the size stored in Render.
     * Renderer exceptions are caught and logged, so a bad frame only drops that frame.
     */
    final void onRender(int type, byte[] y, byte[] u, byte[] v, int width,
            int height) {
        if (!RemoteProjectApplication.isRemoteProjectPause) {
            mHandler.sendEmptyMessage(ACCEPT_TXT_NODISPLAY);
            if (RemoteProjectApplication.isOtherSendShare&&ProjectorUtil.isNetCon()) {
                if (glSurfaceView != null
                        && glSurfaceView.getVisibility() != View.VISIBLE) {
                    mHandler.sendEmptyMessage(DISPLAY_SHARE_VIEW);
                }

                try {
                    if (glRenderer != null) {
                        if (type == 4 && !isPause) {
                            glRenderer
                                    .update(Render.width, Render.height);
                        }
                    }

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    log.E("onRender..IllegalStateException");
                } catch (BufferOverflowException e) {
                    e.printStackTrace();
                    log.E("onRender..BufferOverflowException");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                back();

                break;
            case R.id.btn_share:
                // While offline, or while a capture is already in progress, the tap only runs
                // ProjectorUtil.isNetConnect with 3000 and returns.
                if(!Configure.NET.isConnected||isShareShot){
                    ProjectorUtil.isNetConnect(RemoteProjectorActivity.this, 3000);
                    return;
                }
                loadDialog(RemoteProjectorActivity.this,getResources().getString(R.string.share_img_ing));
                isShareShot = true;
                // 判断上一帧是否可以截屏
                if (RemoteProjectApplication.isOtherSendShare && MeetListenerUtil.isRender()) {
                    RemoteProjectApplication.isTakePicture = true;
                    mHandler.sendEmptyMessage(RENDER_REFRESH);
                } else {
                    Message msg = new Message();
                    msg.what = SHOT_SCREEN;
                    mHandler.sendMessageDelayed(msg, 1000);
                }

                break;
            case R.id.btn_scale_small:
                back();

                break;
            case R.id.btn_stop_share:
                log.E("关闭共享..............");
                // The share is stopped before leaving; the RESH_STOP_SHARE_BTN message posted
                // afterwards runs while the activity is already finishing.
                MeetListenerUtil.stopShare(meetingService, RemoteProjectorActivity.this);
                back();
                mHandler.sendEmptyMessage(RESH_STOP_SHARE_BTN);
                break;
            case R.id.zhugong_start_conf_mic_vertical:// 麦
                log.E("vertical..............");
                // The mic is only toggled when the network check with 3000 passes; the current
                // isMic state is passed so the helper can flip it.
                if (ProjectorUtil.isNetConnect(RemoteProjectorActivity.this, 3000)) {
                    CopyMeetControlUtil.micBtn(meetingControlService, btn_mic_vertical, getResources()
                            .getDrawable(R.drawable.icon_titlebar_mute), getResources()
                            .getDrawable(R.drawable.icon_titlebar_unmute), termId,
                            RemoteProjectApplication.isMic);
                }
                break;
            case R.id.zhugong_start_conf_mic_landscape:// 麦
                log.E("btn_mic_landscape..............");
                if (ProjectorUtil.isNetConnect(RemoteProjectorActivity.this, 3000)) {
                    CopyMeetControlUtil.micBtn(meetingControlService, btn_mic_landscape, getResources()
                            .getDrawable(R.drawable.icon_titlebar_mute), getResources()
                            .getDrawable(R.drawable.icon_titlebar_unmute), termId,
                            RemoteProjectApplication.isMic);
                }
                break;

            case R.id.btn_cancel:
                // Buttons of the mobile-data prompt. Cancel clears isNetMobile and leaves the
                // meeting. Sure sets it, so the receiver does not prompt again; the pending mobile
                // timeout is not removed and still leaves only without a connection.
                RemoteProjectApplication.isNetMobile = false;
                disExitDialog();
                leave();
                break;
            case R.id.btn_sure:
                RemoteProjectApplication.isNetMobile = true;
                disExitDialog();

                break;

            default:
                break;
        }
    }

    @Override
    public void onReqDualVideoProxyCallBack(long allPara, int proxyTerId,
                                            int requestTerId) {
        MeetListenerUtil.onReqDualVideoProxyCallBack(RemoteProjectorActivity.this, allPara,
                proxyTerId, requestTerId, meetingService);
    }

    @Override
    public void OnStackConnErrorCallBack(final int state) {
        log.E("OnStackConnErrorCallBack............");
        // Only state 1 is treated as a stack connection error that leaves the meeting; other
        // states are just logged.
        if (1 == state) {
            Message msg = new Message();
            msg.what = ON_STACK_CONN_ERROR;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void OnExitConfCallBack(String err) {
        log.E("OnExitConfCallBack..........退会");
        // The SDK has confirmed the exit, so the home screen opens directly and the pending
        // fallback exit is removed.
        exitUI();
    }

    @Override
    public void OnMeetPort(MeetingInfo info) {
    }

    @Override
    public void OnRecvDualVideoCloseCallBack(long paraConfId, int responseId) {
        // The shared state is updated first, then the screen returns to chat after one second
        // unless a new share opens before that.
        MeetListenerUtil.OnRecvDualVideoClose(paraConfId, responseId, userPf, meetingService);// 停止共享
        log.E("RemoteProjectActivity..其他终端停止共享.停止共享....OnRecvDualVideoOpenCallBack..");
        mHandler.sendEmptyMessageDelayed(STOP_PROJECT_BACK, 1000);
    }

    @Override
    public void OnRecvDualVideoOpenCallBack(long allPara, int responseId,
                                            int recvFid) {
        // A new share cancels the pending return, clears the paused notice if it is showing, and
        // refreshes the stop-share button.
        mHandler.removeMessages(STOP_PROJECT_BACK);
        if (RemoteProjectApplication.isRemoteProjectPause) {
            mHandler.sendEmptyMessage(PROJECT_STOP_STOP_GONE);
        }
        log.E("RemoteProjectActivity...收到数据共享...." + "OnRecvDualVideoOpenCallBack..."
                + "term_id:" + responseId + " send_id: " + recvFid);
        MeetListenerUtil.OnRecvDualVideoOpen(allPara, responseId, recvFid, userPf, meetingService);
        mHandler.sendEmptyMessage(RESH_STOP_SHARE_BTN);
    }

    @Override
    public void SREngineRunningStatusNotifyCallBack(long paraConfId,
                                                    int responseId, int changeTerId, int className, int subableName) {
        log.E("SREngineRunningStatusNotifyCallBack.............."+"termid:"+responseId +"  stautsTermid:"+changeTerId+" staClass..."+className+"...staSubCls:"+subableName);
        // While another terminal shares, conference-state changes to "in projection" or
        // "projection paused" set isRemoteProjectPause and the notice; status changes about other
        // terminals are forwarded to MeetListenerUtil.
        if (className == SRState.eSRSdkStateType.eSRSdkStateType_ConferenceState.getState()) {
            if(RemoteProjectApplication.isOtherSendShare){
                if(subableName == SRState.eSRSdkConferenceState.eSRSdkConference_InProjection.getState()){
                    RemoteProjectApplication.isRemoteProjectPause = false;
                    mHandler.sendEmptyMessage(PROJECT_STOP_STOP_GONE);
                }else if(subableName == SRState.eSRSdkConferenceState.eSRSdkConference_ProjectionPause.getState()){
                    RemoteProjectApplication.isRemoteProjectPause = true;
                    mHandler.sendEmptyMessage(PROJECT_STOP_STOP_VISIBLE);
                }
            }

        }
        if (responseId != changeTerId) {
            MeetListenerUtil.SREngineRunningStatusNotifyCallBack(paraConfId, responseId,
                    changeTerId, className, subableName, userPf);
        }
    }

    @Override
    public void onTermLeaveCallBack(long allPara, int responseId,
                                    String paraString, int paraTermId) {
        // When the leaving terminal is this one, a duplicate-join reason shows its own toast and
        // any other reason is treated as a lost heartbeat; both leave. Other terminals' departures
        // are only forwarded.
        if (paraTermId == responseId) {// 自己状态
            if(paraString != null && paraString.equals(LEAVE.TEM_JOIN_CONF_TWICE.getMsg())){
                mHandler.sendEmptyMessage(TERM_JOIN_TWICE);
            }else {
                mHandler.sendEmptyMessage(TERM_HEART_STOPPED);
            }

        } else {
            MeetListenerUtil.onTermLeave(allPara, responseId, paraString, paraTermId, userPf);
        }
    }

    private void registerReceiver() {
        // The three actions match the branches in mReceiver; the receiver is registered through
        // ProjectorUtil and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        filter.addAction("net_state");
        filter.addAction("shot_screen");
        ProjectorUtil.registerAppReceiver(this, mReceiver, filter);
    }

    final void displayNetError() {
        // Posts the banner change from the connection flag, so it is also safe to call from the
        // receiver.
        if (!Configure.NET.isConnected) {// 没有网络连接，显示网络异常
            mHandler.sendEmptyMessage(VISIBLE_NET_ERROR);
        } else {
            mHandler.sendEmptyMessage(INVISIBLE_NET_ERROR);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log.E("back........onDestroy........RemoteProjectorActivity");
        // Bitmaps are freed and the receiver unregistered before SDK listeners are removed; a wake
        // lock held after a near proximity reading is released before the sensor listener goes.
        free();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        meetingService.removeMeetingServiceListener(this);
        meetingControlService.removeMeetingControlServiceListener(this);
        if (RemoteProjectApplication.mSensorManager != null) {
            if (RemoteProjectApplication.localWakeLock != null && RemoteProjectApplication.localWakeLock.isHeld()) {
                RemoteProjectApplication.localWakeLock.release();
            }
            RemoteProjectApplication.mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onRspConfTermList(long allPara, int responseId,
                                  int paraInt, int paraTotal, List paraList) {
        MeetListenerUtil.onRspConfTermList(allPara, responseId, paraInt, paraTotal, paraList, 
                userPf, meetingService);
    }

    @Override
    public void onActiveVoiceCallBack(ArrayList paraArrayList) {
    }

    @Override
    public void onTermAudioRecUnOrMuteCallBack(long allPara, int responseId,
                                               int confId, boolean onOff) {
        // The shared mute state is updated first so TERM_UPDATE_MUTE redraws the mic buttons from
        // the new value; the same holds for a mute-all notice below.
        MeetListenerUtil.onTermAudioRecUnOrMute(confId, onOff, userPf);
        mHandler.sendEmptyMessage(TERM_UPDATE_MUTE);
    }

    @Override
    public void onMuteAudioAllTermNotifyCallBack(long paraLong, int confstate, boolean onOff) {
        MeetListenerUtil.onMuteAudioAllTermNotifyCallBack(onOff, userPf);
        mHandler.sendEmptyMessage(TERM_UPDATE_MUTE);
    }

    @Override
    public void onMeetingControlError(int paramInt) {
    }

    @Override
    public void onNewTermJoinCallBack(long allPara, int responseId, TermInfo termInfo) {
        MeetListenerUtil.onNewTermJoin(allPara, responseId, termInfo);
    }

    @Override
    public void onChairEndConfCallBack(long allPara, int responseId, int paraTremInfoId,
                                       String paraTremInfoName) {
        // The chair ending the conference is ignored when it is this terminal. An empty name falls
        // back to the id, so terminal 25 with no name shows as "25".
        if (responseId != paraTremInfoId) {
            String userName = "";
            if (ToolUtil.isNull(paraTremInfoName)) {
                userName = String.valueOf(paraTremInfoId);
            } else {
                userName = paraTremInfoName;
            }
            Message msg = new Message();
            msg.obj = userName;
            msg.what = CHAIR_END_CONF;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        log.E("RemoteProjectApplication.isPhoneing........."+RemoteProjectApplication.isPhoneing);
        // Ignored during a phone call, or when no wake lock exists. A near reading (0) mutes the
        // speaker and acquires the lock; a far reading after a near one restores the speaker and
        // switches the lock to non-reference-counted before release, so one release frees it
        // whatever the acquire count.
        if (RemoteProjectApplication.localWakeLock != null&&!RemoteProjectApplication.isPhoneing) {
            if (values != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                try {
                    if (values[0] == 0.0) {
                        onSensor = true;
                        if(RemoteProjectApplication.isOpenSpeaker){
                            CopyMeetControlUtil.closeSpeakSensor(this);
                        }
                        if (!RemoteProjectApplication.localWakeLock.isHeld()) {
                            RemoteProjectApplication.localWakeLock.acquire();
                        }
                    } else {
                        if (onSensor) {
                            if(RemoteProjectApplication.isOpenSpeaker){
                                CopyMeetControlUtil.openSpeakSensor(this);
                            }
                            if (RemoteProjectApplication.localWakeLock.isHeld()) {
                                RemoteProjectApplication.localWakeLock
                                        .setReferenceCounted(false);
                                RemoteProjectApplication.localWakeLock.release();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRspSendDualVideoCallBack(boolean isOk, long allPara,
                                           int responseId, String paramString2) {
        log.E("RemoteProjectorActivity---是否可以开始共享。。。。。isOk:" + isOk
                + "  term_id: " + responseId + "  fail_reason:" + paramString2);
        // When this device is allowed to send its own share, the paused notice is cleared and this
        // viewer closes; a refusal is passed on with its reason.
        if (isOk) {

            if (RemoteProjectApplication.isRemoteProjectPause) {
                mHandler.sendEmptyMessage(PROJECT_STOP_STOP_GONE);
            }
            MeetListenerUtil.onRspSendDualVideoCallBack(RemoteProjectorActivity.this, responseId, userPf);
            finish();
        } else {
            MeetListenerUtil.onRspSendDualVideoFailerCallBack(RemoteProjectorActivity.this, responseId,
                    paramString2, userPf);
        }
    }

    @Override
    public void onRenderCallBackCallBack(int flag, int dataType, byte[] yData,
            byte[] uData, byte[] vData, int width, int height) {
        // The frame planes are stored by MeetListenerUtil, and RENDER_REFRESH then draws on the
        // main thread using the size kept in Render.
        MeetListenerUtil.onRenderCallBackCallBack(dataType, yData, uData, vData, width, height);
        mHandler.sendEmptyMessage(RENDER_REFRESH);
    }

    @Override
    public void onMasterTransferCallBack(long conf, int fromID, int toID) {
        MeetListenerUtil.onMasterTransferCallBack(conf, fromID, toID, userPf);
    }

    @Override
    public void onMeetingError(SRPaas.eMeetingError meetingError) {
    }

    @Override
    public void onMeetingError(SRPaas.eHttpError httpError) {
    }

    @Override
    protected void onPause() {
        log.E("onPause......glSurfaceView........RemoteProjectorActivity..");
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Listeners are added on every resume, so the SDK calls back also while the activity is
        // paused; they are removed at onDestroy.
        isPause = false;
        meetingService.addMeetingServiceListener(this);
        meetingControlService.addMeetingControlServiceListener(this);
        // The proximity sensor drives onSensorChanged only while a SensorManager exists; it is
        // unregistered in onDestroy.
        if (RemoteProjectApplication.mSensorManager != null) {
            // SensorManager管理类，通过getDefaultSensor 获取到对应的需要的传感器，进行注册就行
            RemoteProjectApplication.mSensorManager.registerListener(this,
                    RemoteProjectApplication.mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        log.E("onStart......glSurfaceView.......RemoteProjectorActivity...");
        super.onStop();
    }
    /**
     * Dismisses the mobile-data prompt and drops it, so SimpleMeetingDialog builds a new one next
     * time.
     */
    final void disExitDialog(){
        if (exit_dialog != null) {
            if (exit_dialog != null || exit_dialog.isShowing()) {
                exit_dialog.dismiss();
            }
            exit_dialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the back button, returning to the chat screen
        // instead of simply finishing.
        back();
    }
    final void SimpleMeetingDialog(String text) {
        // The dialog is created once and reused; its text and buttons are looked up after show,
        // and both buttons route to this activity's onClick cases for btn_cancel and btn_sure.
        if (exit_dialog == null)
            exit_dialog = new SimpleDialog(this, R.style.dialog);
        try {
            exit_dialog.setCanceledOnTouchOutside(false);
            exit_dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        show_txt = (TextView) exit_dialog
                .findViewById(R.id.show_txt);
        btn_cancel = (Button) exit_dialog
                .findViewById(R.id.btn_cancel);
        btn_sure = (Button) exit_dialog
                .findViewById(R.id.btn_sure);
        show_txt.setText(text);
        show_txt.setGravity(Gravity.LEFT);
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }
}
