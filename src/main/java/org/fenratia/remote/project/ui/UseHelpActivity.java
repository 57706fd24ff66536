/*
 * Joins the eleven explain strings, each followed by a blank line, into the one TextView with id
 * explain03, and trims the trailing blank lines.
 */
package org.fenratia.remote.project.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.Configure;

/**
 * 使用帮助: 说明文字 explain01 ~ explain11
 */
public class UseHelpActivity extends Activity {

	/**
	 * The array order is the order shown on screen; adding an id adds a paragraph.
	 */
	static final int[] EXPLAINS = { R.string.explain01, R.string.explain02, R.string.explain03, R.string.explain04,
			R.string.explain05, R.string.explain06, R.string.explain07, R.string.explain08, R.string.explain09,
			R.string.explain10, R.string.explain11 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_help_layout);
		Configure.addActivity(this, getClass().getName());
		StringBuilder text = new StringBuilder();
		for (int id : EXPLAINS) {
			text.append(getString(id)).append("\n\n");
		}
		((TextView) findViewById(R.id.explain03)).setText(text.toString().trim());
	}
}
