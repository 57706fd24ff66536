/*
 * Full-screen popup that lists image directories through a DirListAdapter and hands a chosen
 * bucket back to the caller. The constructor only stores the context and the list, so initViews()
 * must run before the window is shown, because it builds the content, the adapter and the
 * listeners. When the adapter reports a bucket, the popup passes it to the listener set through
 * setOnRefreshImageListener, if there is one, and then dismisses itself. The cancel text only
 * dismisses the popup.
 */
package org.fenratia.remote.project.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.adapter.DirListAdapter;
import org.fenratia.remote.project.entry.ImageBucket;

public class ListImageDirPopupWindow extends PopupWindow {
	private Context mContext;
	private DirListAdapter mAdapter;
	private List contentList;
	private LayoutInflater inflate;
	private ImageBucket mbucket;


	/**
	 * Only stores the arguments. The window has no content until initViews() is
	 * called.
	 */
	public ListImageDirPopupWindow(Context context, List contentList) {
		this.mContext = context;
		this.contentList = contentList;
		this.inflate = LayoutInflater.from(this.mContext);
	}

	public void initViews(){
		View view = this.inflate.inflate(R.layout.activity_listdir, null);
		ListView listView = (ListView) view.findViewById(R.id.listdir_list);
		TextView cancelView = (TextView) view.findViewById(R.id.listdir_cancel);
		this.mAdapter = new DirListAdapter(this.mContext, this.contentList);
		listView.setAdapter(this.mAdapter);
		setContentView(view);
		// The window covers the whole screen behind a translucent dark background.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.DirPopupAnimation);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				ListImageDirPopupWindow.this.dismiss();
			}
		});

		// The listener field is read when the callback fires, not when it is registered, so
		// setOnRefreshImageListener may be called before or after initViews().
		this.mAdapter.onRefreshImageListener(new DirListAdapter.onRefreshImageListener(){
			@Override
			public void onRefreshImageListener(ImageBucket bucket, boolean showImageBucket) {
				if (listener != null) {
					listener.onRefreshImageListener(bucket, showImageBucket);
				}
				dismiss();
			}
		});
	}

	/**
	 * Null until it is set; with no listener, choosing a bucket still closes the popup.
	 */
	setOnRefreshImageListener listener;
	public void setOnRefreshImageListener(setOnRefreshImageListener listener) {
		this.listener = listener;
	}

	public interface setOnRefreshImageListener {
		void onRefreshImageListener(ImageBucket imageBucket, boolean showImagetBucket);
	}

}
