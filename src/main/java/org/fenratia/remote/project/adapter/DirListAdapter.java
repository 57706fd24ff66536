/*
 * Binds a list of ImageBucket albums to rows that show the album name, its count in parentheses
 * and a cover image picked from the bucket's images. The cover is loaded through the row's
 * DirListAdapterViewHolder, and rows are recycled through the view's tag. Tapping a row passes
 * that bucket and true to the listener set with onRefreshImageListener, if one has been set.
 */
package org.fenratia.remote.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.entry.ImageBucket;
import org.fenratia.remote.project.entry.ImageItem;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.ToolUtil;

/**
 *@Name： DirListAdapter.java
 *@Description: 相册-相册列表-适配器（DirListAdapter）
 */
public class DirListAdapter extends BaseAdapter {
	private final static QTTLog log = new QTTLog(
			DirListAdapter.class.getName());

	private Context mContext;
	/**
	 * Holds ImageBucket objects; getCount treats a null list as empty.
	 */
	private List contentList;
	private LayoutInflater inflater;
	onRefreshImageListener listener;
	/**
	 * Shared across all rows; each row clears it first, so a bucket with no images gets no cover path.
	 */
	private  String path = "";
	/**
	 * 相册数据
	 * @param mContext
	 * @param contentList
	 */
	public DirListAdapter(Context mContext, List contentList) {
		super();
		this.mContext = mContext;
		this.contentList = contentList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return contentList == null ? 0 : contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DirListAdapterViewHolder holder = null;
		// Views are looked up once per inflated row and kept in the holder stored as the tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_item_album, null);
			holder = new DirListAdapterViewHolder(this);
			holder.item = (RelativeLayout) convertView
					.findViewById(R.id.ii_layout);
			holder.img = (ImageView) convertView
					.findViewById(R.id.ii_img);
			holder.btn_view = (ImageView)convertView.findViewById(R.id.btn_view);
			holder.photo_name = (TextView)convertView.findViewById(R.id.photo_name);
			holder.photo_count = (TextView)convertView.findViewById(R.id.photo_count);
			convertView.setTag(holder);
		} else {
			holder = (DirListAdapterViewHolder) convertView.getTag();
		}

		// Cover selection: path starts as the first image and moves on while images have
		// non-empty paths containing "-"; it stops at the first one that does not, and that
		// image's path is kept.
		final ImageBucket bucket = (ImageBucket) contentList.get(position);
		String photoName = bucket.bucketName;
		// The shown count comes from bucket.count, not from the size of imageList; a count of 12
		// shows as "(12)".
		int picNum = bucket.count;

			//获取到文件
			List images = bucket.imageList;
			path = "";
			if(images != null && images.size() > 0) {
				// If every path contains "-" the loop runs to the end and the last image's path is
				// used: "a-1", "b-2", "c" gives "c", while "a-1", "b-2" gives "b-2".
				for (int i = 0; i < images.size(); i++) {
					if (i == 0) {
						path = ((ImageItem) images.get(i)).getImagePath();
						if (ToolUtil.isNull(path) || !path.contains("-")) {
							break;
						}
					} else {
						path = ((ImageItem) images.get(i)).getImagePath();
						if (ToolUtil.isNull(path) || !path.contains("-")) {
							break;
						}
					}
				}
			}

		holder.photo_name.setText(photoName);
		holder.photo_count.setText("("+picNum+")");
		holder.setImageByUrl(R.id.ii_img,path,convertView);
		// A new listener is set on every bind, so a recycled row reports the bucket it shows now,
		// captured in the final local, not the one it showed before.
		holder.item.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onRefreshImageListener(bucket,true);
				}
			}
		});

		return convertView;
	}

	public void onRefreshImageListener(onRefreshImageListener listener){
		this.listener = listener;
	}

	/**
	 * 相册-相册列表-图片浏览回调接口
	 */
	public interface onRefreshImageListener {
		public void onRefreshImageListener(ImageBucket bucket, boolean refreshImage);
	}
}
