/*
 * Thin wrapper over android.util.Log that tags every message with the name fixed at construction,
 * one method per log level.
 */
package org.fenratia.remote.project.util;

import android.util.Log;

/**
 * 应用日志, 按类名打标签
 */
public class QTTLog {

	private final String tag;

	public QTTLog(String tag) {
		this.tag = tag;
	}

	public void D(String msg) {
		Log.d(tag, msg);
	}

	public void I(String msg) {
		Log.i(tag, msg);
	}

	public void W(String msg) {
		Log.w(tag, msg);
	}

	public void E(String msg) {
		Log.e(tag, msg);
	}
}
