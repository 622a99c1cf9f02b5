// Stand-in for the chart library (not served): a chart on x and y axes. It keeps the dataset and
// renderer it is given and draws the frame (background, grid, axes, labels, legend); each kind
// of chart draws its series inside it.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import java.text.DecimalFormat;
import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public abstract class XYChart extends AbstractChart {
	protected final XYMultipleSeriesDataset dataset;
	protected final XYMultipleSeriesRenderer renderer;
	private float left, top, right, bottom;

	protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	/** True while the chart is still changing, so that its view draws it again. */
	public boolean isAnimating() {
		return false;
	}

	protected abstract void drawSeries(Canvas canvas, XYSeries series, int index, int count, Paint paint);

	protected final float toX(double x) {
		return (float) (left + (x - renderer.xMin) / (renderer.xMax - renderer.xMin) * (right - left));
	}

	protected final float toY(double y) {
		return (float) (bottom - (y - renderer.yMin) / (renderer.yMax - renderer.yMin) * (bottom - top));
	}

	/** The series' value above its point, when the series shows its values. */
	protected final void drawValue(Canvas canvas, double value, float x, float y, int index, Paint paint) {
		XYSeriesRenderer r = renderer.renderers.get(index);
		if (r.displayChartValues && (value != 0 || renderer.showZero)) {
			paint.setTextSize(r.chartValuesTextSize);
			paint.setTextAlign(r.chartValuesTextAlign);
			String text = r.chartValuesFormat != null ? r.chartValuesFormat.format(value) : String.valueOf(value);
			canvas.drawText(text, x, y - 4, paint);
		}
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		int[] m = renderer.margins;
		float legend = renderer.showLegend ? renderer.legendTextSize * 2 : 0;
		left = x + m[1];
		top = y + m[0];
		right = x + width - m[3];
		bottom = y + height - m[2] - legend - renderer.labelsTextSize * 1.5f;
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		if (renderer.applyBackgroundColor) {
			paint.setColor(renderer.marginsColor);
			canvas.drawRect(x, y, x + width, y + height, paint);
			paint.setColor(renderer.backgroundColor);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		paint.setTextSize(renderer.labelsTextSize);
		DecimalFormat format = new DecimalFormat("#,###.#");
		for (int i = 0; i <= renderer.yLabels && renderer.yLabels > 0; i++) {
			double value = renderer.yMin + (renderer.yMax - renderer.yMin) * i / renderer.yLabels;
			float ly = toY(value);
			if (renderer.showGridX && i > 0) {
				paint.setColor(renderer.gridColor);
				canvas.drawLine(left, ly, right, ly, paint);
			}
			paint.setColor(renderer.yLabelsColor != 0 ? renderer.yLabelsColor : renderer.labelsColor);
			paint.setTextAlign(renderer.yLabelsAlign);
			canvas.drawText(format.format(value), left - 4, ly + renderer.labelsTextSize / 3, paint);
		}
		paint.setColor(renderer.xLabelsColor != 0 ? renderer.xLabelsColor : renderer.labelsColor);
		paint.setTextAlign(renderer.xLabelsAlign);
		for (Map.Entry<Double, String> label : renderer.xTextLabels.entrySet()) {
			if (label.getKey() >= renderer.xMin && label.getKey() <= renderer.xMax) {
				canvas.drawText(label.getValue(), toX(label.getKey()), bottom + renderer.labelsTextSize * 1.2f, paint);
			}
		}
		paint.setColor(renderer.axesColor);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.save();
		canvas.clipRect(left, y, right, bottom);
		int count = dataset.getSeriesCount();
		for (int i = 0; i < count; i++) {
			paint.setColor(renderer.renderers.get(i).color);
			drawSeries(canvas, dataset.getSeriesAt(i), i, count, paint);
		}
		canvas.restore();
		if (renderer.showLegend) {
			paint.setTextSize(renderer.legendTextSize);
			paint.setTextAlign(Align.LEFT);
			float lx = left, ly = y + height - renderer.legendTextSize / 2;
			for (int i = 0; i < count; i++) {
				paint.setColor(renderer.renderers.get(i).color);
				canvas.drawRect(lx, ly - renderer.legendTextSize * 0.8f, lx + renderer.legendTextSize * 0.8f, ly, paint);
				paint.setColor(renderer.labelsColor);
				String title = dataset.getSeriesAt(i).getTitle();
				canvas.drawText(title, lx + renderer.legendTextSize, ly, paint);
				lx += renderer.legendTextSize * 2 + paint.measureText(title);
			}
		}
		if (renderer.chartTitle.length() > 0) {
			paint.setColor(renderer.labelsColor);
			paint.setTextAlign(Align.CENTER);
			canvas.drawText(renderer.chartTitle, x + width / 2f, y + renderer.labelsTextSize, paint);
		}
	}
}
