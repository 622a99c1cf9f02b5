// Stand-in for the chart library (not served): how a chart with x and y axes is laid out and
// coloured, and the renderers of its series in dataset order.
package org.achartengine.renderer;

import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
	// read by the charts as they draw
	public final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	public final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();
	public String chartTitle = "";
	public double xMin, xMax = 10, yMin, yMax = 10;
	/** top, left, bottom, right, in pixels */
	public int[] margins = { 20, 30, 10, 20 };
	public int axesColor, labelsColor, xLabelsColor, yLabelsColor, gridColor, backgroundColor, marginsColor;
	public boolean applyBackgroundColor, showGridX, showLegend = true, showZero = true, showYTickMarks = true;
	public int xLabels = 5, yLabels = 5;
	public Align xLabelsAlign = Align.CENTER, yLabelsAlign = Align.RIGHT;
	public float labelsTextSize = 10, legendTextSize = 12, barWidth = 10, pointSize = 3;
	// kept, not used by these plain charts, which neither pan nor zoom
	private String xTitle = "", yTitle = "";
	private boolean zoomX, zoomY, panX, panY;
	private double[] panLimits;
	private double barSpacing;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public void setYAxisMin(double min) {
		yMin = min;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setShowGridX(boolean show) {
		showGridX = show;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	/** Whether zero values are labelled. */
	public void setIsShowZero(boolean show) {
		showZero = show;
	}

	public void setShowYTickMarks(boolean show) {
		showYTickMarks = show;
	}

	public void setZoomEnabled(boolean x, boolean y) {
		zoomX = x;
		zoomY = y;
	}

	public void setPanEnabled(boolean x, boolean y) {
		panX = x;
		panY = y;
	}

	public void setPanLimits(double[] limits) {
		panLimits = limits;
	}

	/** The number of automatic x labels; 0 leaves only the text labels. */
	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public void setXLabelsAlign(Align align) {
		xLabelsAlign = align;
	}

	public void setYLabelsAlign(Align align) {
		yLabelsAlign = align;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setBarWidth(float width) {
		barWidth = width;
	}

	public void setBarSpacing(double spacing) {
		barSpacing = spacing;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

}
