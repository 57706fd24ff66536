/*
 * Splits a list of MemberInfo entries into fixed-size pages, shows each page as a disabled
 * ListView inside a ViewPager, and tells the CustomIndicator how many pages there are. The
 * constructor builds every page: it chunks the entries in order, pads short pages with blank
 * members, sorts each page and gives it its own list adapter. It keeps the inflated views so the
 * pager can attach and detach them. Because getItemPosition returns POSITION_NONE, refresh makes
 * the pager drop every page and add it again.
 */
package org.fenratia.remote.project.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.entry.MemberInfo;
import org.fenratia.remote.project.util.ToolUtil;
import org.fenratia.srpaas.util.UtilLog;

public class ListViewPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {

	private final UtilLog log = new UtilLog(this.getClass().getName().toString());
	List mListViewPager = new ArrayList();
	List pageLists = null;
	CustomIndicator mCustomIndicator;
	List list = new ArrayList();
	int pageNum = 1;

	int pageRows = 5;

	Context context;

	public ListViewPagerAdapter(Context context, List list,
			CustomIndicator mCustomIndicator, int pageRows) {
		this.mCustomIndicator = mCustomIndicator;
		this.pageRows = pageRows;
		this.context = context;
		this.list = list;
		// The page count uses integer arithmetic: 12 entries at 5 rows give 12/5 = 2, and the
		// remainder of 2 adds one more, giving 3 pages.
		pageNum = (int) Math.ceil((list.size() / pageRows));
		if (list.size() % pageRows > 0) {
			pageNum += 1;
		}
		// The indicator gets the count before the empty case below is handled, so an empty list
		// gives it 0 pages while one padded page is still built.
		mCustomIndicator.setCount(pageNum);
		if (Math.ceil((list.size() / pageRows)) == 0.0) {
			pageNum = 1;
		}
		log.E("ListViewPagerAdapter.............." + this.list.size()
				+ "  pageRows: " + pageRows + " page:" + String.valueOf(pageNum));
		pageLists = new ArrayList();
		int j = 0;
		int row = 0;
		for (int i = 0; i < pageNum; i++) {
			List listinfo = new ArrayList();
			// j carries over from page to page, and row counts the entries on the current page.
			// When a page reaches pageRows, j is moved past the entry just added, because the
			// break skips the loop's own increment.
			for (; j < list.size(); j++) {
				row++;
				listinfo.add((MemberInfo) list.get(j));
				if (row == pageRows) {
					j = j + 1;
					row = 0;
					break;
				}
			}
			// Padding makes every page exactly pageRows long. The fillers have term id 0 and
			// consecutive order values starting at pageRows * Configure.rows * 10.
			if (listinfo.size() < pageRows) {
				int size = pageRows - listinfo.size();
				int order = pageRows * Configure.rows * 10;
				for (int k = 0; k < size; k++) {
					MemberInfo info = new MemberInfo();
					info.setOrder(order + k);
					info.setTermid(0);
					listinfo.add(info);
				}
			}
			pageLists.add(listinfo);
		}

		for (int i = 0; i < pageNum; i++) {

			View mView = LayoutInflater.from(context).inflate(
					R.layout.remote_term_list, null);
			ListView listView = (ListView) mView.findViewById(R.id.listView);
			List listinfo = (List) pageLists.get(i);
			// If sorting fails, the error is only printed and the page keeps its chunked order.
			try {
				ToolUtil.listSort(listinfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			listView.setAdapter(new TermInfoListadapter(context, listinfo,
					pageRows));
			mListViewPager.add(mView);
			listView.setEnabled(false);
		}
	}

	@Override
	public void finishUpdate(View view) {

	}

	@Override
	public int getCount() {
		return mListViewPager.size();
	}

	@Override
	public int getItemPosition(Object object) {
		log.E("getItemPosition.........pageAdapter");
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) mListViewPager.get(position));
		log.E("instantiateItem.........pageAdapter");
		return mListViewPager.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View view) {

	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		if (pageNum > position) {
			((ViewPager) view).removeView((View) mListViewPager.get(position));
		}

	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public void refresh() {
		notifyDataSetChanged();
	}
}
