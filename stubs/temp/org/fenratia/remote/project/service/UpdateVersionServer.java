/* TEMP placeholder (issue 3 account screens): lets the meeting screens compile until the account branch lands. */
package org.fenratia.remote.project.service;

public class UpdateVersionServer extends android.app.Service {
	public interface UpdateVersionListener {
		void onUpdateVersionEX();
		void onCompleteUpdate();
	}

	public static void addUpdateVersionListener(UpdateVersionListener listener) {
	}

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
}
