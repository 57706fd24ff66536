/*
 * Lets the user pick a picture from the device's albums and start sharing it into the current
 * conference, while also listening to meeting-service events for that conference. onCreate builds
 * the views through findview, which starts a background scan of all albums; the scan reports back
 * through mHandler, and data2View then fills the grid. Submit stores the first selected path in
 * preferences and then does one of three things: hands over to RemoteProjectorActivity, asks
 * before taking over another terminal's share, or requests dual video directly. That request is
 * answered in onRspSendDualVideoCallBack. Meeting callbacks and the "net_state" broadcast post
 * codes to mHandler so that UI work runs on the main thread, and most fatal events end in leave().
 * The static selection and album lists and the dialogType field are shared between these paths.
 */
package org.fenratia.remote.project.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.adapter.MyGridViewAdapter;
import org.fenratia.remote.project.adapter.MyViewPagerFixedAdapter;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.constant.ProjectError;
import org.fenratia.remote.project.dialog.ListImageDirPopupWindow;
import org.fenratia.remote.project.dialog.LoadDialog;
import org.fenratia.remote.project.dialog.SimpleDialog;
import org.fenratia.remote.project.entry.ImageBucket;
import org.fenratia.remote.project.entry.ImageItem;
import org.fenratia.remote.project.util.AlbumHelper;
import org.fenratia.remote.project.util.ImageUtils;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.ToolUtil;
import org.fenratia.remote.project.view.ToastCommom;
import org.fenratia.remote.project.view.ViewPagerFixed;
import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.sdk.MeetingService;
import org.fenratia.srpaas.sdk.MeetingServiceListener;
import org.fenratia.srpaas.sdk.SRPaas;
import org.fenratia.srpaas.sdk.SRPaasSDK;

/**
 * 这个是用于进行图片浏览时的界面
 *
 */
public class SelectPicActivity extends Activity implements View.OnClickListener, MeetingServiceListener {

    private ImageItem item;
    private RelativeLayout relative_layout_id;
    private Button btn_cancel;
    private TextView show_txt;
    private Button btn_sure;
    /**
     * Values stored in dialogType by SimpleMeetingDialog; the btn_cancel and btn_sure branches of
     * onClick switch on them to decide what the shared confirm dialog's buttons do.
     */
    private final int SHARE_TYPE = 0x001;
    private final int NET_MOBILE = 0x002;
    static final QTTLog log = new QTTLog(SelectPicActivity.class.getName());
    private TextView title_txt_01;
    private TextView title_txt_02;
    private Button btn_submit;
    private ImageView btn_back;
    /**
     * Static, so the selection outlives this instance; the grid click replaces it with the list
     * returned by the adapter, preview and submit read it, and top_back clears it before leaving.
     */
    public static List<ImageItem> mSelectedImage = new LinkedList<ImageItem>();
    private ProgressDialog mProgressDialog;
    GridView id_gridView;
    TextView mPhotos;
    TextView mPreview;
    FrameLayout net_error;

    /**
     * Album buckets filled by the background scan in getAllImagesData and shown by the album
     * popup; dataList below holds every bucket's images flattened into one list.
     */
    public static List<ImageBucket> contentList = new ArrayList<ImageBucket>();
    AlbumHelper helper;
    ViewPagerFixed viewPager;
    ArrayList dataList = new ArrayList<>();
    MyGridViewAdapter mAdapter;
    MyViewPagerFixedAdapter mFixAdapter;
    ListImageDirPopupWindow popWindow;
    /**
     * False makes data2View show dataList (all images); true makes it show mBucket.imageList, the
     * album chosen in the popup.
     */
    private boolean isRefresh = false;
    ImageBucket mBucket;
    /**
     * Passed unchanged into every MyGridViewAdapter this class creates.
     */
    private boolean ismulti = false;

    MeetingService meetingService = null;

    private SharedPreferences userPf;
    /**
     * Read once in onCreate and used by leave(); back() reads the preference again instead of
     * using this field.
     */
    private long currentConfid;

