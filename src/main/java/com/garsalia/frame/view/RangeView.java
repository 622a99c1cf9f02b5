package com.garsalia.frame.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 三段进度条: 三个百分比(和为100)依次画成三种颜色的横条, 动画时从左向右展开.
 */
public class RangeView extends View {
	private static final int[] COLORS = { Color.rgb(0xE0, 0xE0, 0xE0), Color.rgb(0x2E, 0x9B, 0x4F),
			Color.rgb(0xF5, 0xA6, 0x23) };
	private final float[] percents = { 100, 0, 0 };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 已展开的比例, 0 到 1 */
	private float phase = 1;

	public RangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setPercent(float first, float second, float third) {
		percents[0] = first;
		percents[1] = second;
		percents[2] = third;
		invalidate();
	}

	/** 横向在 xMillis 内展开; 只有一个方向, 取两者中较长的时间 */
	public final void animateXY(int xMillis, int yMillis) {
		ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(Math.max(xMillis, yMillis));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phase = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = percents[0] + percents[1] + percents[2];
		float width = getWidth() * phase;
		float left = 0;
		for (int i = 0; i < 3 && total > 0; i++) {
			float right = left + width * percents[i] / total;
			paint.setColor(COLORS[i]);
			canvas.drawRect(left, 0, right, getHeight(), paint);
			left = right;
		}
	}
}
