/* TEMP placeholder (issue 3 account screens): lets the meeting screens compile until the account branch lands. */
package org.fenratia.remote.project.ui;

public class VersionUpdateUtil {
	public interface onAgainLinkListener {
		void onAgainLinkListener();
	}

	public static void addAgainLinkListener(onAgainLinkListener listener) {
	}

	public static void currentCustomDialog(android.app.Activity activity, int type) {
	}

	public static void dismissLoadDialog(int type) {
	}
}
