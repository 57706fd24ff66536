/* TEMP placeholder (issue 5 pictures screens): lets the meeting screens compile until the pictures branch lands. */
package org.fenratia.remote.project.ui;

public class SelectPicActivity extends android.app.Activity {
}
