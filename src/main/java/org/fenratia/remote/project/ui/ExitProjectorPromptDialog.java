/*
 * Shows the end-of-projection prompt as a full-window activity, filled from the Intent that
 * started it: an optional message string and an Integral whose four strings fill the score,
 * duration and total fields. The login account type stored in preferences picks the layout. A
 * formal account sees the two total rows and no register button, a temporary account sees the
 * register button and no totals, and any other value keeps the layout's own visibilities. A touch
 * on the dialog panel, the share button, or the register button (after it opens RegisterActivity)
 * closes the prompt.
 */
package org.fenratia.remote.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.AccountType;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.entry.Integral;

/**
 * 主动退出时给出的提示以及跳转处理
 *
 */
public class ExitProjectorPromptDialog extends Activity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Read only once, in onCreate, to get the login account type.
     */
    private SharedPreferences userPf;
    private TextView messgae_prompt_temp;
    private TextView integral_score_txt, pro_longer_time_txt, total_duration_txt, total_integral_txt;
    Button btn_share, btn_register;
    private TableRow total_duration, total_integral;
    /**
     * The share button does nothing but close. The register button opens RegisterActivity and then
     * finishes, so going back from registration does not return to this prompt.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                finish();
                break;
            case R.id.btn_register:
                startActivity(new Intent(ExitProjectorPromptDialog.this, RegisterActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_projector_prompt);
        // Stretches the window over the whole screen, so the translucent panel and its touch
        // handler cover all of it.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        Configure.addActivity(ExitProjectorPromptDialog.this, getClass().getName());
        userPf = this.getSharedPreferences("SharedPreferences", MODE_PRIVATE);

        messgae_prompt_temp = (TextView)this.findViewById(R.id.messgae_prompt_temp);
        btn_share = (Button)this.findViewById(R.id.btn_share);
        btn_register = (Button)this.findViewById(R.id.btn_register);
        total_duration = (TableRow) this.findViewById(R.id.total_duration);
        total_integral = (TableRow) this.findViewById(R.id.total_integral);

        pro_longer_time_txt = (TextView)this.findViewById(R.id.pro_longer_time_txt);
        integral_score_txt = (TextView)this.findViewById(R.id.integral_score_txt);


        total_duration_txt = (TextView)this.findViewById(R.id.total_duration_txt);
        total_integral_txt = (TextView)this.findViewById(R.id.total_integral_txt);

        LinearLayout dialog_linear = (LinearLayout) this.findViewById(R.id.dialog_linear);
        // The alpha runs from 0 to 255, so 80 leaves the panel background about 31% opaque.
        dialog_linear.getBackground().setAlpha(80);// 0~255透明度值
        Intent intent = getIntent();
        if(intent != null) {
            String message_prompt = intent.getStringExtra("message_prompt");
            Integral integral= (Integral) intent.getSerializableExtra("integral");
            // A missing or empty message hides the text view, so no blank line is left where it
            // would sit.
            if(message_prompt != null && !message_prompt.equals("")){
                messgae_prompt_temp.setText(message_prompt);
            }else{
                messgae_prompt_temp.setVisibility(View.GONE);
            }
            // Each of the four fields is set only when its string is non-null; a null field keeps
            // the text from the layout.
            if(integral != null) {
                if(integral.getIntegral() != null){
                    integral_score_txt.setText(integral.getIntegral());
                }
                if(integral.getDuration() != null){
                    pro_longer_time_txt.setText(integral.getDuration());
                }
                if(integral.getTotalDuration() != null){
                    total_duration_txt.setText(integral.getTotalDuration());
                }
                if(integral.getTotalIntegral() != null){
                    total_integral_txt.setText(integral.getTotalIntegral());
                }
            }
        }
        btn_share.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        dialog_linear.setOnTouchListener(this);
        // Defaults to 0 when nothing has been stored yet. A value that matches neither account
        // type falls through both branches and leaves the layout unchanged.
        int login_account_type = userPf.getInt("login_account_type", 0);
        if(login_account_type == AccountType.TYPE.FORMAL_ACCOUNT.getValue()){
            btn_register.setVisibility(View.GONE);
            total_duration.setVisibility(View.VISIBLE);
            total_integral.setVisibility(View.VISIBLE);
        }else if(login_account_type == AccountType.TYPE.TEMP_ACCOUNT.getValue()){
            btn_register.setVisibility(View.VISIBLE);
            total_duration.setVisibility(View.GONE);
            total_integral.setVisibility(View.GONE);
        }
    }

    /**
     * Returning true consumes the event. The first touch of any kind, including the down event,
     * closes the prompt, so a tap anywhere on the panel outside the buttons dismisses it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        finish();
        return true;
    }
}
