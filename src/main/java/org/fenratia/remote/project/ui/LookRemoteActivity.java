/*
 * Lets the user open a remote projector screen as a viewer, either by typing a screen name and
 * nickname or by picking a history row, and then join that screen's conference through the SDK's
 * MeetingService. Nearly all steps run as messages on mHandler: SCREEN_CONFID or LOOK_HISTORY
 * calls lookProject, which posts START_PROJECTOR to look up the conference ID and password. That
 * step then posts LOOK_PROJECT_PASS or LOOK_PROJECTOR, which calls joinMeeting and arms a
 * 20-second JOIN_MEETING timeout; onRspConfTermList answers with JOIN_MEETING_SUCCESS, which saves
 * history and opens MeetingChatActivity. The fields screen_Name, paaSConfID, paaSConfPwd and
 * paaSConfOwnNickName carry state between click handlers and handler cases, and userPf holds the
 * account type and the temp join count. When the global RemoteProjectApplication.linkStatus is
 * set, join, success and error handling go through LinkRemoteUtil instead.
 */
package org.fenratia.remote.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.adapter.RemoteAdapter;
import org.fenratia.remote.project.constant.AccountType.TYPE;
import org.fenratia.remote.project.constant.CheckFormat.FORMAT;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.constant.Configure.NET;
import org.fenratia.remote.project.dialog.LoadProjectionDialog;
import org.fenratia.remote.project.dialog.LookProjectionDialog;
import org.fenratia.remote.project.entry.History;
import org.fenratia.remote.project.entry.HistoryResult;
import org.fenratia.remote.project.entry.HttpResult;
import org.fenratia.remote.project.entry.ScreenInfo;
import org.fenratia.remote.project.http.HttpServiceListener;
import org.fenratia.remote.project.meet.RemoteMeetServer;
import org.fenratia.remote.project.meet.RemoteMeetServerImpl;
import org.fenratia.remote.project.meet.RemoteMeetServerListener;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.user.UserServiceImpl;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.ToolUtil;
import org.fenratia.remote.project.view.ToastCommom;
import org.fenratia.srpaas.entry.MeetInfo;
import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.sdk.MeetingService;
import org.fenratia.srpaas.sdk.MeetingServiceListener;
import org.fenratia.srpaas.sdk.SRPaas.eHttpError;
import org.fenratia.srpaas.sdk.SRPaas.eMeetingError;
import org.fenratia.srpaas.sdk.SRPaasSDK;

