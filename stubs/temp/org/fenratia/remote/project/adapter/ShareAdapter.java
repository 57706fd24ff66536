/* TEMP placeholder (issue 5 pictures screens): lets the meeting screens compile until the pictures branch lands. */
package org.fenratia.remote.project.adapter;

public class ShareAdapter extends android.widget.BaseAdapter {
	public ShareAdapter(android.content.Context context, boolean flag) {
	}

	public int getCount() { return 0; }

	public Object getItem(int position) { return null; }

	public long getItemId(int position) { return position; }

	public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) { return convertView; }
}
