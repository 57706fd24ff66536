/*
 * Activity shown as a dialog that asks whether the requesting terminal may take over the shared
 * stream, and sends the answer through the SDK's MeetingService. onCreate starts a one-second
 * countdown, fetches the meeting service, reads the conference and terminal ids from the intent,
 * and then binds the name label and both buttons. The timer thread posts each new count to
 * mHandler, and when the count reaches zero the handler runs the refuse branch of onClick. Either
 * button sends its answer, stops the timer and finishes the activity.
 */
package org.fenratia.remote.project.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.srpaas.sdk.MeetingService;
import org.fenratia.srpaas.sdk.SRPaasSDK;

/**
 * 接管资料权请求dialog
 */
public class ResponseDataDialog extends Activity implements View.OnClickListener {

    static final QTTLog log = new QTTLog(ResponseDataDialog.class.getName());
    private Button respose_data_btn_cancel;
    private Button respose_data_btn_sure;

    int mTime = 30;

    private TextView respose_data_name;
    private String termName;
    private long confid;
    private int termid;
    //请求端
    private int avtermid;
    /**
     * Static, so all instances share it; init() reassigns it on every create.
     */
    private static MeetingService meetingService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // These flags let the request appear over the lock screen, wake the display, and keep it
        // on while the dialog waits for an answer.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_response_data_dialog);


        Configure.addActivity(this, ResponseDataDialog.class.getName());


        // The timer starts before the views exist, but its messages go to the main thread's queue
        // and are handled only after onCreate returns, so findview() has already run. The first
        // tick comes at once and gives 29; the 30th tick, about 29 s later, gives 0.
        binderTimer();
        init();
        getIntentData();
        findview();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            termName = intent.getStringExtra("share_term_name");
            confid = intent.getLongExtra("share_conf_id", 0);
            termid = intent.getIntExtra("share_current_termid", 0);
            avtermid = intent.getIntExtra("share_request_termid", 0);
        }
    }

    private void init() {
        meetingService = SRPaasSDK.getInstance().getMeetingService();
    }

    private void findview() {
        respose_data_name = (TextView) this.findViewById(R.id.respose_data_name);
        // When the intent carries no name, the label keeps its layout text.
        if (null != termName) {
            respose_data_name.setText(ProjectorUtil.getTermNickName(termName));
        }
        respose_data_btn_cancel = (Button) this.findViewById(R.id.respose_data_btn_cancel);
        respose_data_btn_sure = (Button) this.findViewById(R.id.respose_data_btn_sure);
        respose_data_btn_cancel.setOnClickListener(this);
        respose_data_btn_sure.setOnClickListener(this);
    }

    /**
     * Created while the activity is constructed on the main thread, so timer messages are handled
     * there and onClick may touch views.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS_DIALOG:
                    // At zero the refuse button's handling runs: the request is refused and the
                    // activity closes.
                    if (msg.arg1 <= 0) {
                        log.E("30秒超时未处理的," + "默认做”拒绝”处理---");
                        onClick(respose_data_btn_cancel);
                    }
                    break;
            }
        }
    };

    private static final int DISMISS_DIALOG = 100;

    private void binderTimer() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            // 每秒倒计时一次
            @Override
            public void run() {
                mTime--;
                Message msg = new Message();
                msg.what = DISMISS_DIALOG;
                msg.arg1 = mTime;
                mHandler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    Timer mTimer;


    /**
     * 接受或者拒绝别人接管主会场的流权的结果
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The refusal is sent only when the SDK is initialised; the timer stops and the
            // activity closes either way.
            case R.id.respose_data_btn_cancel:
                if (ProjectorUtil.isInitSdk()) {
                    meetingService.resposeSendDualVideoProxy(confid, termid, avtermid, false, "拒绝");
                }
                mTime = 60;
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = null;
                finish();
                break;
            // Acceptance first calls requestStopSendDualVideo and clears
            // RemoteProjectApplication.isOwnSendShare, then reports true to the requesting
            // terminal.
            case R.id.respose_data_btn_sure:
                if (ProjectorUtil.isInitSdk()) {
                    meetingService.requestStopSendDualVideo();
                    RemoteProjectApplication.isOwnSendShare = false;
                    meetingService.resposeSendDualVideoProxy(confid, termid, avtermid, true, "");
                }
                mTime = 60;
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = null;
                finish();
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown when the activity ends without a button press. After a button press
        // mTimer is already null, so this does nothing.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
        super.onDestroy();
    }
}
