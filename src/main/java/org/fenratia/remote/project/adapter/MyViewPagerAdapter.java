/*
 * Pages a fixed list of guide views in a ViewPager. The button on the last page records in
 * SharedPreferences that the guide has been seen, opens HomeActivity and finishes the hosting
 * activity. Each page object is the view itself, which isViewFromObject compares by identity.
 */
package org.fenratia.remote.project.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.ui.HomeActivity;

/**
 * @ 类名： MyViewPagerAdapter.java
 * 
 * @ 功能描述：页面数据适配器
 */
public class MyViewPagerAdapter extends PagerAdapter  implements View.OnClickListener {

	private ArrayList view = new ArrayList();
	private Activity mContext;
	private SharedPreferences userPf;//保存首次引导标识
	private Button btn_guide;

	public MyViewPagerAdapter(final ArrayList view, Activity context) {
		this.mContext = context;
		this.view = view;
		this.userPf = context.getSharedPreferences(
				"SharedPreferences", context.MODE_PRIVATE);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) view.get(position));

	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		return view == null ? 0 : view.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) view.get(position), 0);
		// The button is wired only when the last page is built; container.findViewById searches
		// the whole pager, including the view just added.
		if (position == view.size()-1) {
			btn_guide = (Button) container.findViewById(R.id.btn_guide);
			btn_guide.setOnClickListener(this);
		}
		return view.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so restoreState has nothing to restore.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_guide:
				SharedPreferences.Editor editor = userPf.edit();
				editor.putBoolean("first_guide",true);
				// commit writes synchronously, so the first_guide flag is stored before the
				// activity is left.
				editor.commit();
				Intent intent = new Intent(mContext,HomeActivity.class);
				mContext.startActivity(intent);
				mContext.finish();
				break;
		}
	}
}
