/*
 * Runs a two-step sign-up inside one activity. The first layout collects phone and code. Sending a
 * code first asks isRegistered and stops if the number already has an account. Next validates both
 * values, keeps them in fields and preferences, and swaps in the second layout. register then
 * reads nickname, email, password and the agreement box from that layout. It sends a Register that
 * also carries any temporary account and its count from preferences. After success it logs in
 * through LoginControlUtil with the same phone and password.
 */
package org.fenratia.remote.project.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.CheckFormat;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.entry.HttpResult;
import org.fenratia.remote.project.entry.Register;
import org.fenratia.remote.project.entry.RegisterResult;
import org.fenratia.remote.project.entry.Sendcode;
import org.fenratia.remote.project.http.HttpServiceListener;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.user.UserServiceImpl;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.ToolUtil;

/**
 * 注册: 手机号与验证码(register_layout), 然后昵称、邮箱、密码(register_next_layout); 注册成功后登录
 */
public class RegisterActivity extends Activity implements View.OnClickListener, HttpServiceListener {

	/**
	 * Passed to getSendcode as the code type; the forgot-password screen passes "2" instead.
	 */
	static final String REQ_TYPE_REGISTER = "1"; // 验证码种类: 注册

	private UserService userService;
	private SharedPreferences userPf;
	private EditText edit_phone, edit_code;
	private TextView prompt_txt;
	/**
	 * Set on the first step and read by register after the layout swap, when edit_phone and
	 * edit_code are no longer part of the content view.
	 */
	private String phone = "", code = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Configure.addActivity(this, getClass().getName());
		userPf = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		userService = new UserServiceImpl();
		userService.addHttpServiceLitener(this);
		setContentView(R.layout.register_layout);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_code = (EditText) findViewById(R.id.edit_code);
		prompt_txt = (TextView) findViewById(R.id.prompt_txt);
		findViewById(R.id.btn_verification).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_verification:
			sendCode();
			break;
		case R.id.btn_next:
			phone = edit_phone.getText().toString().trim();
			code = edit_code.getText().toString().trim();
			if (!phone.matches("1\\d{10}")) {
				showPrompt(getString(R.string.phone_error));
			} else if (ToolUtil.isNull(code)) {
				showPrompt(getString(R.string.input_code));
			} else {
				// Keeps copies under phone_temp and code in preferences as well as in the fields.
				userPf.edit().putString("phone_temp", phone).putString("code", code).commit();
				// Replacing the content view drops the first-step views. prompt_txt must therefore
				// be looked up again, or messages would go to a view no longer on screen. Only
				// btn_complete is wired on the new layout.
				setContentView(R.layout.register_next_layout);
				prompt_txt = (TextView) findViewById(R.id.prompt_txt);
				findViewById(R.id.btn_complete).setOnClickListener(this);
			}
			break;
		case R.id.btn_complete:
			register();
			break;
		}
	}

	private void sendCode() {
		String phone = edit_phone.getText().toString().trim();
		if (!phone.matches("1\\d{10}")) {
			showPrompt(getString(R.string.phone_error));
			return;
		}
		RegisterResult registered = userService.isRegistered(phone);
		// A null reply ends sendCode with no prompt from this method.
		if (registered == null) {
			return;
		}
		// A status of "1" stops here with the register_also_success prompt; any other value,
		// including null, goes on to request a code.
		if ("1".equals(registered.getStatus())) {
			showPrompt(getString(R.string.register_also_success));
			return;
		}
		Sendcode sendcode = userService.getSendcode(phone, REQ_TYPE_REGISTER);
		if (sendcode != null && ProjectorUtil.isHttpResult(this, sendcode.getHttpResult(), prompt_txt, false)) {
			showPrompt(getString(R.string.again_obtain_code));
		}
	}

	private void register() {
		String nickName = ((EditText) findViewById(R.id.edit_nikename)).getText().toString().trim();
		String email = ((EditText) findViewById(R.id.edit_email)).getText().toString().trim();
		String pwd = ((EditText) findViewById(R.id.edit_password)).getText().toString();
		if (!ProjectorUtil.checkTxtStr(this, CheckFormat.FORMAT.NIKENAME.getValue(), nickName, prompt_txt, false)) {
			return;
		}
		if (!ToolUtil.isNull(email) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			showPrompt(getString(R.string.email_error));
			return;
		}
		// At least 6 characters, counted without trimming, so six spaces pass this check.
		if (pwd.length() < 6) {
			showPrompt(getString(R.string.pwd_error));
			return;
		}
		if (!((CheckBox) findViewById(R.id.agree)).isChecked()) {
			showPrompt(getString(R.string.selected_clause));
			return;
		}
		Register register = new Register();
		register.setAccount(phone);
		register.setPwd(pwd);
		register.setNickName(nickName);
		register.setVerifyCode(code);
		// The avatar name is read from the head_image key, defaulting to empty.
		register.setPic(userPf.getString("head_image", ""));
		register.setEmail(email);
		// 由临时账号注册: 临时账号及其投影次数
		register.setTryAccount(userPf.getString("temp_uid", ""));
		// With no temporary account saved, this sends an empty account and "0" for the count.
		register.setTryTimes(String.valueOf(userPf.getInt("temp_count", 0)));
		HttpResult result = userService.register(register);
		if (result != null && ProjectorUtil.isHttpResult(this, result, prompt_txt, false)) {
			ProjectorUtil.showT(this, getString(R.string.register_success));
			// Logs in with the phone saved in step one and the untrimmed password just registered.
			LoginControlUtil.Login(this, userService, phone, pwd, prompt_txt, true);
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
