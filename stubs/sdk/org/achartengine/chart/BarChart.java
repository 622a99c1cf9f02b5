// Stand-in for the chart library (not served): the series as plain side-by-side bars, which grow
// to their height over the time given to animateXY.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChart extends XYChart {
	public enum Type {
		DEFAULT
	}

	private long animationStart;
	private int animationMillis;

	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		super(dataset, renderer);
	}

	/** The bars grow from the axis to their height in durationY milliseconds. */
	public void animateXY(int durationX, int durationY) {
		animationStart = SystemClock.uptimeMillis();
		animationMillis = durationY;
	}

	@Override
	public boolean isAnimating() {
		return SystemClock.uptimeMillis() - animationStart < animationMillis;
	}

	@Override
	protected void drawSeries(Canvas canvas, XYSeries series, int index, int count, Paint paint) {
		float grown = animationMillis <= 0 ? 1
				: Math.min(1f, (SystemClock.uptimeMillis() - animationStart) / (float) animationMillis);
		float width = renderer.barWidth;
		for (int i = 0; i < series.getItemCount(); i++) {
			float center = toX(series.getX(i)) + (index - (count - 1) / 2f) * width;
			float top = toY(series.getY(i) * grown);
			canvas.drawRect(center - width / 2, top, center + width / 2, toY(0), paint);
			drawValue(canvas, series.getY(i), center, top, index, paint);
		}
	}
}
