// Stand-in for the chart library (not served): each series as a line through its points, with a
// diamond at each point.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class LineChart extends XYChart {
	public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer);
	}

	@Override
	protected void drawSeries(Canvas canvas, XYSeries series, int index, int count, Paint paint) {
		float size = renderer.pointSize;
		float lastX = 0, lastY = 0;
		for (int i = 0; i < series.getItemCount(); i++) {
			float x = toX(series.getX(i)), y = toY(series.getY(i));
			paint.setStrokeWidth(renderer.renderers.get(index).lineWidth);
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			Path diamond = new Path();
			diamond.moveTo(x, y - size);
			diamond.lineTo(x + size, y);
			diamond.lineTo(x, y + size);
			diamond.lineTo(x - size, y);
			diamond.close();
			canvas.drawPath(diamond, paint);
			drawValue(canvas, series.getY(i), x, y - size, index, paint);
			lastX = x;
			lastY = y;
		}
	}
}
