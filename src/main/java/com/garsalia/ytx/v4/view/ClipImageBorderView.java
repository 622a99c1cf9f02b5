/*
 * Draws a translucent dark mask over the whole view except a centered square, then outlines that
 * square with a thin white stroke. The square's side is the view width minus the horizontal margin
 * on each side, and the square is centered vertically. Both values are worked out again on every
 * draw, so the margin must be set before drawing; until then it is 0.
 */
package com.garsalia.ytx.v4.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 此类主要用来绘制选取头像中的遮罩层
 * 
 */
public class ClipImageBorderView extends View {

	private Paint paint;
	private int horizontalMargin;
	private int verticalMargin;
	/**
	 * Worked out again in onDraw from the current size: width 1080, margin 60 and height 1920 give
	 * a side of 960 and a vertical margin of 480.
	 */
	private int squareSize;

	private int borderColor = Color.parseColor("#FFFFFF");
	private int borderWidth = 1;

	public ClipImageBorderView(final Context context) {
		this(context, null);
	}

	public ClipImageBorderView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipImageBorderView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		// borderWidth starts as 1 and is converted here from dp to pixels, so the stroke scales
		// with screen density; the int cast truncates the result.
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				borderWidth, getResources().getDisplayMetrics());

		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public final void setHorizontalMargin(final int margin) {
		this.horizontalMargin = margin;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		squareSize = getWidth() - horizontalMargin * 2;
		verticalMargin = (getHeight() - squareSize) / 2;

		// 绘制四周的遮罩
		paint.setColor(Color.parseColor("#aa000000"));
		// The four fills surround the square without overlapping: the left and right strips take
		// the full height, and the top and bottom strips span only the width between them.
		paint.setStyle(Paint.Style.FILL);
		// 左
		canvas.drawRect(0, 0, horizontalMargin, getHeight(), paint);
		// 右
		canvas.drawRect(getWidth() - horizontalMargin, 0, getWidth(), getHeight(),
				paint);
		// 上
		canvas.drawRect(horizontalMargin, 0, getWidth() - horizontalMargin,
				verticalMargin, paint);
		// 下
		canvas.drawRect(horizontalMargin, getHeight() - verticalMargin,
				getWidth() - horizontalMargin, getHeight(), paint);

		// 绘制边框
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		// The outline uses the same rectangle that the mask leaves clear.
		canvas.drawRect(horizontalMargin, verticalMargin, getWidth()
				- horizontalMargin, getHeight() - verticalMargin, paint);
	}
}
