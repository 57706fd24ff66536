/* TEMP placeholder (issue 3 account screens): lets the meeting screens compile until the account branch lands. */
package org.fenratia.remote.project.ui;

public class LoginControlUtil {
	public interface onAgainLoginListener {
		void onAgainLoginListener();
	}

	public static void addAgainLoginListener(onAgainLoginListener listener) {
	}

	public static void setupLogin(android.content.Context context, org.fenratia.remote.project.user.UserService userService,
			org.fenratia.srpaas.sdk.SRPaasSDK sdk) {
	}
}
