package org.fenratia.remote.project.adapter;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.fenratia.remote.project.util.ImageUtils;

/**
 *@Name： DirListAdapterViewHolder.java
 *@Description: 相册列表-适配内部类（DirListAdapterViewHolder）
 */
class DirListAdapterViewHolder {

	/**
	 * Child views are cached per resource id, so a holder must stay bound to the single row view
	 * it was created for.
	 */
	final DirListAdapter adapter;
	// ListView中每一项中包含的控件
	RelativeLayout item;
	ImageView img;

	ImageView btn_view;



	TextView photo_name;
	TextView photo_count;
	// 图片的ID
	private SparseArray mViews;

	DirListAdapterViewHolder(DirListAdapter adapter) {
		this.adapter = adapter;
		mViews = new SparseArray();
	}

	/**
	 * 更改图片资源
	 */
	public void setImageByUrl(int imgId, String imgUrl, View view) {
		ImageView imageView = findView(imgId, view);
		ImageUtils imageUtils = ImageUtils.getInstance(3, ImageUtils.Type.LIFO);
		
		// Loads with the flag set to true; when that returns null the bitmap is taken from
		// addBitmapToLruCacheUtil instead, and is resized to the view if one is found; else the
		// view is left empty.
		Bitmap bitmap = imageUtils.loadImage(imgUrl, imageView,true);
		// 如果找不到移动手机上对应的缩略图
		if (bitmap == null) {
			bitmap = imageUtils.addBitmapToLruCacheUtil(imgUrl, imageView);
		}

		if (bitmap != null) {
			imageView.setImageDrawable(ImageUtils.resizeImage(bitmap, imageView));
		} else {
			imageView.setImageDrawable(null);
		}

	}

	/**
	 * The first lookup for an id searches the view tree; later calls return the cached view,
	 * including a cached null if the id was absent.
	 */
	public ImageView findView(int imgId, View view) {
		View childView = (View) mViews.get(imgId);
		if (childView == null) {
			childView = view.findViewById(imgId);
			mViews.put(imgId, childView);
		}
		return (ImageView) childView;
	}
}
