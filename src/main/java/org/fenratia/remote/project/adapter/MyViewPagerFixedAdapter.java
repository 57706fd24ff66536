/*
 * Pages a list of views into a ViewPagerFixed, mapping positions onto the list by taking the
 * position modulo the cached size; for example, position 4 with 3 views shows view 1.
 */
package org.fenratia.remote.project.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;

import org.fenratia.remote.project.view.ViewPagerFixed;

/**
 * @ 类名： MyViewPagerFixedAdapter.java
 * 
 * @ 功能描述：文件和图片数据适配器
 */
public class MyViewPagerFixedAdapter extends PagerAdapter {

	private ArrayList listViews;

	/**
	 * Set only by the constructor and setListViews; changes made to the list elsewhere are not
	 * seen until setListViews is called again.
	 */
	private int size;

	public MyViewPagerFixedAdapter(ArrayList listViews) {
		this.listViews = listViews;
		size = listViews == null ? 0 : listViews.size();
	}

	public void setListViews(ArrayList listViews) {
		this.listViews = listViews;
		size = listViews == null ? 0 : listViews.size();
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPagerFixed) arg0).removeView(((View) listViews.get(arg1 % size)));
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		// An exception from addView is swallowed, and the view is still returned as the page
		// object.
		try {
			((ViewPagerFixed) arg0).addView((View) listViews.get(arg1 % size), 0);
		} catch (Exception e) {
		}
		return (View) listViews.get(arg1 % size);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return (arg0==arg1);
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

	}

	@Override
	public void startUpdate(View view) {

	}

	@Override
	public void finishUpdate(View view) {

	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is reported as changed, so notifyDataSetChanged rebuilds all pages.
		return POSITION_NONE;
	}
}
