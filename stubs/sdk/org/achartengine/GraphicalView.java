// Stand-in for the chart library (not served): the view that shows a chart, drawn again while it
// animates and whenever another chart is put in its place.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;

public class GraphicalView extends View {
	private AbstractChart chart;
	private final Paint paint = new Paint();

	public GraphicalView(Context context, AbstractChart chart) {
		super(context);
		this.chart = chart;
	}

	public AbstractChart getChart() {
		return chart;
	}

	public void refreshView(AbstractChart chart) {
		this.chart = chart;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		chart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
		if (chart instanceof XYChart && ((XYChart) chart).isAnimating()) {
			postInvalidateOnAnimation();
		}
	}
}
