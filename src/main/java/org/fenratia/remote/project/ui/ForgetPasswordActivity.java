/*
 * Runs the forgot-password screen. Both buttons first require a phone number of 1 followed by ten
 * digits. One button then asks UserService for a reset verification code, and the other submits
 * the code and the new password. Replies come back as return values and are judged by
 * ProjectorUtil.isHttpResult, which is given prompt_txt. Service errors reach onHttpError through
 * the listener registered in onCreate. A successful reset shows a toast and closes the screen.
 */
package org.fenratia.remote.project.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.entry.HttpResult;
import org.fenratia.remote.project.entry.ResetResult;
import org.fenratia.remote.project.entry.Sendcode;
import org.fenratia.remote.project.http.HttpServiceListener;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.user.UserServiceImpl;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.ToolUtil;

/**
 * 忘记密码: 手机号收验证码, 设置新密码
 */
public class ForgetPasswordActivity extends Activity implements View.OnClickListener, HttpServiceListener {

	/**
	 * Passed to getSendcode as the code type; RegisterActivity passes "1" for registration
	 * instead.
	 */
	static final String REQ_TYPE_RESET = "2"; // 验证码种类: 重置密码

	private UserService userService;
	private EditText edit_phone, edit_code, edit_password;
	private TextView prompt_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd_layout);
		Configure.addActivity(this, getClass().getName());
		userService = new UserServiceImpl();
		// Registers this screen as the listener so that service errors are delivered to
		// onHttpError.
		userService.addHttpServiceLitener(this);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_code = (EditText) findViewById(R.id.edit_code);
		edit_password = (EditText) findViewById(R.id.edit_password);
		prompt_txt = (TextView) findViewById(R.id.prompt_txt);
		findViewById(R.id.btn_verification).setOnClickListener(this);
		findViewById(R.id.btn_complete).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = edit_phone.getText().toString().trim();
		// Checked before either button is handled, so a bad number blocks both sending a code and
		// resetting. The pattern must match the whole string: 1 plus exactly ten digits passes,
		// while ten digits in total, or a leading 2, fails.
		if (!phone.matches("1\\d{10}")) {
			showPrompt(getString(R.string.phone_error));
			return;
		}
		if (v.getId() == R.id.btn_verification) {
			Sendcode sendcode = userService.getSendcode(phone, REQ_TYPE_RESET);
			// A null reply ends the click with no message from this method; otherwise the
			// again_obtain_code text is shown once isHttpResult accepts the reply.
			if (sendcode != null && ProjectorUtil.isHttpResult(this, sendcode.getHttpResult(), prompt_txt, false)) {
				showPrompt(getString(R.string.again_obtain_code));
			}
		} else if (v.getId() == R.id.btn_complete) {
			String code = edit_code.getText().toString().trim();
			// The password is not trimmed, unlike the code, so leading or trailing spaces become
			// part of the new password.
			String pwd = edit_password.getText().toString();
			if (ToolUtil.isNull(code)) {
				showPrompt(getString(R.string.input_code));
			} else if (ToolUtil.isNull(pwd)) {
				showPrompt(getString(R.string.new_pwd_not_null));
			} else {
				ResetResult reset = new ResetResult();
				reset.setPhone(phone);
				reset.setVerifyCode(code);
				reset.setPwd(pwd);
				// resetPassword returns the HttpResult itself, so the reply is checked directly
				// rather than through getHttpResult as with getSendcode.
				HttpResult result = userService.resetPassword(reset);
				if (result != null && ProjectorUtil.isHttpResult(this, result, prompt_txt, false)) {
					ProjectorUtil.showT(this, getString(R.string.setup_pwd_success));
					finish();
				}
			}
		}
	}

	private void showPrompt(String msg) {
		prompt_txt.setText(msg);
		prompt_txt.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHttpError(String error) {
		showPrompt(error);
	}
}
