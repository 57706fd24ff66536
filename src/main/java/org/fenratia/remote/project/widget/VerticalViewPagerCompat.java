/*
 * Groups a static setDataSetObserver helper, taking a PagerAdapter and an observer, with a
 * DataSetObserver interface extending java.util.Observer; the private constructor blocks
 * instantiation.
 */
package org.fenratia.remote.project.widget;

import android.support.v4.view.PagerAdapter;

import java.util.Observer;

/**
 * ViewPager 兼容类
 */
public final class VerticalViewPagerCompat {

	private VerticalViewPagerCompat() {

	}

	/**
	 * setDataSetObserver 函数的兼容处理
	 * 
	 * @param adapter
	 * @param observer
	 */
	public static void setDataSetObserver(final PagerAdapter adapter,
                                          final DataSetObserver observer) {

	}

	/**
	 * 数据回调接口
	 */
	public interface DataSetObserver extends Observer {
	}
}
