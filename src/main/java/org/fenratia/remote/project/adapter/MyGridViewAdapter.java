/*
 * Shows ImageItem thumbnails in a grid with a selected or unselected mark on each cell. mImage_bs
 * holds one Boolean per dataList index and is seeded in the constructor from the first entry of
 * the selection list. changeState toggles those flags, rewrites the selection list in
 * single-choose mode and redraws. The selection list is the static tempSelectBitmap, so the list
 * passed to the latest constructor is the one every instance shares.
 */
package org.fenratia.remote.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.entry.ImageItem;
import org.fenratia.remote.project.util.QTTLog;

/**
 * @ 类名： MyGridViewAdapter.java
 * 
 * @ 功能描述：相册数据适配器
 */
public class MyGridViewAdapter extends BaseAdapter {
	private final static QTTLog log = new QTTLog(MyGridViewAdapter.class.getName());

	private Context mContext;
	private LayoutInflater inflater;
	private List dataList = new ArrayList();
	private boolean multiChoose = false;
	private int currentTemp = -1;
	/**
	 * Must hold exactly one flag per dataList entry; getView and changeState read it by position.
	 */
	private Vector mImage_bs = new Vector();
	public static List tempSelectBitmap = new LinkedList();// 用来保存选中的图片地址

	/**
	 * 相册数据
	 * @param mContext
	 * @param contentList
	 * @param tempSelectBitmap
	 * @param multiChoose
	 */
	public MyGridViewAdapter(Context mContext, List contentList , List tempSelectBitmap, boolean multiChoose) {
		super();
		this.mContext = mContext;
		this.dataList = contentList;
		this.multiChoose = multiChoose;
		// Assigns the static field, which replaces the list for every instance.
		this.tempSelectBitmap = tempSelectBitmap;
		inflater = LayoutInflater.from(mContext);
		// Runs after dataList is set, because it sizes mImage_bs from it.
		initVector();
	}

	private void initVector(){
		if (tempSelectBitmap!=null && tempSelectBitmap.size()>0) {
			for (int i = 0; i < dataList.size(); i++) {
				// Only the first selected item is matched, by path. For paths a, b, c with b
				// selected, the flags are false, true, false and currentTemp is 1; duplicate paths
				// leave currentTemp on the last match.
				if (((ImageItem)tempSelectBitmap.get(0)).getImagePath().equals(((ImageItem)dataList.get(i)).getImagePath())) {
					mImage_bs.add(true);
					currentTemp=i;
				} else {
					mImage_bs.add(false);
				}
			}
		} else {
			for (int i = 0; i < dataList.size(); i++) {
				mImage_bs.add(false);
			}
		}
	}

	/**
	 * Multi-choose only toggles the flag and leaves tempSelectBitmap untouched. Single-choose
	 * clears the previous flag, toggles this one and makes the list hold just this item; choosing
	 * the same item twice unchecks it and empties the list.
	 */
	public List changeState(int currentTemp){
		log.E("changeState.........multiChoose:"+multiChoose +"  currentTemp: "+this.currentTemp);
		if (multiChoose == true) {
			mImage_bs.setElementAt(!((Boolean) mImage_bs.elementAt(currentTemp)), currentTemp);
		} else {
			// Example: with currentTemp 1, tapping 2 clears flag 1, sets flag 2 and leaves the
			// list holding item 2; tapping 2 again clears that flag and empties the list, with
			// currentTemp left at 2.
			if(this.currentTemp!=-1 && this.currentTemp!=currentTemp)
				mImage_bs.setElementAt(false, this.currentTemp);

			mImage_bs.setElementAt(!((Boolean) mImage_bs.elementAt(currentTemp)), currentTemp);
			tempSelectBitmap.clear();
			if ((Boolean) mImage_bs.elementAt(currentTemp))
				tempSelectBitmap.add((ImageItem)dataList.get(currentTemp));
			this.currentTemp = currentTemp;
		}
		notifyDataSetChanged();
		return tempSelectBitmap;
	}


	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewAdapterViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_add_photo_item, null);
			holder = new MyGridViewAdapterViewHolder(this);

			holder.item_image = (ImageView)convertView.findViewById(R.id.item_image);
			holder.item_select = (ImageView)convertView.findViewById(R.id.item_select);
			convertView.setTag(holder);
		} else {
			holder = (MyGridViewAdapterViewHolder) convertView.getTag();
		}

		if (dataList != null && dataList.size()>0) {
			holder.setImageByUrl(R.id.item_image, ((ImageItem)dataList.get(position)).getImagePath(),convertView);
		} else {
			holder.item_image.setVisibility(View.GONE);
			holder.item_select.setVisibility(View.GONE);
		}
		// The mark is set on every bind, so a recycled cell does not keep the previous cell's
		// state.
		holder.item_select.setImageResource(makeBmp((Boolean) mImage_bs.elementAt(position)));
		return convertView;
	}

	// 根据图片是否选中，对选中图标进行设置
	protected int makeBmp(Boolean isSelect) {
		if (isSelect) {
			return R.drawable.btn_selected;
		} else {
			return R.drawable.btn_noselected;
		}
	}

}