@SuppressLint("NewApi")
public class LookRemoteActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, HttpServiceListener, RemoteMeetServerListener,
        LinkRemoteUtil.onLinkRemoteListener, VersionUpdateUtil.onAgainLinkListener, MeetingServiceListener {
    static final QTTLog log = new QTTLog(LookRemoteActivity.class.getName());
    /**
     * Obtained from the SDK in onCreate; LOOK_PROJECTOR fetches it again if it is still null.
     */
    MeetingService meetingService = null;
    /**
     * A new MeetInfo is built for each LOOK_PROJECTOR, so no conference ID or password from an
     * earlier attempt carries over.
     */
    MeetInfo meetInfo = null;
    /**
     * These views live inside the loading dialog and are bound again each time
     * LoadProjectionDialog shows it; before the first show they are null, which is why
     * SHOW_INFORMATION checks some of them.
     */
    TextView projection_name_txt, projection_owner_txt;
    TableLayout meeting_information;
    Intent intent;
    FrameLayout net_error;
    /**
     * Preferences file "SharedPreferences" holding login_account_type, login_nikename,
     * login_screenName, temp_count, temp_look_nick_name and current_screen_name.
     */
    SharedPreferences userPf;
    SharedPreferences.Editor editor;
    /**
     * Created lazily and set to null on dismissal, so the next LoadProjectionDialog call builds a
     * fresh dialog.
     */
    private LoadProjectionDialog loadDialog;
    EditText mPwd;
    private Button btn_sure;
    private LookProjectionDialog pwdDialog;
    RemoteMeetServer remoteMeetingServer = null;
    UserService userService = null;
    private HistoryResult historyResult;
    private RemoteAdapter mAdapter;
    /**
     * Message codes for mHandler; one switch routes them by msg.what, so every code in this class
     * must stay distinct.
     */
    private static final int VISIBLE_NET_ERROR = 100;
    private static final int INVISIBLE_NET_ERROR = 101;
    private static final int LOOK_PROJECTOR = 102;
    private static final int HIDE_LOAD = 105;
    private static final int JOIN_MEETING_SUCCESS = 104;
    private static final int SHOW_INFORMATION = 106;
    private static final int JOIN_MEETING = 107;
    /**
     * Raw list of History rows; the same list is given to RemoteAdapter, so an item click position
     * indexes it directly.
     */
    List historyList = new ArrayList();
    ImageView btn_back;
    private ImageView load_img;
    private TextView title_txt_01, title_txt_02;
    TextView prompt_txt;
    private Button btn_submit;
    Button btn_look;
    EditText remote_name, myNikename;
    ListView history_list;
    String screen_Name = "", nickName = "";
    /**
     * Set by START_PROJECTOR from the server lookup and cleared by btn_look before a new lookup,
     * so a stale ID or password is not reused.
     */
    String paaSConfID = "";
    String paaSConfPwd = "";
    private String paaSConfHistoryPwd = "";
    /**
     * Owner nickname of the looked-up screen; START_PROJECTOR compares it with login_nikename to
     * skip the password prompt.
     */
    String paaSConfOwnNickName = "";
    /**
     * Selectors for dismissLoadDialog: JOIN_TYPE closes the loading dialog and PASS_TYPE closes
     * the password dialog.
     */
    private final int PASS_TYPE = 1;
    private final int JOIN_TYPE = 0;
    private static final int LOOK_PROJECT_PASS = 108;
    private static final int SCREEN_CONFID = 109;
    private static final int MEET_ERROR = 110;
    private static final int LOOK_HISTORY = 111;
    private static final int SHOW_TIPS = 112;
    private static final int START_PROJECTOR = 113;
    /**
     * True when the join began from a history row; LOOK_PROJECTOR then uses HistoryNikeName, and
     * SHOW_INFORMATION does not replace screen_Name with the text field.
     */
    boolean isHistory = false;
    /**
     * Set by back(); the delayed runnable in SHOW_TIPS checks it before opening RegisterActivity.
     */
    boolean isBack = false;
    /**
     * True only when a temp account joins its own screen; JOIN_MEETING_SUCCESS then adds one to
     * temp_count.
     */
    boolean isTemp = false;
    String HistoryNikeName = "";
    /**
     * Share URL returned by the screen lookup and passed to MeetingChatActivity as "share_url".
     */
    String shareUrl = "";

    /**
     * Shows the loading dialog (touching outside does not close it), binds its info views and
     * starts the spinner; the info table stays hidden until SHOW_INFORMATION makes it visible.
     */
    final void LoadProjectionDialog(Context context) {
        if (loadDialog == null) {
            loadDialog = new LoadProjectionDialog(context, R.style.dialog);
        }
        // A failed show is only printed, and the view lookups below still run against the dialog.
        try {
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        meeting_information = (TableLayout) loadDialog.findViewById(R.id.meeting_information);
        projection_name_txt = (TextView) loadDialog.findViewById(R.id.projection_name);
        projection_owner_txt = (TextView) loadDialog.findViewById(R.id.projection_owner);
        load_img = (ImageView) loadDialog.findViewById(R.id.load_img);
        meeting_information.setVisibility(View.INVISIBLE);
        ToolUtil.startLoadImage(load_img);
    }

    /**
     * Shows the password dialog, which can be cancelled, and wires its confirm button to onClick
     * (case btn_sure) and its text field to the space-stripping watcher.
     */
    final void LookProjectionDialog(Context context) {
        if (pwdDialog == null) {
            pwdDialog = new LookProjectionDialog(context, R.style.dialog);
        }
        try {
            pwdDialog.setCanceledOnTouchOutside(true);
            pwdDialog.setCancelable(true);
            pwdDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mPwd = (EditText) pwdDialog.findViewById(R.id.mPwd);
        btn_sure = (Button) pwdDialog.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        mPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

                // Removes spaces as they are typed: "ab c" splits into "ab" and "c" and is reset
                // to "abc", with the cursor placed at start (2). The setText call fires this
                // watcher again, but the new text has no space, so it does not loop.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String withoutSpaces = "";
                    for (int i = 0; i < parts.length; i++) {
                        withoutSpaces += parts[i];
                    }
                    mPwd.setText(withoutSpaces);
                    mPwd.setSelection(start);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Returning true marks the editor action as handled, which suppresses default handling for
        // IME actions that come without a key event; an Enter key event returns false and falls
        // through to the default.
        mPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {

                if (event != null) {

                    // 判断是不是输入完成
                    switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER: // 回车键
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Closes one dialog chosen by type. The loading dialog is set to null after its branch so
     * LoadProjectionDialog rebuilds it. IllegalArgumentException is caught because dismissing a
     * dialog whose window is no longer attached throws it.
     */
    final void dismissLoadDialog(int type) {
        switch (type) {
        case JOIN_TYPE:
            try {
                if (loadDialog != null) {
                    if (loadDialog != null || loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    loadDialog = null;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            break;
        case PASS_TYPE:
            try {
                if (pwdDialog != null) {
                    if (pwdDialog != null || pwdDialog.isShowing()) {
                        pwdDialog.dismiss();
                        pwdDialog = null;
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }

    }

    /**
     * Same as the JOIN_TYPE branch of dismissLoadDialog; the JOIN_MEETING timeout calls it.
     */
    final void disMissLoadDialog() {
        try {
            if (loadDialog != null) {
                if (loadDialog != null || loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                loadDialog = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * With type true, fills txt from preferences; with type false, saves txtStr. Temp accounts use
     * temp_look_nick_name, so saving "Amy" and later reading puts "Amy" back in the field. Formal
     * accounts only read login_nikename, and saving does nothing for them. Any other account type
     * changes nothing.
     */
    private void setMyNikename(EditText txt, boolean type, String txtStr) {
        if (txt != null) {
            String nickName = "";
            // A missing key reads as 0, which is then compared against the TYPE values.
            int accountType = userPf.getInt("login_account_type", 0);
            if (accountType == TYPE.TEMP_ACCOUNT.getValue()) {
                if (type) {
                    nickName = userPf.getString("temp_look_nick_name", "");
                } else {
                    if (!ToolUtil.isNull(txtStr)) {
                        MeetListenerUtil.setCurrentDataString(
                                "temp_look_nick_name", txtStr, userPf);
                    }
                }
            } else if (accountType == TYPE.FORMAL_ACCOUNT.getValue()) {
                nickName = userPf.getString("login_nikename", "");
            }
            // Only a non-empty stored name is written, so otherwise the field keeps whatever the
            // layout gave it.
            if (!ToolUtil.isNull(nickName) && type) {
                txt.setText(nickName);
            }
        }
    }

    /**
     * Binds the title bar included under R.id.title: hides the first title text and the submit
     * button, and shows the remote projector string. It then binds the form views and pre-fills
     * the nickname from preferences.
     */
    private void findview() {
        btn_back = (ImageView) findViewById(R.id.title).findViewById(R.id.back);
        title_txt_01 = (TextView) findViewById(R.id.title).findViewById(
                R.id.title_txt_01);
        title_txt_02 = (TextView) findViewById(R.id.title).findViewById(
                R.id.title_txt_02);
        btn_submit = (Button) findViewById(R.id.title).findViewById(R.id.submit);
        title_txt_01.setVisibility(View.GONE);
        btn_back.setOnClickListener(this);
        title_txt_02
                .setText(getResources().getString(R.string.remote_projector));
        btn_submit.setVisibility(View.INVISIBLE);

        net_error = (FrameLayout) findViewById(R.id.net_error);
        prompt_txt = (TextView) findViewById(R.id.prompt_txt);
        remote_name = (EditText) findViewById(R.id.remote_name);
        myNikename = (EditText) findViewById(R.id.my_nikename);
        btn_look = (Button) findViewById(R.id.btn_look);
        history_list = (ListView) findViewById(R.id.histroy_list);
        btn_look.setOnClickListener(this);
        title_txt_02.setOnFocusChangeListener(ProjectorUtil.onFocusAutoClearHintListener);
        setMyNikename(myNikename, true, "");
    }

    /**
     * Reloads history through HistoryRecordUtil.onQuery and binds it to the list. If the query
     * returns null, no adapter or click listener is set.
     */
    private void initHistoryData() {
        // Clears the old list before the reference is replaced with the query result.
        if (historyList != null) {
            historyList.clear();
        }
        String loginScreenName = userPf.getString("login_screenName", "");
        historyList = HistoryRecordUtil.onQuery(this);
        if (historyList != null) {
            for (int i = 0; i < historyList.size(); i++) {
                History history = (History) historyList.get(i);
                String historyStr = history.getScreenName();
                // Drops an entry whose screen name equals the logged-in user's own screen name,
                // and only when both are non-empty.
                if (!ToolUtil.isNull(loginScreenName) && !ToolUtil.isNull(historyStr)) {
                    if (loginScreenName.equals(historyStr)) {
                        historyList.remove(i);
                    }
                }
            }
            mAdapter = new RemoteAdapter(this, historyList);
            history_list.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            history_list.setOnItemClickListener(this);
        }
    }

    /**
     * Copies the chosen row into the shared fields and posts LOOK_HISTORY, which runs
     * lookProject(screen_Name, true). START_PROJECTOR later replaces the ID, password and owner
     * with the server's current values.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        History history = (History) historyList.get(position);
        if (history != null) {
            screen_Name = history.getScreenName();
            paaSConfID = history.getPaaSConfID();
            paaSConfHistoryPwd = history.getScreenPwd();
            paaSConfOwnNickName = history.getOwnNickName();
            HistoryNikeName = history.getOwnNickName();
            isHistory = true;
            mHandler.sendEmptyMessage(LOOK_HISTORY);
        }
    }

    /**
     * HTTP errors are shown as a toast only outside link mode.
     */
    @Override
    public void onHttpError(String msg) {
        if (!RemoteProjectApplication.linkStatus) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty callbacks like this one are needed to satisfy MeetingServiceListener; this screen does
     * not act on them.
     */
    @Override
    public void OnExitConfCallBack(String arg0) {
    }

    @Override
    public void onNewTermJoinCallBack(long confID, int termId, TermInfo info) {
    }

    @Override
    public void onTermLeaveCallBack(long confID, int termId, String termName,
            int reason) {
    }

    /**
     * Reply to a successful joinMeeting. It cancels the JOIN_MEETING timeout first so a late
     * timeout cannot close the dialog or show a failure. It then hands the list to
     * MeetListenerUtil and posts JOIN_MEETING_SUCCESS with a Bundle (m_confId, term_id,
     * term_count) and the list in obj, so UI work runs on mHandler's thread.
     */
    @Override
    public void onRspConfTermList(long conf, int selfTermId, int type,
            int srcId, List termInfoList) {
        mHandler.removeMessages(JOIN_MEETING);
        // Stays 0 when the SDK passes a null list.
        int termsize = 0;
        if (termInfoList != null) {
            log.E("onRspConfTermList.. SREngineRunningStatusNotifyCallBack....."
                    + "termInfoList:" + termInfoList.size() + " mConfid:"
                    + conf + " termId:" + selfTermId);
            termsize = termInfoList.size();

        }
        MeetListenerUtil.onRspConfTermList(conf, selfTermId, type, srcId,
                termInfoList, userPf, meetingService);

        Message msg = new Message();
        msg.what = JOIN_MEETING_SUCCESS;
        Bundle data = new Bundle();
        data.putLong("m_confId", conf);
        data.putInt("term_id", selfTermId);
        data.putInt("term_count", termsize);
        msg.setData(data);
        msg.obj = termInfoList;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onRspSendDualVideoCallBack(boolean arg0, long arg1, int arg2,
            String arg3) {

    }

    @Override
    public void onTermAudioRecUnOrMuteCallBack(long arg0, int arg1, int arg2,
            boolean arg3) {

    }

    @Override
    public void onMasterTransferCallBack(long arg0, int arg1, int arg2) {

    }

    @Override
    public void onReqDualVideoProxyCallBack(long arg0, int arg1, int arg2) {

    }

    @Override
    public void OnRecvDualVideoOpenCallBack(long arg0, int arg1, int arg2) {

    }

    @Override
    public void OnRecvDualVideoCloseCallBack(long arg0, int arg1) {

    }

    @Override
    public void onChairEndConfCallBack(long arg0, int arg1, int arg2,
            String arg3) {

    }

    /**
     * A null MeetingInfo clears link mode and cancels the timeout. Otherwise the handler fills the
     * dialog's info table, and the meeting is reported to the server with the app token, UID and
     * conference ID.
     */
    @Override
    public void OnMeetPort(MeetingInfo meetinginfo) {
        log.E("LookRemoteActivity...OnMeetPort..........");
        if (meetinginfo == null) {
            if (RemoteProjectApplication.linkStatus) {
                RemoteProjectApplication.linkStatus = false;
            }
            mHandler.removeMessages(JOIN_MEETING);
        } else {
            Message msg = new Message();
            msg.what = SHOW_INFORMATION;
            msg.obj = meetinginfo;
            mHandler.sendMessage(msg);
            remoteMeetingServer.reportMeeting(RemoteProjectApplication.token,
                    RemoteProjectApplication.UID, meetinginfo.getM_confId(),
                    "0");
        }
    }

    /**
     * Set when the JOIN_MEETING timeout fires; back() uses it to decide whether to clear link
     * state.
     */
    boolean isTimeout = false;

    /**
     * Created as a field on the main thread, so it runs on the main looper; acts as the screen's
     * state machine, and SDK and HTTP callbacks post here before touching views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case VISIBLE_NET_ERROR:
                if (net_error != null
                        && net_error.getVisibility() == View.GONE) {
                    net_error.setVisibility(View.VISIBLE);
                }
                break;
            case INVISIBLE_NET_ERROR:
                if (net_error != null
                        && net_error.getVisibility() == View.VISIBLE) {
                    net_error.setVisibility(View.GONE);
                }
                break;
            // Builds MeetInfo from the looked-up values, setting the ID and password only when
            // non-empty. It joins only if ProjectorUtil reports the SDK initialised, but the
            // 20-second timeout is armed either way, so without a join the dialog stays until
            // JOIN_MEETING fires.
            case LOOK_PROJECTOR:
                log.E("LOOK_PROJECTOR......screen_Name...." + screen_Name
                        + " paaSConfID: " + paaSConfID + " nickName:" + nickName
                        + "  paaSConfOwnNickName:" + paaSConfOwnNickName);
                // History joins reuse the nickname saved with the history row instead of the field
                // text.
                if (isHistory) {
                    nickName = HistoryNikeName;
                }

                LoadProjectionDialog(LookRemoteActivity.this);
                meetInfo = new MeetInfo();
                if (!ToolUtil.isNull(paaSConfID)) {
                    meetInfo.setM_confId(paaSConfID);
                }
                if (!ToolUtil.isNull(paaSConfPwd)) {
                    meetInfo.setM_confPwd(paaSConfPwd);
                }
                meetInfo.setNickName(ProjectorUtil.setNickName(userPf, nickName));// 保证进自动生成的替代昵称
                if (meetingService == null) {
                    meetingService = paasSdk.getMeetingService();
                }
                if (ProjectorUtil.isInitSdk()) {
                    String m_thirdAudioId = meetingService
                            .getExtAudioProcessId();
                    if (!ToolUtil.isNull(m_thirdAudioId)) {
                        meetInfo.setThirdAudioId(m_thirdAudioId);
                    }
                    log.E("LOOK_PROJECTOR...." + meetInfo.getNickName());
                    meetingService.joinMeeting(meetInfo);
                }
                // Cancelled by onRspConfTermList, JOIN_MEETING_SUCCESS, OnMeetPort(null),
                // onMeetingError and back() in link mode.
                mHandler.sendEmptyMessageDelayed(JOIN_MEETING, 20000);
                break;
            // In link mode, LinkRemoteUtil takes over with the bundle and the application's share
            // URL. Otherwise the join is recorded and MeetingChatActivity is opened, and this
            // activity finishes.
            case JOIN_MEETING_SUCCESS:
                mHandler.removeMessages(JOIN_MEETING);
                dismissLoadDialog(JOIN_TYPE);
                if (RemoteProjectApplication.linkStatus) {
                    LinkRemoteUtil.onMeetingChatSuccess(
                            LookRemoteActivity.this, msg.getData(),
                            RemoteProjectApplication.linkRemoteShareUrl);
                } else {
                    // Counts a temp account's own-screen join: temp_count 2 becomes 3, after which
                    // lookProject's limitCount < 3 check fails and SHOW_TIPS is shown.
                    if (isTemp) {
                        int limitCount = userPf.getInt("temp_count", 0);
                        editor = userPf.edit();
                        editor.putInt("temp_count", limitCount + 1);
                        editor.commit();
                    }

                    // History stores the nickname currently in the field, not the nickName field.
                    String nike_Name = myNikename.getText().toString();
                    log.I("LookRemoteActivity----screen_Name:" + screen_Name
                            + "  paaSConfOwnNickName:" + paaSConfOwnNickName
                            + "   nike_Name:" + nike_Name);
                    HistoryRecordUtil.onInsert(LookRemoteActivity.this,
                            msg.getData(), screen_Name, paaSConfPwd, nike_Name);
                    intent = new Intent(LookRemoteActivity.this,
                            MeetingChatActivity.class);
                    intent.putExtra("meeting_data", msg.getData());
                    intent.putExtra("look_project", true);
                    // putExtra needs a Serializable here; the cast throws ClassCastException at
                    // runtime if the SDK's list type is not serializable.
                    List termInfoList = (List) msg.obj;
                    intent.putExtra("terminfo_list",
                            (Serializable) termInfoList);
                    intent.putExtra("term_pwd", paaSConfPwd);
                    log.I("aaaa...22..shareUrl:" + shareUrl);
                    intent.putExtra("share_url", shareUrl);
                    startActivity(intent);
                    finish();
                }
                break;
            // Fills the dialog's info table. The name is the meeting subject if non-empty, else
            // the typed name for manual joins, while history joins keep screen_Name. The owner is
            // the looked-up owner nickname, else login_nikename. The chosen name is saved as
            // current_screen_name.
            case SHOW_INFORMATION:
                if (RemoteProjectApplication.linkStatus) {
                    LinkRemoteUtil.remoteInformation(LookRemoteActivity.this,
                            projection_name_txt, projection_owner_txt,
                            meeting_information);
                } else {
                    MeetingInfo m = (MeetingInfo) msg.obj;
                    if (m != null) {
                        String subject = m.getM_subject();
                        if (!ToolUtil.isNull(subject)) {
                            screen_Name = subject;
                        } else if (!isHistory) {
                            if (remote_name.getText() != null) {
                                screen_Name = remote_name.getText().toString();
                            }
                        }
                        if (screen_Name != null && projection_name_txt != null) {
                            projection_name_txt.setText(screen_Name);
                        }
                        MeetListenerUtil.setCurrentDataString(
                                "current_screen_name", screen_Name, userPf);
                        if (!ToolUtil.isNull(paaSConfOwnNickName)) {
                            projection_owner_txt.setText(paaSConfOwnNickName);
                        } else {
                            if (projection_owner_txt != null) {
                                String login_nike_name = userPf.getString(
                                        "login_nikename", "");
                                projection_owner_txt.setText(login_nike_name);
                            }
                        }
                    }
                    if (meeting_information != null) {
                        meeting_information.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Join timeout: clears link mode, closes the loading dialog and shows a failure toast
            // for 3000.
            case JOIN_MEETING:
                log.I("LookRemoteActivity....入会超时。。");
                isTimeout = true;
                if (RemoteProjectApplication.linkStatus) {
                    RemoteProjectApplication.linkStatus = false;
                }
                disMissLoadDialog();
                ToastCommom.makeText(LookRemoteActivity.this,
                        (ViewGroup) findViewById(R.id.toast_commom), getResources().getString(R.string.failed_join_conference),
                        3000, false).show();
                break;
            case LOOK_PROJECT_PASS:
                LookProjectionDialog(LookRemoteActivity.this);
                break;
            // Manual join: takes the name and nickname from the form and runs lookProject with
            // isHistory false.
            case SCREEN_CONFID:
                if (myNikename.getText() != null) {
                    nickName = myNikename.getText().toString();
                }
                if (remote_name.getText() != null) {
                    screen_Name = remote_name.getText().toString();
                }
                lookProject(screen_Name, false);
                break;
            // Shows the SDK error text, then closes the loading dialog one second later through
            // HIDE_LOAD.
            case MEET_ERROR:
                String error_txt = (String) msg.obj;
                if (!ToolUtil.isNull(error_txt)) {
                    Toast.makeText(LookRemoteActivity.this, error_txt,
                            Toast.LENGTH_SHORT).show();
                }
                mHandler.sendEmptyMessageDelayed(HIDE_LOAD, 1000);
                break;
            case LOOK_HISTORY:
                lookProject(screen_Name, true);
                break;
            // Temp limit reached: disables the inputs for 5 seconds, matching the toast length.
            // Afterwards it re-enables them and opens RegisterActivity unless back() set isBack in
            // the meantime.
            case SHOW_TIPS:
                btn_back.setEnabled(false);
                remote_name.setEnabled(false);
                myNikename.setEnabled(false);
                btn_look.setEnabled(false);
                history_list.setEnabled(false);
                ToastCommom.makeText(
                        LookRemoteActivity.this,
                        (ViewGroup) findViewById(R.id.toast_commom),
                        getResources().getString(R.string.temp_user_content),
                        5000, true).show();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        btn_back.setEnabled(true);
                        remote_name.setEnabled(true);
                        myNikename.setEnabled(true);
                        btn_look.setEnabled(true);
                        history_list.setEnabled(true);
                        if (!isBack) {
                            Intent intent = new Intent(LookRemoteActivity.this,
                                    RegisterActivity.class);
                            startActivity(intent);
                            isBack = false;
                        }
                    }
                }, 5000);

                break;
            // Asks the user service for the screen's conference data on mHandler's thread and
            // checks the HTTP result through ProjectorUtil, which also writes to prompt_txt. An
            // empty ID shows the "no screen" prompt. If login_nikename equals the owner (both
            // "Bob"), the join goes ahead even when a password is set. Otherwise a non-empty
            // password opens the password dialog, and an empty one joins directly.
            case START_PROJECTOR:
                ScreenInfo screenInfo_Id = userService.getScreenConfId(
                        screen_Name, RemoteProjectApplication.token);
                if (screenInfo_Id != null) {
                    HttpResult httpResult = screenInfo_Id.getHttpResult();
                    boolean isOk = ProjectorUtil.isHttpResultTxtError(
                            LookRemoteActivity.this, httpResult, true,
                            prompt_txt);
                    if (isOk) {
                        paaSConfID = screenInfo_Id.getScreenId();
                        paaSConfPwd = screenInfo_Id.getScreenPwd();
                        paaSConfOwnNickName = screenInfo_Id.getOwnNickName();
                        shareUrl = screenInfo_Id.getShareUrl();
                        if (ToolUtil.isNull(paaSConfID)) {
                            prompt_txt.setVisibility(View.VISIBLE);
                            prompt_txt.setText(getResources().getString(
                                    R.string.prompt_no_screen_project_one));
                        } else {
                            String nick_name = userPf.getString(
                                    "login_nikename", "");
                            if (!ToolUtil.isNull(nick_name)
                                    && nick_name.equals(paaSConfOwnNickName)) {
                                mHandler.sendEmptyMessage(LOOK_PROJECTOR);
                            } else {
                                if (!ToolUtil.isNull(paaSConfPwd)) {
                                    mHandler.sendEmptyMessage(LOOK_PROJECT_PASS);
                                } else {
                                    mHandler.sendEmptyMessage(LOOK_PROJECTOR);
                                }
                            }
                        }
                    }

                } else {
                    prompt_txt.setVisibility(View.VISIBLE);
                    prompt_txt.setText(getResources().getString(
                            R.string.prompt_no_screen_project_one));
                }
                break;
            // Delayed close posted by MEET_ERROR.
            case HIDE_LOAD:
                dismissLoadDialog(JOIN_TYPE);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Empty name: shows the "no screen" prompt. Temp accounts may join their own screen only while
     * temp_count is below 3 (counts 0, 1 and 2 pass) and may join other screens freely. Formal
     * accounts always reach START_PROJECTOR. NO_LOGIN only gets a toast, and any other type does
     * nothing.
     */
    final void lookProject(String name, boolean isHistory) {
        if (ToolUtil.isNull(name)) {
            prompt_txt.setVisibility(View.VISIBLE);
            prompt_txt.setText(getResources().getString(
                    R.string.prompt_no_screen_project_one));
        } else {
            // The own-screen check reads login_screenName through MeetListenerUtil.
            String current_screenName = MeetListenerUtil.getCurrentDataString(
                    "login_screenName", userPf);
            int type = userPf.getInt("login_account_type", 0);
            if (type == TYPE.TEMP_ACCOUNT.getValue()) {
                if (!ToolUtil.isNull(current_screenName)
                        && current_screenName.equals(name)) {
                    int limitCount = userPf.getInt("temp_count", 0);
                    if (limitCount < 3) {
                        isTemp = true;
                        mHandler.sendEmptyMessage(START_PROJECTOR);
                    } else {
                        isTemp = false;
                        mHandler.sendEmptyMessage(SHOW_TIPS);
                    }
                } else {
                    isTemp = false;
                    mHandler.sendEmptyMessage(START_PROJECTOR);
                }
            } else if (type == TYPE.FORMAL_ACCOUNT.getValue()) {
                isTemp = false;
                mHandler.sendEmptyMessage(START_PROJECTOR);
            } else if (type == TYPE.NO_LOGIN.getValue()) {
                Toast.makeText(LookRemoteActivity.this,
                        getResources().getString(R.string.no_login_tips),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.back:
            back();
            break;
        // Validates both fields, saves the nickname for temp accounts and checks the network. It
        // then clears state left by an earlier lookup or history row before starting a fresh
        // lookup.
        case R.id.btn_look:
            boolean result = checkTxtStr();
            if (result) {
                if (myNikename != null) {
                    if (myNikename.getText() != null) {
                        setMyNikename(myNikename, false, myNikename.getText()
                                .toString());
                    }
                }
                if (ProjectorUtil.isNetConnect(LookRemoteActivity.this,
                        3000)) {
                    paaSConfPwd = "";
                    paaSConfID = "";
                    paaSConfOwnNickName = "";
                    isHistory = false;
                    mHandler.sendEmptyMessage(SCREEN_CONFID);// 先获取会议室ID

                }
            }
            break;
        // Closes the password dialog first. An empty entry asks for input. A value equal to the
        // looked-up paaSConfPwd joins when the network check passes, and any other value shows a
        // wrong-password toast.
        case R.id.btn_sure:
            dismissLoadDialog(PASS_TYPE);
            if (mPwd.getText() != null && !ToolUtil.isNull(mPwd.getText().toString())) {
                if (paaSConfPwd != null && mPwd.getText() != null
                        && mPwd.getText().toString().equals(paaSConfPwd)) {
                    if (ProjectorUtil.isNetConnect(
                            LookRemoteActivity.this,
                            3000)) {
                        mHandler.sendEmptyMessage(LOOK_PROJECTOR);
                    }

                } else {
                    ProjectorUtil.showToast(
                            LookRemoteActivity.this,
                            1000,
                            this.getResources().getString(
                                    R.string.password_wrong1));
                }
            }else{
                ProjectorUtil.showToast(
                        LookRemoteActivity.this,
                        1000,
                        this.getResources().getString(
                                R.string.input_conf_pass));
            }
            break;

        default:
            break;
        }

    }

    /**
     * Checks the remote name format first and the nickname only after it passes, so at most one
     * error is written to prompt_txt. The prompt is hidden only when both pass.
     */
    private boolean checkTxtStr() {
        boolean result = false;
        String remoteName = remote_name.getText().toString();
        String nikeName = myNikename.getText().toString();
        boolean result1 = ProjectorUtil.checkTxtStr(LookRemoteActivity.this,
                FORMAT.REMOTENAME.getValue(), remoteName, prompt_txt,
                false);
        if (result1) {
            result = ProjectorUtil.checkTxtStr(LookRemoteActivity.this,
                    FORMAT.NIKENAME.getValue(), nikeName, prompt_txt,
                    false);
            if (result) {
                prompt_txt.setVisibility(View.INVISIBLE);
            }
        }

        return result;
    }

    /**
     * back() starts the next activity and finishes this one before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }

    /**
     * In link mode, unless the join already timed out, clears the link flag and cancels the
     * timeout. isBack stops the SHOW_TIPS runnable from opening registration. Formal accounts
     * return to MainActivity and all others to HomeActivity, with a slide animation.
     */
    private void back() {
        if (RemoteProjectApplication.linkStatus && !isTimeout) {
            RemoteProjectApplication.linkStatus = false;
            mHandler.removeMessages(JOIN_MEETING);
        }
        isBack = true;
        if (toastCommom != null) {
            toastCommom.hideText(LookRemoteActivity.this);
        }
        log.I("LookRemoteActivity......back..."
                + RemoteProjectApplication.linkStatus);
        int type = userPf.getInt("login_account_type", 0);
        if (type == TYPE.FORMAL_ACCOUNT.getValue()) {
            intent = new Intent(LookRemoteActivity.this, MainActivity.class);
        } else {
            intent = new Intent(LookRemoteActivity.this, HomeActivity.class);
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right_anim,
                R.anim.slide_out_right_anim);// 切换动画

    }

    /**
     * Order matters: userPf must exist before findview and initHistoryData read it, paasSdk before
     * meetingService, and toastCommom before back() can be reached. The meeting listener added
     * here is removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.I("LookRemoteActivity....onCreate()");
        // Android requires requestWindowFeature before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.look_project_layout);
        Configure.addActivity(LookRemoteActivity.this, LookRemoteActivity.this
                .getClass().getName());
        userPf = getSharedPreferences("SharedPreferences",
                Context.MODE_PRIVATE);
        paasSdk = SRPaasSDK.getInstance();
        remoteMeetingServer = new RemoteMeetServerImpl();
        remoteMeetingServer.addHttpServiceListener(this);
        userService = new UserServiceImpl();
        userService.addHttpServiceLitener(this);
        meetingService = paasSdk.getMeetingService();
        meetingService.addMeetingServiceListener(this);
        toastCommom = new ToastCommom(this);
        findview();
        initHistoryData();
        registerReceiver();

    }

    /**
     * Unregisters the broadcast receiver and this activity's meeting listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        meetingService.removeMeetingServiceListener(this);
    }

    /**
     * Adds the link and update listeners on every start. If link mode is set, it starts the link
     * join using the nickname field text.
     */
    @Override
    protected void onStart() {
        log.I("LookRemoteActivity....onStart()");
        LinkRemoteUtil.addLinkRemoteListener(this);
        VersionUpdateUtil.addAgainLinkListener(this);
        if (RemoteProjectApplication.linkStatus) {
            String loginNikeName = myNikename.getText().toString();
            LinkRemoteUtil.JoinlinkRemoteProject(LookRemoteActivity.this,
                    meetingService, paasSdk, userService, loginNikeName);
        }
        super.onStart();
    }

    /**
     * net_state updates the network error banner. Headset plug events set
     * RemoteProjectApplication.isHead from the "state" extra (0 unplugged, 1 plugged).
     * login_status either aborts link mode when the app is not logged in or, when logged in,
     * starts the link join.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String actionStr = intent.getAction();
                if (actionStr == null) {
                    actionStr = "";
                }
                log.E("LookRemoteActivity...actionStr........" + actionStr);
                if (actionStr.equals("net_state")) {
                    displayNetError();
                }
                if (actionStr.equals(AudioManager.ACTION_HEADSET_PLUG)
                        && (intent.hasExtra("state"))) {
                    // hasExtra is checked first, so the default of 0 applies only if the extra is
                    // present but not an int.
                    if ((intent.getIntExtra("state", 0) == 0)
                            && RemoteProjectApplication.isHead) {
                        log.I("CopyMeetControlUtil--look--拔出耳机");
                        RemoteProjectApplication.isHead = false;
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        log.I("MeetingChatActivity--look--插入耳机");
                        RemoteProjectApplication.isHead = true;
                    }
                }

                if (actionStr.equals("login_status")) {
                    if (!RemoteProjectApplication.isLogin
                            && RemoteProjectApplication.linkStatus) {
                        RemoteProjectApplication.linkStatus = false;
                        ToastCommom
                                .makeText(
                                        LookRemoteActivity.this,
                                        (ViewGroup) findViewById(R.id.toast_commom),
                                        getResources().getString(
                                                R.string.error_login), 2000,
                                        true).show();
                    } else if (RemoteProjectApplication.linkStatus) {
                        String loginNikeName = myNikename.getText().toString();
                        LinkRemoteUtil.JoinlinkRemoteProject(
                                LookRemoteActivity.this, meetingService,
                                paasSdk, userService, loginNikeName);
                    }
                }

            }

        }
    };

    /**
     * Posts the banner change rather than setting visibility directly, so it always runs on
     * mHandler's thread.
     */
    final void displayNetError() {
        if (!NET.isConnected) {
            mHandler.sendEmptyMessage(VISIBLE_NET_ERROR);
        } else {
            mHandler.sendEmptyMessage(INVISIBLE_NET_ERROR);
        }
    }

    /**
     * Listens for the three actions handled in mReceiver.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("net_state");
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction("login_status");
        // Only this app and the system reach it: another app's "login_status" must not start a link.
        ProjectorUtil.registerAppReceiver(this, mReceiver, filter);
    }

    private ToastCommom toastCommom;

    /**
     * Acts only in link mode: ends it, cancels the timeout and closes the loading dialog.
     */
    @Override
    public void onMeetingError(eHttpError eError) {
        if (RemoteProjectApplication.linkStatus) {
            RemoteProjectApplication.linkStatus = false;
            mHandler.removeMessages(JOIN_MEETING);
            dismissLoadDialog(JOIN_TYPE);
        }
    }

    /**
     * Link join target screen does not exist: ends link mode and shows the "no screen" toast.
     */
    @Override
    public void onRemoteNotExistListener() {
        log.I("LookRemoteActivity....链接入会时投影幕不存在。。");
        if (RemoteProjectApplication.linkStatus) {
            RemoteProjectApplication.linkStatus = false;
        }
        ToastCommom.makeText(
                LookRemoteActivity.this,
                (ViewGroup) findViewById(R.id.toast_commom),
                getResources().getString(R.string.prompt_no_screen_project_one),
                2000, true).show();
    }

    /**
     * Link join login failed: ends link mode and shows the login error.
     */
    @Override
    public void onLoginFailerListener() {
        log.I("LookRemoteActivity....链接入会时登录失败。。");
        if (RemoteProjectApplication.linkStatus) {
            RemoteProjectApplication.linkStatus = false;
        }
        ToastCommom
                .makeText(LookRemoteActivity.this,
                        (ViewGroup) findViewById(R.id.toast_commom),
                        getResources().getString(R.string.error_login), 2000,
                        true).show();

    }

    /**
     * Unlike the neighbouring callbacks, this one clears link mode without first checking it.
     */
    @Override
    public void onScreenInfoFailerListener() {
        RemoteProjectApplication.linkStatus = false;
        ToastCommom.makeText(
                LookRemoteActivity.this,
                (ViewGroup) findViewById(R.id.toast_commom),
                getResources().getString(R.string.failed_get_screen_project), 2000,
                true).show();
    }

    /**
     * Link join limit reached: ends link mode and reuses SHOW_TIPS to lock the form and then offer
     * registration.
     */
    @Override
    public void onToastCommomListener() {
        log.I("LookRemoteActivity....链接入会次数达到上限。。");
        if (RemoteProjectApplication.linkStatus) {
            RemoteProjectApplication.linkStatus = false;
        }
        mHandler.sendEmptyMessage(SHOW_TIPS);
    }

    /**
     * Applies only while linking and not already projecting. type true arms the 20-second join
     * timeout, and false ends link mode, cancels the timeout and closes the loading dialog.
     */
    @Override
    public void onDismissListener(boolean type) {
        if (!RemoteProjectApplication.isRemoteProjectoring && RemoteProjectApplication.linkStatus) {
            if (type) {
                log.I("LookRemoteActivity....开始计算链接入会超时。。");
                mHandler.sendEmptyMessageDelayed(JOIN_MEETING, 20000);
            } else {
                if (RemoteProjectApplication.linkStatus) {
                    RemoteProjectApplication.linkStatus = false;
                }
                mHandler.removeMessages(JOIN_MEETING);
                dismissLoadDialog(JOIN_TYPE);
            }
        }
    }

    /**
     * LinkRemoteUtil asks for the loading dialog while a link join is in progress.
     */
    @Override
    public void onLinkRemoteListener() {
        log.I("LookRemoteActivity....链接入会转圈。。");
        LoadProjectionDialog(this);
    }

    /**
     * VersionUpdateUtil callback that resumes the link join through
     * LinkRemoteUtil.joinRemoteProject.
     */
    @Override
    public void onAgainLinkListener() {
        log.I("LookRemoteActivity....取消更新，继续链接入会。。");
        LinkRemoteUtil.joinRemoteProject(this, meetingService, paasSdk,
                userService);
    }

    @Override
    public void OnStackConnErrorCallBack(int arg0) {

    }

    @Override
    public void onActiveVoiceCallBack(ArrayList arg0) {

    }

    /**
     * Every status goes to ProjectorUtil. MeetListenerUtil receives it only when it concerns
     * another terminal (termId differs from stautsTermid).
     */
    @Override
    public void SREngineRunningStatusNotifyCallBack(long confId, int termId,
            int stautsTermid, int stateClass, int subClass) {
        log.E("SREngineRunningStatusNotifyCallBack.............."
                + "staClass:" + stateClass + "  staSubCls:" + subClass
                + " stautsTermid: " + stautsTermid);
        ProjectorUtil.setSREngineRunningStatusNotifyCallBack(confId, termId,
                stautsTermid, stateClass, subClass, userPf);
        if (termId != stautsTermid) {
            MeetListenerUtil.SREngineRunningStatusNotifyCallBack(confId,
                    termId, stautsTermid, stateClass, subClass, userPf);
        }
    }

    /**
     * Frames are forwarded by streamId; the stream argument is not passed on.
     */
    @Override
    public void onRenderCallBackCallBack(int stream, int streamId,
            byte[] data_y, byte[] data_u, byte[] data_v, int size_x, int size_y) {
        MeetListenerUtil.onRenderCallBackCallBack(streamId, data_y, data_u,
                data_v, size_x, size_y);
    }

    /**
     * SDK singleton set in onCreate and also passed to LinkRemoteUtil.
     */
    SRPaasSDK paasSdk;

    @Override
    public void onMuteAudioAllTermNotifyCallBack(long confID, int termId,
            boolean isAudioMeAll) {
    }

    @Override
    public void onMeetError(int errId) {
    }

    /**
     * Ends link mode and closes the dialog when linking, and always cancels the timeout. Each
     * listed error maps to a string posted as MEET_ERROR. Other values post nothing, so outside
     * link mode the loading dialog is not closed here.
     */
    @Override
    public void onMeetingError(eMeetingError eError) {
        log.E("emeetingnoerror............." + eError);
        if (RemoteProjectApplication.linkStatus) {
            RemoteProjectApplication.linkStatus = false;
            dismissLoadDialog(JOIN_TYPE);
        }
        mHandler.removeMessages(JOIN_MEETING);
        String error_value = "";
        Message msg = new Message();
        switch (eError) {
        case eMeetingError_ServerConnetError:
            error_value = getResources().getString(
                    R.string.failed_get_meeting_info);
            msg.obj = error_value;
            msg.what = MEET_ERROR;
            mHandler.sendMessage(msg);
            break;
        case eMeetingError_InitMcuFailer:
            error_value = getResources().getString(
                    R.string.failed_join_meeting_eINITMEDIA);
            msg.obj = error_value;
            msg.what = MEET_ERROR;
            mHandler.sendMessage(msg);
            break;
        case eMeetingError_JoinMeetingFailer:
            error_value = getResources().getString(
                    R.string.failed_join_meeting_eJOINMEETINGFAILER);
            msg.obj = error_value;
            msg.what = MEET_ERROR;
            mHandler.sendMessage(msg);
            break;
        case eMeetingError_StaratMeetingFailer:
            error_value = getResources().getString(
                    R.string.failed_join_meeting_eSTARTMEETING);
            msg.obj = error_value;
            msg.what = MEET_ERROR;
            mHandler.sendMessage(msg);
            break;
        case eMeetingError_PASSWORD_WRONG:
            error_value = getResources().getString(
                    R.string.failed_join_meeting_PASSWORD_WRONG);
            msg.obj = error_value;
            msg.what = MEET_ERROR;
            mHandler.sendMessage(msg);
            break;
        case eMeetingError_CHAIR_FIRST:
            error_value = getResources().getString(
                    R.string.failed_join_meeting_CHAIR_FIRST);
            msg.obj = error_value;
            msg.what = MEET_ERROR;
            mHandler.sendMessage(msg);
            break;
        default:
            break;
        }
    }

}
