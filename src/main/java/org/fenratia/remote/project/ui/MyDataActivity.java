/*
 * Edits the signed-in user's profile. onCreate fills the form and avatar from the
 * "SharedPreferences" store and registers for service errors. Tapping the avatar moves to the next
 * built-in picture: it is saved on the server first, then in preferences. Submit validates
 * nickname and email, then sends a ModifyUser with the current token. On success it stores the
 * returned nickname and email plus the password that was sent. In both actions the local store
 * changes only after isHttpResult accepts the reply.
 */
package org.fenratia.remote.project.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.CheckFormat;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.entry.ModifyUser;
import org.fenratia.remote.project.entry.TokenResult;
import org.fenratia.remote.project.entry.User;
import org.fenratia.remote.project.http.HttpServiceListener;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.user.UserServiceImpl;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.ToolUtil;

/**
 * 我的资料: 昵称、邮箱、密码与头像
 */
public class MyDataActivity extends Activity implements View.OnClickListener, HttpServiceListener {

	// 可选的头像, 都是应用自带的图片
	static final String[] HEAD_PICS = { "portrait", "home_default_head", "default_conter_head" };

	private UserService userService;
	private SharedPreferences userPf;
	private EditText data_nikename, data_email, data_password;
	private ImageView head_img;
	private TextView prompt_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydata_layout);
		Configure.addActivity(this, getClass().getName());
		userPf = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		userService = new UserServiceImpl();
		userService.addHttpServiceLitener(this);
		((TextView) findViewById(R.id.data_phone)).setText(userPf.getString("login_phone", ""));
		data_nikename = (EditText) findViewById(R.id.data_nikename);
		data_email = (EditText) findViewById(R.id.data_email);
		data_password = (EditText) findViewById(R.id.data_password);
		head_img = (ImageView) findViewById(R.id.head_img);
		prompt_txt = (TextView) findViewById(R.id.prompt_txt);
		data_nikename.setText(userPf.getString("login_nikename", ""));
		data_email.setText(userPf.getString("login_email", ""));
		showHead(userPf.getString("login_pic", ""));
		head_img.setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	private void showHead(String pic) {
		// Looks the name up as a mipmap in this package. An empty name uses HEAD_PICS[0]. An
		// unknown name makes getIdentifier return 0, which falls back to R.mipmap.portrait.
		int resId = getResources().getIdentifier(ToolUtil.isNull(pic) ? HEAD_PICS[0] : pic, "mipmap", getPackageName());
		head_img.setImageResource(resId != 0 ? resId : R.mipmap.portrait);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_img) {
			// 换成下一个头像
			String pic = userPf.getString("login_pic", "");
			// Starting at 0 means a stored name that is empty or not in HEAD_PICS restarts the
			// cycle at "portrait". For example, stored "home_default_head" is index 1, so next is
			// 2; stored "default_conter_head" is index 2, so next is (2 + 1) % 3 = 0.
			int next = 0;
			for (int i = 0; i < HEAD_PICS.length; i++) {
				if (HEAD_PICS[i].equals(pic)) {
					next = (i + 1) % HEAD_PICS.length;
				}
			}
			// The server is updated first. The preference and the displayed image change only
			// after the reply is accepted, so a failed call leaves the old picture in both.
			TokenResult result = userService.updatePic(HEAD_PICS[next], RemoteProjectApplication.token);
			if (result != null && ProjectorUtil.isHttpResult(this, result.getHttpResult(), prompt_txt, false)) {
				userPf.edit().putString("login_pic", HEAD_PICS[next]).commit();
				showHead(HEAD_PICS[next]);
			}
		} else if (v.getId() == R.id.btn_submit) {
			submit();
		}
	}

	private void submit() {
		String nickName = data_nikename.getText().toString().trim();
		String email = data_email.getText().toString().trim();
		String newPwd = data_password.getText().toString();
		// Stops here when checkTxtStr rejects the nickname under the NIKENAME format.
		if (!ProjectorUtil.checkTxtStr(this, CheckFormat.FORMAT.NIKENAME.getValue(), nickName, prompt_txt, false)) {
			return;
		}
		if (!ToolUtil.isNull(email) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			showPrompt(getString(R.string.email_error));
			return;
		}
		// 不改密码时送出原密码, 服务器每次都会收到密码
		String pwd = ToolUtil.isNull(newPwd) ? userPf.getString("login_password", "") : newPwd;
		ModifyUser modifyUser = new ModifyUser();
		modifyUser.setNickName(nickName);
		modifyUser.setEmail(email);
		modifyUser.setPwd(pwd);
		modifyUser.setToken(RemoteProjectApplication.token);
		User user = userService.updateUser(modifyUser);
		if (user != null && ProjectorUtil.isHttpResult(this, user.getHttpResult(), prompt_txt, false)) {
			// A non-empty token in the reply replaces the global token used by later requests; an
			// empty or null one keeps the current token.
			if (!ToolUtil.isNull(user.getToken())) {
				RemoteProjectApplication.token = user.getToken();
			}
			// Saves the nickname and email as returned by the server rather than the typed values.
			// It also saves the password actually sent, so when the field was left blank the
			// stored password is rewritten unchanged.
			userPf.edit().putString("login_nikename", user.getNickName()).putString("login_email", user.getEmail())
					.putString("login_password", pwd).commit();
			ProjectorUtil.showT(this, getString(R.string.update_success));
			finish();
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
