/* TEMP placeholder (issue 5 pictures screens): lets the meeting screens compile until the pictures branch lands. */
package org.fenratia.remote.project.util;

import android.app.Activity;
import android.content.Context;
import com.tencent.tauth.Tencent;
import org.fenratia.remote.project.entry.ShareModel;

public class QQUtils {
	public static Tencent registTencent(Context context) {
		return null;
	}

	public static void shareToQQ(Activity activity, Tencent tencent, ShareModel model) {
	}

	public static void shareToQzone(Activity activity, Tencent tencent, ShareModel model) {
	}
}
