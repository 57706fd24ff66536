/* TEMP placeholder (issue 5 pictures screens): lets the meeting screens compile until the pictures branch lands. */
package org.fenratia.remote.project.util;

import android.content.Context;
import com.tencent.mm.sdk.openapi.IWXAPI;
import org.fenratia.remote.project.entry.ShareModel;

public class WxUtils {
	public static IWXAPI registWxApi(Context context) {
		return null;
	}

	public static void shareToFriend(String url, ShareModel model, Context context, IWXAPI api) {
	}

	public static void shareToTimeLine(String url, ShareModel model, Context context, IWXAPI api) {
	}
}
