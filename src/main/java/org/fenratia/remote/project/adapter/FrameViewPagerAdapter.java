/*
 * Feeds a FragmentPagerAdapter with Fragment objects from a caller-supplied list, one page per
 * element in list order.
 */
package org.fenratia.remote.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.fenratia.remote.project.util.QTTLog;

/**
 * @ 类名： FrameViewPagerAdapter.java
 * 
 * @ 功能描述：帧控数据适配器
 */
public class FrameViewPagerAdapter extends FragmentPagerAdapter {
	private final static QTTLog log = new QTTLog(
			FrameViewPagerAdapter.class.getName());
	private List list = new ArrayList();

	public FrameViewPagerAdapter(FragmentManager fm,List list) {
		super(fm);
		this.list = list;
	}

	@Override
	public int getCount() {
		// size() is never negative, so this is the list size, or 0 for a null list.
		return list != null && list.size() >= 0 ? list.size() : 0;
	}

	@Override
	public Fragment getItem(int i) {
		// A null or empty list yields null.
		return list != null && list.size() > 0 ? (Fragment)list.get(i) : null;
	}

}
