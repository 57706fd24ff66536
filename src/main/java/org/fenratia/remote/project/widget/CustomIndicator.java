/*
 * Shows a row of numbered TextViews, one per page, and highlights the selected one with its own
 * color and pixel text size, both read from XML attributes. setCount rebuilds the row and then
 * reapplies the last requested position. next, previous and setCurrentPosition move the highlight,
 * clamped to the page range. Two fields hold the selection: the raw requested position, kept so a
 * later setCount can restore it, and the clamped index that is actually highlighted.
 */
package org.fenratia.remote.project.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.util.QTTLog;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class CustomIndicator extends LinearLayout {
	
	private Context mContext;
	private int count = 0;//总数
	private int requestedPosition = 0;
	// Index actually highlighted; it becomes -1 when count is 0, because clamping to count - 1
	// drives it below zero.
	private int currentCount = 0;
	int normalColor;
	int selectColor;
    float select_textSize;
    float  normal_textSize;
	// Holds the labels in the same order as the child views, so entry i is the label for page i.
	private List views = new ArrayList();
	private int width;
	private int height;
	private int margin;
	private static final QTTLog log = new QTTLog(CustomIndicator.class.getName());

	public CustomIndicator(Context context) {
		super(context);
		mContext = context;
	}

	public CustomIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@SuppressLint("ResourceAsColor")
	public CustomIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// A color default of -1 is opaque white.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomIndicator);
		// Dimensions come back in pixels; a width or height of 0 later means wrap content, while a
		// text size of 0 is applied as it is.
		margin = (int) array.getDimension(R.styleable.CustomIndicator_margin, 0);
		width = (int) array.getDimension(R.styleable.CustomIndicator_width, 0);
		height = (int) array.getDimension(R.styleable.CustomIndicator_height, 0);
		count = array.getInteger(R.styleable.CustomIndicator_count, 0);
		normalColor = array.getColor(R.styleable.CustomIndicator_normal_color, -1);
		selectColor = array.getColor(R.styleable.CustomIndicator_selected_color, -1);
		select_textSize = array.getDimension(R.styleable.CustomIndicator_selected_size, 0);
		normal_textSize = array.getDimension(R.styleable.CustomIndicator_normal_size, 0);
		array.recycle();
	}

	private void initViews() {
		views.clear();
		removeAllViews();
		// Labels are 1-based, so a count of 3 reads 1, 2, 3; every label except the last gets the
		// right margin, so the row has no trailing gap.
		for (int i = 0; i < count; i++) {
			TextView mTextView = new TextView(mContext);
			mTextView.setText(i + 1 + "");
			views.add(mTextView);
			LayoutParams params = new LayoutParams((width == 0 ? LayoutParams.WRAP_CONTENT : width),
					(height == 0 ? LayoutParams.WRAP_CONTENT : height));
			if (i != count - 1) {
				params.rightMargin = margin;
			}
			mTextView.setLayoutParams(params);
			mTextView.setTextColor(R.color.page_normal_color);
			addView(mTextView);
		}
		// Reapplies the stored request against the new count.
		setCurrentPosition(requestedPosition);
	}
	
	public int getCount() {
		return count;
	}

	public void next() {
		// Steps from the clamped index, so calling next() on the last page leaves the highlight
		// where it is.
		setCurrentPosition(currentCount + 1); //自动加1
	}

	public void previous() {
		setCurrentPosition(currentCount - 1); //自动减量
	}

	public void setCount(int count) {
		this.count = count; //总的记录数
		currentCount = requestedPosition;
		initViews();
	}

	public void setCurrentPosition(int position) {
		currentCount = position;
		// The unclamped value is kept: after setCurrentPosition(7) with count 3 the highlight sits
		// on index 2, but a later setCount(10) rebuilds the row and highlights index 7.
		requestedPosition = currentCount; 
		if (currentCount < 0) {
			currentCount = 0;
		}
		// With count 0 this moves currentCount from 0 to -1, which the early return below handles.
		if (currentCount > count - 1) {
			currentCount = count - 1;
		}
		// Every label is reset to the normal style first, so the previous highlight is cleared
		// before the new one is styled.
		for (int i = 0; i < count; i++) {
			((TextView) views.get(i)).setTextColor(normalColor);
			((TextView) views.get(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, normal_textSize);
		}
		// no pages, nothing to highlight
		if (currentCount < 0) {
			return;
		}
		((TextView) views.get(currentCount)).setTextColor(selectColor);
		((TextView) views.get(currentCount)).setTextSize(TypedValue.COMPLEX_UNIT_PX, select_textSize);
	}
}
