// Stand-in for the chart library (not served): the shape drawn at each point of a line.
package org.achartengine.chart;

public enum PointStyle {
	DIAMOND
}
