package org.fenratia.remote.project.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that can be paged by vertical drags: in VERTICAL orientation a drag's x and y are
 * swapped before the ViewPager sees it, so an upward drag turns to the next page.
 */
public class DirectionalViewPager extends ViewPager {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int orientation = HORIZONTAL;

	public DirectionalViewPager(Context context) {
		super(context);
	}

	public DirectionalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Any value other than VERTICAL behaves as HORIZONTAL.
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getOrientation() {
		return orientation;
	}

	/** The adapter's data changed: its pages are rebuilt. */
	public void dataSetChanged() {
		if (getAdapter() != null) {
			getAdapter().notifyDataSetChanged();
		}
	}

	private MotionEvent swap(MotionEvent ev) {
		float w = getWidth(), h = getHeight();
		// Before layout there is no size to scale by, so the event passes unchanged.
		if (w == 0 || h == 0) {
			return ev;
		}
		// Maps y across the width and x across the height. In 1080x1920, (540, 480) becomes (270,
		// 960), and swapping again gives (540, 480) back.
		ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (orientation != VERTICAL) {
			return super.onInterceptTouchEvent(ev);
		}
		boolean intercepted = super.onInterceptTouchEvent(swap(ev));
		// Restores the original coordinates for whoever gets the event next.
		swap(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(orientation == VERTICAL ? swap(ev) : ev);
	}
}
