/* TEMP placeholder (issue 3 account screens): lets the meeting screens compile until the account branch lands. */
package org.fenratia.remote.project.ui;

public class MeFragment extends android.support.v4.app.Fragment {
}
