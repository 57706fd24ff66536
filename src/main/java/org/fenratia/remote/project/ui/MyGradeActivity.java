/*
 * Shows the stored nickname from the "SharedPreferences" store and sets the head image through
 * ProjectorUtil.setBackImg using the same preferences. It makes no service call and registers with
 * Configure like the other screens.
 */
package org.fenratia.remote.project.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.util.ProjectorUtil;

/**
 * 我的等级: 服务器没有返回等级的接口, 只显示应用已有的账号信息
 */
public class MyGradeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_grade_layout);
		Configure.addActivity(this, getClass().getName());
		SharedPreferences userPf = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		((TextView) findViewById(R.id.nikename01)).setText(userPf.getString("login_nikename", ""));
		ProjectorUtil.setBackImg((ImageView) findViewById(R.id.head_img), userPf);
	}
}
