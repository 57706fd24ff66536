/*
 * STAND-IN of the gesture-imageview library's GestureImageView (com.polites.android), which
 * can't be had here. An ImageView that shows its picture fitted and centred, pinch-zooms it
 * (ScaleGestureDetector, 1x to 5x) and drags it once zoomed, through the image matrix. As in the
 * library, a listener set with setOnTouchListener is chained after the view's own gesture
 * handling, so a listener that consumes every event still zooms.
 */
package com.polites.android;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaler;
    private View.OnTouchListener custom;
    private float lastX, lastY, scale = 1f;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float f = Math.max(1f, Math.min(5f, scale * d.getScaleFactor())) / scale;
                scale *= f;
                matrix.postScale(f, f, d.getFocusX(), d.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        super.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                scaler.onTouchEvent(e);
                if (e.getActionMasked() == MotionEvent.ACTION_MOVE && e.getPointerCount() == 1 && scale > 1f) {
                    matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = e.getX();
                lastY = e.getY();
                if (custom != null) {
                    custom.onTouch(v, e);
                }
                return true;
            }
        });
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        custom = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    // 图片按比例居中铺满视图, 缩放复位
    private void fit() {
        Drawable d = getDrawable();
        if (d == null || matrix == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }
}
