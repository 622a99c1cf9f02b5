// Stand-in for the chart library (not served): how one series is drawn.
package org.achartengine.renderer;

import android.graphics.Paint.Align;

import java.text.NumberFormat;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	// read by the charts as they draw
	public int color;
	public PointStyle pointStyle;
	public boolean fillPoints;
	public float lineWidth = 1;
	public boolean displayChartValues;
	public float chartValuesTextSize = 10;
	public Align chartValuesTextAlign = Align.CENTER;
	public NumberFormat chartValuesFormat;

	public void setColor(int color) {
		this.color = color;
	}

	public void setPointStyle(PointStyle style) {
		pointStyle = style;
	}

	public void setFillPoints(boolean fill) {
		fillPoints = fill;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setDisplayChartValues(boolean display) {
		displayChartValues = display;
	}

	public void setChartValuesTextSize(float size) {
		chartValuesTextSize = size;
	}

	public void setChartValuesTextAlign(Align align) {
		chartValuesTextAlign = align;
	}

	public void setChartValuesFormat(NumberFormat format) {
		chartValuesFormat = format;
	}
}
