/*
 * Drives the login screen. The login button checks that phone and password are not empty and hands
 * them, with the shared UserService and the prompt view, to LoginControlUtil.Login. The other two
 * buttons open the registration and forgot-password screens. Errors from the service registered in
 * onCreate appear in the prompt line.
 */
package org.fenratia.remote.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.http.HttpServiceListener;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.user.UserServiceImpl;
import org.fenratia.remote.project.util.ToolUtil;

/**
 * 登录: 手机号与密码登录, 可转到注册和忘记密码
 */
public class LoginActivity extends Activity implements View.OnClickListener, HttpServiceListener {

	private EditText edit_phone, edit_password;
	private TextView prompt_txt;
	private UserService userService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		Configure.addActivity(this, getClass().getName());
		userService = new UserServiceImpl();
		userService.addHttpServiceLitener(this);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_password = (EditText) findViewById(R.id.edit_password);
		prompt_txt = (TextView) findViewById(R.id.prompt_txt);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.btn_forget_pwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Only emptiness is checked here; this screen applies no 11-digit format test to the
			// phone number, unlike registration and reset.
			String phone = edit_phone.getText().toString().trim();
			String pwd = edit_password.getText().toString();
			if (ToolUtil.isNull(phone)) {
				showPrompt(getString(R.string.phone_error));
			} else if (ToolUtil.isNull(pwd)) {
				showPrompt(getString(R.string.pwd_error));
			} else {
				// Hides any earlier message before a new attempt, so a stale error does not stay
				// visible while Login runs.
				prompt_txt.setVisibility(View.INVISIBLE);
				// RegisterActivity makes this same call after a successful sign-up.
				LoginControlUtil.Login(this, userService, phone, pwd, prompt_txt, true);
			}
			break;
		case R.id.btn_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.btn_forget_pwd:
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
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
