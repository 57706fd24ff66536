/*
 * Sends the trimmed feedback text to UserService.feedback with the current token, and refuses
 * empty input with a toast. This screen has no prompt line: isHttpResult gets a null view, and
 * service errors appear as toasts in onHttpError. Success shows a toast and closes the screen.
 */
package org.fenratia.remote.project.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.entry.TokenResult;
import org.fenratia.remote.project.http.HttpServiceListener;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.user.UserServiceImpl;
import org.fenratia.remote.project.util.ProjectorUtil;

/**
 * 意见反馈
 */
public class UseFeedbackActivity extends Activity implements View.OnClickListener, HttpServiceListener {

	private UserService userService;
	private EditText input_suggest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_feedback_layout);
		Configure.addActivity(this, getClass().getName());
		userService = new UserServiceImpl();
		userService.addHttpServiceLitener(this);
		input_suggest = (EditText) findViewById(R.id.input_suggest);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String text = input_suggest.getText().toString().trim();
		// Because the text is trimmed first, input of only spaces or newlines counts as empty.
		if (text.length() == 0) {
			ProjectorUtil.showT(this, getString(R.string.feedback_is_null));
			return;
		}
		TokenResult result = userService.feedback(RemoteProjectApplication.token, text);
		// Passes null and true where the form screens pass prompt_txt and false.
		if (result != null && ProjectorUtil.isHttpResult(this, result.getHttpResult(), null, true)) {
			ProjectorUtil.showT(this, getString(R.string.submit_success));
			finish();
		}
	}

	@Override
	public void onHttpError(String error) {
		ProjectorUtil.showT(this, error);
	}
}
