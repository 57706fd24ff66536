/* TEMP placeholder (issue 5 pictures screens): lets the meeting screens compile until the pictures branch lands. */
package org.fenratia.remote.project.dialog;

public class SharePopupWindow extends android.app.Dialog {
	public SharePopupWindow(android.content.Context context, int theme) {
		super(context, theme);
	}
}
