/*
 * Edits the name and password of the user's projection screen. onCreate starts from the values
 * saved in preferences and replaces them with those from UserService.getScreenInfo when the reply
 * code counts as success. It then fills the two fields. Submitting checks the name and sends an
 * UpdateScreen with the current token. Once the server accepts, it writes both values back to
 * preferences and closes.
 */
package org.fenratia.remote.project.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.CheckFormat;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.entry.ScreenInfo;
import org.fenratia.remote.project.entry.TokenResult;
import org.fenratia.remote.project.entry.UpdateScreen;
import org.fenratia.remote.project.http.HttpServiceListener;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.user.UserServiceImpl;
import org.fenratia.remote.project.util.ProjectorUtil;

/**
 * 投影管理: 我的投影名称与密码
 */
public class MyProjectManagerActivity extends Activity implements View.OnClickListener, HttpServiceListener {

	private UserService userService;
	private SharedPreferences userPf;
	private EditText projection_name, projection_password;
	private TextView prompt_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.projection_manager_layout);
		Configure.addActivity(this, getClass().getName());
		userPf = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		userService = new UserServiceImpl();
		userService.addHttpServiceLitener(this);
		projection_name = (EditText) findViewById(R.id.projection_name);
		projection_password = (EditText) findViewById(R.id.projection_password);
		prompt_txt = (TextView) findViewById(R.id.prompt_txt);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		// These saved values are the fallback shown when getScreenInfo returns null or a reply
		// whose code is not a success.
		String name = userPf.getString("login_screenName", "");
		String pwd = userPf.getString("login_screenpwd", "");
		ScreenInfo info = userService.getScreenInfo(RemoteProjectApplication.token);
		// Uses isRespCodeSuc, which takes only the result, rather than isHttpResult with the
		// prompt view as the submit path does.
		if (info != null && ProjectorUtil.isRespCodeSuc(info.getHttpResult())) {
			name = info.getScreenName();
			pwd = info.getScreenPwd();
		}
		projection_name.setText(name);
		projection_password.setText(pwd);
	}

	@Override
	public void onClick(View v) {
		String name = projection_name.getText().toString().trim();
		// Unlike the password fields on the other screens, this one is trimmed, so surrounding
		// spaces are dropped before sending and saving.
		String pwd = projection_password.getText().toString().trim();
		// Only the name goes through checkTxtStr, using the REMOTENAME format; the password may be
		// empty.
		if (!ProjectorUtil.checkTxtStr(this, CheckFormat.FORMAT.REMOTENAME.getValue(), name, prompt_txt, false)) {
			return;
		}
		UpdateScreen updateScreen = new UpdateScreen();
		updateScreen.setToken(RemoteProjectApplication.token);
		updateScreen.setScreeName(name);
		updateScreen.setScreenPwd(pwd);
		TokenResult result = userService.updateScreen(updateScreen);
		if (result != null && ProjectorUtil.isHttpResult(this, result.getHttpResult(), prompt_txt, false)) {
			// Written only after the server accepts, so the fallback values read in onCreate match
			// what was last saved on the server.
			userPf.edit().putString("login_screenName", name).putString("login_screenpwd", pwd).commit();
			ProjectorUtil.showT(this, getString(R.string.setup_remote_success));
			finish();
		}
	}

	@Override
	public void onHttpError(String error) {
		prompt_txt.setText(error);
		prompt_txt.setVisibility(View.VISIBLE);
	}
}
