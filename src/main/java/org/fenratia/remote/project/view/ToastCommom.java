/*
 * All display state is static and touched only on the main thread: show and hideText go through
 * runOnMain, and one shared Runnable does the delayed hide. showNow calls hide first, so the
 * pending timer, any system Toast and the previous prompt area are all cleared before the new
 * message appears.
 */
package org.fenratia.remote.project.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * 通用提示: 在界面的提示区域(parent)中显示一段文字, durationMs后隐藏;
 * 没有提示区域时改用系统Toast。同一时刻只显示一条, 新的提示会先隐藏旧的。
 */
public class ToastCommom {

	private static final String TEXT_TAG = "ToastCommom_text";
	private static final Handler mHandler = new Handler(Looper.getMainLooper());
	// 正在显示的提示区域和系统Toast, 只在主线程读写
	private static WeakReference<ViewGroup> mShowingParent;
	private static Toast mToast;
	private static final Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	private final Context mContext;
	private ViewGroup mParent;
	private String mMsg = "";
	private int mDuration;
	private boolean mCenter; // 系统Toast是否居中显示

	public ToastCommom(Context context) {
		mContext = context;
	}

	public static ToastCommom makeText(Context context, ViewGroup parent, String msg,
			int durationMs, boolean center) {
		ToastCommom toast = new ToastCommom(context);
		toast.mParent = parent;
		toast.mMsg = msg == null ? "" : msg;
		toast.mDuration = durationMs;
		toast.mCenter = center;
		return toast;
	}

	public void show() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				showNow();
			}
		});
	}

	/**
	 * 隐藏本类正在显示的提示
	 */
	public void hideText(Context context) {
		// Runs the same hide as the timer, so it also removes any pending timer.
		runOnMain(mHideRunnable);
	}

	private void showNow() {
		hide();
		if (mParent == null) {
			if (mContext == null) {
				return;
			}
			// The application context avoids holding an Activity; a duration over 2000 ms maps to
			// LENGTH_LONG.
			Toast toast = Toast.makeText(mContext.getApplicationContext(), mMsg,
					mDuration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
			if (mCenter) {
				toast.setGravity(Gravity.CENTER, 0, 0);
			}
			toast.show();
			// No timer is posted for a system Toast; it is kept only so the next hide can cancel
			// it.
			mToast = toast;
			return;
		}
		// The TextView is found by tag and reused, so repeated prompts in one parent add only one
		// child.
		TextView text = (TextView) mParent.findViewWithTag(TEXT_TAG);
		if (text == null) {
			text = new TextView(mParent.getContext());
			text.setTag(TEXT_TAG);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(Color.WHITE);
			text.setBackgroundColor(0xB0000000);
			text.setPadding(24, 16, 24, 16);
			mParent.addView(text, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		text.setText(mMsg);
		text.setVisibility(View.VISIBLE);
		mParent.setVisibility(View.VISIBLE);
		// Held weakly so a closed screen's views can be collected while a hide is still pending.
		mShowingParent = new WeakReference<ViewGroup>(mParent);
		// The hide timer uses the raw duration, so zero or a negative value hides on the next loop
		// pass.
		mHandler.postDelayed(mHideRunnable, mDuration);
	}

	private static void hide() {
		mHandler.removeCallbacks(mHideRunnable);
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		ViewGroup parent = mShowingParent == null ? null : mShowingParent.get();
		if (parent != null) {
			// Hides the whole parent area, not only the text; showNow makes it visible again.
			parent.setVisibility(View.GONE);
		}
		mShowingParent = null;
	}

	private static void runOnMain(Runnable r) {
		// On the main thread the work runs at once, so show takes effect before it returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mHandler.post(r);
		}
	}
}