    /**
     * True while the pager shows the selected images in place of the grid; the back key and
     * top_back then return to the grid instead of leaving the screen.
     */
    boolean isPreview = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.I("SelectPicActivity----onCreate()");
        // Window features must be requested before setContentView, so this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.select_pic_servation_activity);
        Configure.addActivity(this, this.getClass().getName());
        // findview also starts the album scan, so the views must exist before it runs.
        findview();
        userPf = this.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        currentConfid = MeetListenerUtil.getCurrentDatalong("currentConfid", userPf);
        meetingService = SRPaasSDK.getInstance().getMeetingService();
        // The listener is added only after the views and mHandler exist, because the callbacks
        // post to mHandler and touch those views.
        meetingService.addMeetingServiceListener(this);
        registerReceiver();
    }

    /**
     * 如果dialog显示也要dissmiss
     */
    void disDialog() {
        // IN_TYPE closes the shared confirm dialog (simpleDialog) and drops its reference, so the
        // next prompt builds a new one.
        dismissLoadDialog(Configure.IN_TYPE);
    }

    /**
     * Reacts to each "net_state" broadcast by updating the error banner and arming or cancelling
     * timers; for example, losing the network arms a leave after 20000 ms, and a later connected
     * broadcast removes that timer before it fires.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String actionStr = intent.getAction();
                if (actionStr == null) {
                    // A null action is turned into "" so the equals call below cannot throw.
                    actionStr = "";
                }
                log.I("LoginActivity----actionStr:" + actionStr);
                if (actionStr.equals("net_state")) {
                    displayNetError();
                    if (!Configure.NET.isConnected) {
                        mHandler.sendEmptyMessageDelayed(NET_ERROR_TIMEOUT, 20 * 1000);
                    } else {
                        mHandler.removeMessages(NET_ERROR_TIMEOUT);
                        // Mobile data only, no wifi, and the user has not yet allowed mobile use:
                        // show the prompt and give 20 seconds before the timeout handler checks
                        // the network again.
                        if (Configure.NET.isConnected_MOBILE && !Configure.NET.isConnected_wifi
                                && !RemoteProjectApplication.isNetMobile) {
                            mHandler.sendEmptyMessage(NET_Connected_MOBILE);
                            mHandler.sendEmptyMessageDelayed(NET_Connected_MOBILE_TIMEOUT, 20 * 1000);
                        } else {
                            // Wifi is up or mobile use was already allowed, so any open prompt is
                            // closed and the mobile timeout is cancelled.
                            disDialog();
                            mHandler.removeMessages(NET_Connected_MOBILE_TIMEOUT);
                        }
                    }
                }
            }
        }
    };

    /**
     * Every message code listed below is handled here; the field is created with the activity, so
     * its messages run on the main thread whichever thread posted them.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted 3 seconds after the user agrees to take over a share; it closes the wait
                // dialog if no answer has come by then, and onRspSendDualVideoCallBack removes it
                // when an answer does come.
                case HIDDEN_DIALOG:
                    dismissLoadDialog(Configure.ON_TYPE);
                    break;
                case VISIBLE_NET_ERROR:
                    // The visibility checks make repeated VISIBLE/INVISIBLE messages harmless
                    // no-ops.
                    if (net_error != null && net_error.getVisibility() == View.GONE) {
                        net_error.setVisibility(View.VISIBLE);
                    }
                    break;
                case INVISIBLE_NET_ERROR:
                    if (net_error != null && net_error.getVisibility() == View.VISIBLE) {
                        net_error.setVisibility(View.GONE);
                    }
                    break;
                case NET_ERROR_TIMEOUT:
                    log.E("超时离开......");
                    ProjectorUtil.showToast(SelectPicActivity.this, 3000, SelectPicActivity.this.getResources().getString(R.string.net_error_leave));
                    leave();
                    break;
                case NET_Connected_MOBILE:// 给出提示 允许与不允许的框
                    SimpleMeetingDialog(SelectPicActivity.this.getResources().getString(R.string.meet_net_mobile), NET_MOBILE);
                    break;
                // Nothing in the prompt's buttons removes this timer; the network check at the
                // moment it fires decides whether to leave or just drop the message.
                case NET_Connected_MOBILE_TIMEOUT:
                    log.E("NET_Connected_MOBILE_TIMEOUT退出");
                    if (!ProjectorUtil.isNetCon()) {
                        ProjectorUtil.showToast(SelectPicActivity.this, 3000, getResources().getString(R.string.net_error_leave));
                        leave();
                    } else {
                        mHandler.removeMessages(NET_Connected_MOBILE_TIMEOUT);
                    }
                    break;
                case LOAD_IMAGE_SUCCESS:
                    // TN_TYPE closes the progress dialog opened by getAllImagesData before the
                    // grid is bound.
                    dismissLoadDialog(Configure.TN_TYPE);
                    data2View();
                    break;
                // Switches to preview mode; the pager views and a new adapter are rebuilt from the
                // current selection each time, so the pager always matches what is selected now.
                case PREVIEW_IMAGE:
                    id_gridView.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    mPreview.setVisibility(View.GONE);
                    mPhotos.setText(getResources().getString(R.string.view_pager));
                    isPreview = true;
                    initViewPagerData();
                    mFixAdapter = new MyViewPagerFixedAdapter(listViews);
                    viewPager.setAdapter(mFixAdapter);
                    break;
                case NO_PREVIEW_IMAGE:
                    viewPager.setVisibility(View.GONE);
                    id_gridView.setVisibility(View.VISIBLE);
                    mPreview.setVisibility(View.VISIBLE);
                    mPhotos.setText(getResources().getString(R.string.select_photos));
                    isPreview = false;
                    break;
                case CHAIR_END_CONF:
                    String chairName = (String) msg.obj; // 主持人
                    // msg.obj holds the chair name that onChairEndConfCallBack put there. If the
                    // name is empty, the chair's term id is used instead.
                    MeetListenerUtil.onChairEndConfCallBack(chairName, SelectPicActivity.this);
                    // After MeetListenerUtil shows the chair's notice, this screen starts leaving
                    // the conference.
                    log.E("主持人结束会议退出");
                    leave();
                    break;
                case ON_STACK_CONN_ERROR:
                    MeetListenerUtil.onStackConnError(SelectPicActivity.this);
                    log.E("on_stack error退出");
                    leave();
                    break;
                case TERM_JOIN_TWICE://重复登入
                    // The notice stays for 20 seconds inside the show_for_message container while
                    // leave() runs.
                    ToastCommom.makeText(SelectPicActivity.this, (ViewGroup) findViewById(R.id.show_for_message),
                            getResources().getString(R.string.term_join_twice), 20 * 1000, false).show();
                    leave();
                    break;
                // Fallback armed by leave(); it reaches exitUI only if OnExitConfCallBack has not
                // already done so.
                case LEAVE_LOAD_EXIT:
                    exitUI();
                    break;
                case TERM_HEART_STOPPED:
                    //传递重连失败时通知，停止心跳时的消息
                    ToastCommom.makeText(SelectPicActivity.this, (ViewGroup) findViewById(R.id.show_for_message),
                            getResources().getString(R.string.term_join_stopped), 20 * 1000, false).show();
                    leave();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts to mHandler instead of touching net_error directly, so the banner changes on the main
     * thread even when this is called from elsewhere.
     */
    void displayNetError() {
        if (!Configure.NET.isConnected) {
            mHandler.sendEmptyMessage(VISIBLE_NET_ERROR);
        } else {
            mHandler.sendEmptyMessage(INVISIBLE_NET_ERROR);
        }
    }

    /**
     * Builds a fresh adapter from the source chosen by isRefresh (every image, or the album picked
     * in the popup) and passes it the current mSelectedImage.
     */
    void data2View() {
        if (!isRefresh) {
            mAdapter = new MyGridViewAdapter(this, dataList, mSelectedImage, ismulti);
        } else {
            mAdapter = new MyGridViewAdapter(this, mBucket.imageList, mSelectedImage, ismulti);
        }
        id_gridView.setAdapter(mAdapter);
        id_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The static selection is replaced by whatever list changeState returns for the
                // tapped position, so other methods must read mSelectedImage again rather than
                // keep an old reference.
                mSelectedImage = mAdapter.changeState(position);
                log.E("mSelectedImage------mSelectedImage:" + mSelectedImage.size());
            }
        });

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a progress dialog and scans the albums on a new thread, then posts LOAD_IMAGE_SUCCESS.
     * Only a call with isRefresh false scans; a refresh, such as picking an album in the popup,
     * reuses contentList and only posts the message. That message then rebinds the grid to
     * mBucket.
     */
    void getAllImagesData(final boolean isRefresh) {
        // Without mounted external storage, a toast is shown and nothing is loaded; the progress
        // dialog is never opened in that case.
        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            Toast.makeText(SelectPicActivity.this, getResources().getString(R.string.no_sdcard),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Created only when absent, so a second call while loading reuses the dialog already on
        // screen.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.wait_loading));
        }
        // The parameter shadows the field, so the field is set explicitly and before the thread
        // starts; data2View reads the field when the success message arrives.
        SelectPicActivity.this.isRefresh = isRefresh;
        new Thread(new Runnable() {
            public void run() {
                if (!isRefresh) {
                    helper = AlbumHelper.getHelper();
                    helper.init(SelectPicActivity.this, isRefresh);
                    // The old lists are cleared before being replaced by new objects, so any
                    // holder of the previous lists sees them empty.
                    if (contentList != null) {
                        contentList.clear();
                    }
                    if (dataList != null) {
                        dataList.clear();
                    }
                    contentList = helper.getImagesBucketList(false);
                    // Flattens every bucket into one list; for example, buckets of 3 and 5 images
                    // give a dataList of 8.
                    dataList = new ArrayList<>();
                    for (int i = 0; i < contentList.size(); i++) {
                        dataList.addAll(contentList.get(i).imageList);
                    }
                }
                log.E("SelectPicActivity----------contentList:" + contentList.size() + "  dataList:" + dataList.size() + "  isrefresh:" + isRefresh);
                // Posted from the worker thread; the handler binds the grid on the main thread.
                mHandler.sendEmptyMessage(LOAD_IMAGE_SUCCESS);
            }
        }).start();
    }

    /**
     * Message codes handled by mHandler; each value is distinct so one switch can tell them apart.
     */
    private static final int LOAD_IMAGE_SUCCESS = 100;
    private static final int HIDDEN_DIALOG = 101;
    private static final int VISIBLE_NET_ERROR = 102;
    private static final int INVISIBLE_NET_ERROR = 103;
    private static final int NET_ERROR_TIMEOUT = 112;
    private static final int NET_Connected_MOBILE = 113;
    private static final int NET_Connected_MOBILE_TIMEOUT = 114;
    private static final int PREVIEW_IMAGE = 115;
    private static final int NO_PREVIEW_IMAGE = 116;
    private static final int CHAIR_END_CONF = 117;
    private static final int ON_STACK_CONN_ERROR = 118;
    private static final int TERM_JOIN_TWICE = 119;
    private static final int LEAVE_LOAD_EXIT = 120;
    private static final int TERM_HEART_STOPPED = 121;

    /**
     * Returns to MeetingChatActivity with the conference id in a bundle, a marker extra and the
     * application's terminal list, then finishes this screen.
     */
    private void back() {
        Bundle mBundle = new Bundle();
        long currentConfid = MeetListenerUtil.getCurrentDatalong("currentConfid", userPf);
        mBundle.putLong("m_confId", currentConfid);
        Intent mIntent = new Intent(SelectPicActivity.this, MeetingChatActivity.class);
        mIntent.putExtra("meeting_data", mBundle);
        mIntent.putExtra("RemoteProjectorActivity", "RemoteProjectorActivity");
        // The cast lets the list travel as a Serializable extra.
        mIntent.putExtra("terminfo_list", (Serializable) RemoteProjectApplication.termInfoList);
        this.startActivity(mIntent);
        finish();
    }

    /**
     * One dispatcher serves the top bar, the bottom bar and the confirm dialog's two buttons,
     * which SimpleMeetingDialog wires back to this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                // In preview, top_back only returns to the grid; otherwise the static selection is
                // cleared so the next visit starts empty, and the screen goes back.
                if (isPreview) {
                    isPreview = false;
                    mHandler.sendEmptyMessage(NO_PREVIEW_IMAGE);
                } else {
                    mSelectedImage.clear();
                    back();
                }

                break;
            case R.id.top_submit:
                // Only the first non-null selected item counts; for example, a selection of [null,
                // a, b] shares a's path.
                String imagePath = "";
                if (mSelectedImage != null) {
                    for (ImageItem imageItem : mSelectedImage) {
                        if (imageItem != null) {
                            imagePath = imageItem.getImagePath();
                            break;
                        }
                    }
                }
                // Nothing usable is selected: a short 500 ms notice, and no request is sent.
                if (imagePath == null || imagePath.equals("")) {
                    ToastCommom.makeText(SelectPicActivity.this, (ViewGroup) findViewById(R.id.show_for_message),
                            getResources().getString(R.string.select_pic), 500, false).show();
                } else {
                    log.E("imagepath..." + imagePath);
                    // commit writes synchronously, so the path is stored before any of the
                    // navigation or requests below run.
                    SharedPreferences.Editor editor = userPf.edit();
                    editor.putString("share_image_path", imagePath);
                    editor.commit();

                    if (ProjectorUtil.isNetConnect(SelectPicActivity.this, 3000)) {
                        // Already sharing from this terminal: broadcast "send_data_share" and open
                        // the projector screen. Another terminal sharing: ask first (SHARE_TYPE).
                        // No share active: request one directly.
                        if (RemoteProjectApplication.isOwnSendShare) {
                            Intent intent = new Intent("send_data_share");
                            this.sendBroadcast(intent);
                            startActivity(new Intent(SelectPicActivity.this, RemoteProjectorActivity.class));
                            finish();
                        } else if (RemoteProjectApplication.isOtherSendShare) {
                            SimpleMeetingDialog(this.getResources().getString(R.string.share_error), SHARE_TYPE);
                        } else {
                            startProject();
                        }
                    }
                }
                break;
            case R.id.btn_cancel:
                // The buttons mean different things per prompt, so the choice depends on the type
                // saved when the dialog was shown; with dialogType still 0, neither case matches
                // and nothing happens.
                switch (dialogType) {
                    case SHARE_TYPE:
                        disDialog();
                        break;
                    case NET_MOBILE:// 4G网络
                        // Refusing mobile data clears the permission flag, tells the user, and
                        // leaves the conference.
                        RemoteProjectApplication.isNetMobile = false;
                        ProjectorUtil.showToast(SelectPicActivity.this, 3000, getResources().getString(R.string.net_mobile_error));
                        disDialog();
                        log.E("NET_MOBILE退出，网络4G");
                        leave();
                        break;
                }
                break;
            case R.id.btn_sure:
                switch (dialogType) {
                    case SHARE_TYPE:
                        // Accepting the takeover: close the prompt, show the wait dialog, arm the
                        // 3-second HIDDEN_DIALOG fallback and send the request.
                        disDialog();
                        loadDialog(SelectPicActivity.this, getResources().getString(R.string.app_client_apply_share));
                        mHandler.sendEmptyMessageDelayed(HIDDEN_DIALOG, 3 * 1000);
                        startProject();
                        break;
                    case NET_MOBILE:// 4G网络
                        RemoteProjectApplication.isNetMobile = true;
                        disDialog();
                        break;
                }

                break;
            case R.id.select_a_photo:
                // The album picker is offered only in grid mode.
                if (!isPreview)
                    initListDirPopupWindw();
                break;
            case R.id.preview:
                // Preview needs at least one selected image; otherwise only a toast is shown.
                if (mSelectedImage != null && mSelectedImage.size() > 0) {
                    mHandler.sendEmptyMessage(PREVIEW_IMAGE);
                } else {
                    Toast.makeText(SelectPicActivity.this, getResources().getString(R.string.preview_image),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void findview() {
        viewPager = (ViewPagerFixed) findViewById(R.id.vp_content);
        // listViews is still null here; PREVIEW_IMAGE installs a new adapter once views have been
        // built.
        mFixAdapter = new MyViewPagerFixedAdapter(listViews);
        viewPager.setAdapter(mFixAdapter);
        net_error = (FrameLayout) findViewById(R.id.show_for_net_status);
        relative_layout_id = (RelativeLayout) findViewById(R.id.relative_layout_id);
        // These lookups are scoped to top_layout so its ids resolve inside that header.
        btn_back = (ImageView) findViewById(R.id.top_layout).findViewById(R.id.top_back);
        title_txt_01 = (TextView) findViewById(R.id.top_layout).findViewById(R.id.text_01);
        title_txt_02 = (TextView) findViewById(R.id.top_layout).findViewById(R.id.text_02);
        btn_submit = (Button) findViewById(R.id.top_layout).findViewById(R.id.top_submit);
        title_txt_01.setText(getResources().getString(R.string.text_select_pic));
        title_txt_01.setTextColor(getResources().getColor(R.color.album_text_color));
        title_txt_02.setVisibility(View.GONE);
        btn_submit.setText(getResources().getString(R.string.image_submit));
        btn_submit.setTextColor(getResources().getColor(R.color.album_white_f4));
        btn_submit.setOnClickListener(this);

        btn_back.setOnClickListener(this);
        id_gridView = (GridView) findViewById(R.id.select_picture_gridView);
        mPhotos = (TextView) findViewById(R.id.select_a_photo);
        mPreview = (TextView) findViewById(R.id.preview);
        mPhotos.setOnClickListener(this);
        mPreview.setOnClickListener(this);
        // Started last, after every view the load result touches has been found.
        getAllImagesData(false);

    }

    /**
     * Opens the album list under btn_submit only if buckets have already been loaded; otherwise
     * the no_sdcard toast is shown. Choosing an album stores it in mBucket and reloads with the
     * refresh flag supplied by the popup.
     */
    private void initListDirPopupWindw() {
        if (contentList != null && contentList.size() > 0) {
            popWindow = new ListImageDirPopupWindow(this, contentList);
            popWindow.initViews();
            popWindow.showAsDropDown(btn_submit, 0, 0);
            popWindow.setOnRefreshImageListener(new ListImageDirPopupWindow.setOnRefreshImageListener() {
                @Override
                public void onRefreshImageListener(ImageBucket imageBucket, boolean refresh) {
                    mBucket = imageBucket;
                    getAllImagesData(refresh);
                }
            });
            // Dropping the reference on dismiss means every tap on select_a_photo builds a new
            // popup.
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (popWindow != null) {
                        if (popWindow != null || popWindow.isShowing()) {
                            popWindow.dismiss();
                        }
                        popWindow = null;
                    }
                }
            });

        } else {
            Toast.makeText(SelectPicActivity.this, getResources().getString(R.string.no_sdcard),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Image views for the preview pager, rebuilt by initViewPagerData each time preview opens.
     */
    ArrayList listViews = null;

    /**
     * Lazily creates the list, then adds one full-size ImageView per path, loaded through
     * ImageUtils.
     */
    private void initListViews(String path) {
        if (listViews == null) {
            listViews = new ArrayList<ImageView>();
        }
        ImageView imView = new ImageView(this);
        imView.setBackgroundColor(getResources().getColor(R.color.main_bg_one));
        ImageUtils.getInstance();
        ImageUtils.loadPreImage(imView, path);

        imView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listViews.add(imView);
    }

    void initViewPagerData() {
        // Reset first so each preview holds only the current selection; for example, 3 selected
        // images give exactly 3 pages.
        listViews = null;
        for (int i = 0; i < mSelectedImage.size(); i++) {
            initListViews(mSelectedImage.get(i).getImagePath());
        }
    }

    /**
     * The 20-second fallback is armed before the leave request, so the screen still reaches
     * HomeActivity if OnExitConfCallBack never comes.
     */
    void leave() {
        mHandler.sendEmptyMessageDelayed(LEAVE_LOAD_EXIT, 20 * 1000);
        MeetListenerUtil.endOrLeaveConf(SRPaas.eLeaveMeetingCmd.eLeaveDefault, currentConfid, meetingService, userPf);
    }

    void exitUI() {
        // Removing the pending fallback keeps HomeActivity from being started a second time once
        // exitUI has run.
        mHandler.removeMessages(LEAVE_LOAD_EXIT);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onMeetingError(SRPaas.eMeetingError status) {

    }

    @Override
    public void onMeetingError(SRPaas.eHttpError status) {

    }

    /**
     * Zero until the first prompt is shown; SimpleMeetingDialog sets it only after show()
     * succeeds.
     */
    private int dialogType = 0;

    @Override
    public void onChairEndConfCallBack(long confid, int term_id, int chair_id, String term_name) {// 主持人结束会议
        // The end-of-conference notice is posted only when term_id differs from chair_id.
        if (term_id != chair_id) {
            String chair_name = ToolUtil.isNull(term_name) ? String.valueOf(chair_id) : term_name;
            // Posted to mHandler so the notice and the leave run on the main thread.
            Message m = new Message();
            m.obj = chair_name;
            m.what = CHAIR_END_CONF;
            mHandler.sendMessage(m);
        }
    }

    @Override
    public void OnRecvDualVideoOpenCallBack(long confId, int term_id, int video_type) {// 开启共享应答
        log.E("SelectPicActivity...收到数据共享....OnRecvDualVideoOpenCallBack");
        MeetListenerUtil.OnRecvDualVideoOpen(confId, term_id, video_type, userPf, meetingService);
    }

    @Override
    public void OnRecvDualVideoCloseCallBack(long confId, int term_id) {
        MeetListenerUtil.OnRecvDualVideoClose(confId, term_id, userPf, meetingService);
    }

    LoadDialog loadDialog = null;

    /**
     * The type picks which of the three dialogs to close: ON_TYPE for the wait LoadDialog, IN_TYPE
     * for the confirm SimpleDialog, TN_TYPE for the loading ProgressDialog. Each reference is then
     * set to null so the next show builds a fresh one.
     */
    void dismissLoadDialog(int type) {
        switch (type) {
            case Configure.ON_TYPE:
                if (loadDialog != null && (loadDialog != null || loadDialog.isShowing())) {
                    loadDialog.dismiss();
                    loadDialog = null;
                }
                break;
            case Configure.IN_TYPE:
                if (simpleDialog != null && (simpleDialog != null || simpleDialog.isShowing())) {
                    simpleDialog.dismiss();
                    simpleDialog = null;
                }
                break;
            case Configure.TN_TYPE:
                if (mProgressDialog != null) {
                    if (mProgressDialog != null || mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    mProgressDialog = null;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Reuses an existing wait dialog, so its text stays as first created until it is dismissed;
     * show is skipped when it is already visible, and any exception is printed and ignored.
     */
    private void loadDialog(Context context, String loadText) {
        if (loadDialog == null) {
            loadDialog = new LoadDialog(context, R.style.loadDialog, loadText);
        }
        try {
            loadDialog.setCanceledOnTouchOutside(false);
            if (loadDialog != null && !loadDialog.isShowing()) {
                loadDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private SimpleDialog simpleDialog = null;

    /**
     * Reuses one confirm dialog for both prompt types. The text, alignment and button listeners
     * are set again on every call, so whichever prompt was shown last decides the buttons' meaning
     * through dialogType.
     */
    final void SimpleMeetingDialog(String txt, int type) {
        if (simpleDialog == null) {
            simpleDialog = new SimpleDialog(SelectPicActivity.this, R.style.loadDialog);
        }
        try {
            simpleDialog.setCanceledOnTouchOutside(false);
            simpleDialog.show();
            dialogType = type;
        } catch (Exception e) {
            e.printStackTrace();
        }
        show_txt = (TextView) simpleDialog.findViewById(R.id.show_txt);
        btn_cancel = (Button) simpleDialog.findViewById(R.id.btn_cancel);
        btn_sure = (Button) simpleDialog.findViewById(R.id.btn_sure);
        show_txt.setText(txt);
        if (type == NET_MOBILE) {
            // The longer mobile-data message is aligned left.
            show_txt.setGravity(Gravity.LEFT);
        }
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void OnMeetPort(MeetingInfo meetingInfo) {

    }

    @Override
    public void onRspConfTermList(long confId, int total_term_num, int page, int page_size, List term_list) {
        MeetListenerUtil.onRspConfTermList(confId, total_term_num, page, page_size, term_list, userPf, meetingService);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("net_state");
        // Only this app reaches it: another app's "net_state" must not make this screen leave.
        ProjectorUtil.registerAppReceiver(this, mReceiver, filter);
    }

    @Override
    public void onTermLeaveCallBack(long confId, int selfTermId, String leaveReason, int leaveTermId) {
        // When the leaving terminal is this one, which the code tells by leaveTermId equal to
        // selfTermId, it is treated as this client dropping out. A duplicate login gets its own
        // message, and any other reason counts as a stopped heartbeat.
        if (leaveTermId == selfTermId) {//异常退出,handle 即可以，状态栏显示错误信息
            if (leaveReason != null && leaveReason.equals(ProjectError.LEAVE.TEM_JOIN_CONF_TWICE.getMsg())) {
                mHandler.sendEmptyMessage(TERM_JOIN_TWICE);//重复登入
            } else {
                mHandler.sendEmptyMessage(TERM_HEART_STOPPED);
            }
        } else {
            // Another terminal left; MeetListenerUtil handles it and this screen stays open.
            MeetListenerUtil.onTermLeave(confId, selfTermId, leaveReason, leaveTermId, userPf);

        }
    }

    @Override
    public void onNewTermJoinCallBack(long confId, int termId, TermInfo rsp) {
        MeetListenerUtil.onNewTermJoin(confId, termId, rsp);
    }

    @Override
    public void onActiveVoiceCallBack(ArrayList list) {

    }

    @Override
    public void onMuteAudioAllTermNotifyCallBack(long confId, int result, boolean muted) {
        MeetListenerUtil.onMuteAudioAllTermNotifyCallBack(muted, userPf);
    }

    @Override
    public void onTermAudioRecUnOrMuteCallBack(long confId, int selfTermId, int termId, boolean muted) {
        MeetListenerUtil.onTermAudioRecUnOrMute(termId, muted, userPf);
    }

    @Override
    public void onMasterTransferCallBack(long confId, int srcTermId, int dstTermId) {
        MeetListenerUtil.onMasterTransferCallBack(confId, srcTermId, dstTermId, userPf);
    }

    @Override
    public void onReqDualVideoProxyCallBack(long confId, int selfTermId, int reqTermId) {
        log.E("SelectPicActivity--收到共享请求，回复处理,弹出框");
        // Any open confirm dialog is closed before the request is handed to MeetListenerUtil.
        dismissLoadDialog(Configure.IN_TYPE);
        MeetListenerUtil.onReqDualVideoProxyCallBack(SelectPicActivity.this, confId, selfTermId, reqTermId, meetingService);
    }

    @Override
    public void onRspSendDualVideoCallBack(boolean isOk, long confId, int termId, String failReason) {//是否可以开始共享
        log.E("SelectPicActivity---是否可以开始共享。。。。。。isOk:" + isOk + "  term_id: " + termId + "  fail_reason:" + failReason);
        // Any answer ends the wait: the wait dialog closes and the 3-second fallback is cancelled.
        // On success this screen finishes after MeetListenerUtil has handled it; on failure it
        // stays so the user can try again.
        dismissLoadDialog(Configure.ON_TYPE);
        mHandler.removeMessages(HIDDEN_DIALOG);
        if (isOk) {
            MeetListenerUtil.onRspSendDualVideoCallBack(SelectPicActivity.this, termId, userPf);
            finish();
        } else {
            MeetListenerUtil.onRspSendDualVideoFailerCallBack(SelectPicActivity.this, termId, failReason, userPf);
        }
    }


    /**
     * Stops with a toast if the SDK is not initialised; otherwise shows the wait dialog and asks
     * to send dual video, with the answer arriving in onRspSendDualVideoCallBack.
     */
    private void startProject() {
        if (!ProjectorUtil.isInitSdk()){
            ProjectorUtil.showToast(SelectPicActivity.this, 3000, getResources().getString(R.string.init_sdk_failer));
            return;
        }
        loadDialog(SelectPicActivity.this, getResources().getString(R.string.app_client_begin_share));
        meetingService.requestStartSendDualVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver and the meeting listener added in onCreate go with the activity, and so do
        // the pending timeouts, which would leave the conference from a closed screen.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        meetingService.removeMeetingServiceListener(this);
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation.
        new ProjectorUtil().setCurrentPid(this, userPf);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In preview, the back key is consumed and only returns to the grid; otherwise default
        // handling leads to onBackPressed.
        if (isPreview && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            isPreview = false;
            mHandler.sendEmptyMessage(NO_PREVIEW_IMAGE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity, and back() then opens the chat screen with
        // the conference data.
        super.onBackPressed();
        back();
    }

    @Override
    public void onRenderCallBackCallBack(int sharerTermId, int videoType, byte[] y, byte[] u, byte[] v, int width, int height) {
        MeetListenerUtil.onRenderCallBackCallBack(videoType, y, u, v, width, height);
    }

    @Override
    public void SREngineRunningStatusNotifyCallBack(long confId, int selfTermId, int statusTermId, int stateClass, int subClass) {
        log.E("SREngineRunningStatusNotifyCallBack..............termid:" + selfTermId + "  stautsTermid:" + statusTermId);
        // Status changes are forwarded only when selfTermId differs from statusTermId.
        if (selfTermId != statusTermId) {
            MeetListenerUtil.SREngineRunningStatusNotifyCallBack(confId, selfTermId, statusTermId, stateClass, subClass, userPf);
        }
    }

    @Override
    public void OnStackConnErrorCallBack(int errno) {
        log.E("OnStackConnErrorCallBack............");
        // Only a stack error reported with errno equal to 1 makes this screen leave.
        if (errno == 1) {
            Message m = new Message();
            m.what = ON_STACK_CONN_ERROR;
            mHandler.sendMessage(m);
        }
    }

    @Override
    public void OnExitConfCallBack(String info) {
        log.E("OnExitConfCallBack..........退会");
        // exitUI also cancels the 20-second fallback armed by leave().
        exitUI();
    }
}
