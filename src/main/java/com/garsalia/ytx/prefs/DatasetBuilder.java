/*
 * Turns titles and value arrays into an AChartEngine dataset, with one XY series per title whose
 * points are that array's values in order.
 */
package com.garsalia.ytx.prefs;

import java.util.List;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;

public final class DatasetBuilder {

    public static XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues) {
        final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // The loop runs over titles, so xValues needs at least as many arrays; extra arrays are
        // ignored.
        final int length = titles.length;
        for (int i = 0; i < length; i++) {
            final CategorySeries series = new CategorySeries(titles[i]);
            final double[] xV = xValues.get(i);
            for (double x : xV) {
                series.add(x);
            }
            dataset.addSeries(series.toXYSeries());
        }
        return dataset;
    }
}
