/*
 * Holds a grid cell's image and select views, and starts loading a cell image through
 * ImageUtils.getInstance(3, LIFO) with the flag false, ignoring the returned value.
 */
package org.fenratia.remote.project.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import org.fenratia.remote.project.util.ImageUtils;

/**
 * @ 类名： MyGridViewAdapterViewHolder.java
 * 
 * @ 功能描述：多选适配内部类
 */
class MyGridViewAdapterViewHolder {

	final MyGridViewAdapter adapter;
	// ListView中每一项中包含的控件
	ImageView item_image;
	ImageView item_select;

	// 图片的ID
	private SparseArray mViews;

	MyGridViewAdapterViewHolder(MyGridViewAdapter adapter) {
		this.adapter = adapter;
		mViews = new SparseArray();
	}

	/**
	 * 更改图片资源
	 */
	public void setImageByUrl(int imgId, String imgUrl, View view) {
		ImageView imageView = findView(imgId, view);
		ImageUtils imageUtils = ImageUtils.getInstance(3, ImageUtils.Type.LIFO);
		imageUtils.loadImage(imgUrl, imageView,false);
	}

	/**
	 * The first lookup for each id is cached, so later calls return that view and ignore the view
	 * argument.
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
