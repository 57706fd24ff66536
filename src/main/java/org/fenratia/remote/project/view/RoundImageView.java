/*
 * An ImageView that draws its image clipped to the largest centred circle and, when
 * border_thickness is positive, a ring in border_outside_color around it. Both attributes are read
 * in the constructor that takes attributes, and the one-argument constructor keeps no border.
 */
package org.fenratia.remote.project.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.fenratia.remote.project.R;

/**
 * 圆形头像: 图片裁成圆形, 外圈可带一道边框 (属性 border_thickness, border_outside_color)
 */
public class RoundImageView extends ImageView {

	private int borderThickness = 0;
	private int borderColor = 0;
	private final Path clip = new Path();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		borderColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The smaller half-dimension makes the circle fit: a 100x80 view gives radius 40.
		float radius = Math.min(cx, cy);
		if (radius <= 0) {
			return;
		}
		clip.reset();
		// The image circle is inset by the full border width, so the ring covers the band outside
		// it.
		clip.addCircle(cx, cy, radius - borderThickness, Path.Direction.CW);
		// save and restore limit the clip to the image, so the border is drawn without it.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		if (borderThickness > 0) {
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderThickness);
			// A stroke is centred on its path, so radius minus half the thickness fills the band
			// from radius - thickness to radius; thickness 4 on radius 40 strokes at 38.
			canvas.drawCircle(cx, cy, radius - borderThickness / 2f, borderPaint);
		}
	}
}
