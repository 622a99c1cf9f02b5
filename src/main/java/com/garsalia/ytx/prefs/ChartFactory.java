/*
 * Builds AChartEngine bar and line charts, sizing bars, margins and the visible x range from
 * screen density and width. Each chart kind gets its axis and color settings from createRenderer
 * and applyBaseStyle and its series from DatasetBuilder, then adds x text labels and series
 * renderers before the chart object is constructed. Missing data becomes a single zero-valued
 * white placeholder series with a default y maximum, so an empty chart still shows axes. A lazily
 * created shared DecimalFormat formats the y maximum, and that text's width decides the margin
 * beside the y labels.
 */
package com.garsalia.ytx.prefs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.BarChart.Type;
import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public final class ChartFactory {

    /**
     * 计算文本的宽度
     */
    private static float measureTextWidth(String str, float textSize) {
        // A fresh default Paint is used, so the width is measured for the default typeface at this
        // pixel size.
        final Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(str);
    }

    /**
     * Legend mode: one series per array, each named by legends and colored by colors. X labels
     * come from months followed by unit, or by 月 when unit is empty.
     */
    public static BarChart createBarChartWithLegend(Context context, List<double[]> allDatas,
            String[] legends, int[] months, int[] colors, String unit) {
        return buildBarChart(context, allDatas, null, legends, null, months, colors, unit, false,
                false);
    }

    /**
     * Name mode: x labels come from names and no legend is shown. Value labels keep up to one
     * fraction digit when hasXAxisTexts is set and none otherwise.
     */
    public static BarChart createBarChart(Context context, List<double[]> allDatas, String[] names,
            int[] colors, boolean hasXAxisTexts) {
        return buildBarChart(context, allDatas, null, null, names, null, colors, null, true,
                hasXAxisTexts);
    }

    /**
     * Validates the arguments for the chosen mode. In name mode, names must match the first
     * array's length. In legend mode, legends must match the number of arrays. Colors must always
     * match the number of arrays. Any mismatch throws IllegalArgumentException.
     */
    private static BarChart buildBarChart(Context context, List<double[]> allDatas,
            String[] titles, String[] legends, String[] names, int[] months, int[] colors,
            String unit, boolean hasName, boolean hasXAxisTexts) {
        int barWidth = 30;
        if (hasName) {
            barWidth = 40;
        }
        String[] realLegends = null;
        double maxValue = 0;
        boolean hasRealDatas = true;
        // Null or empty data becomes one white zero series with a y maximum of 5000. hasRealDatas
        // is set to false, which later suppresses value labels and month labels.
        if (allDatas == null || allDatas.isEmpty()) {
            titles = new String[] { "" };
            allDatas = new ArrayList<double[]>();
            allDatas.add(new double[] { 0 });
            colors = new int[] { 0xffffffff };
            realLegends = new String[] { "" };
            maxValue = 5000;
            hasRealDatas = false;
        } else {
            final int maxIndex = allDatas.size();
            if (hasName) {
                if (names == null || names.length != allDatas.get(0).length) {
                    throw new IllegalArgumentException("参数names错误，names = " + names);
                } else {
                    realLegends = new String[] { "" };
                }
            } else {
                if (legends == null || legends.length != maxIndex) {
                    throw new IllegalArgumentException("参数legends错误，legends = " + legends);
                } else {
                    realLegends = legends;
                }
            }
            if (colors == null || colors.length != maxIndex) {
                throw new IllegalArgumentException("参数colors错误，colors = " + colors);
            }
            // A real maximum gets 20% headroom, so 800 becomes 960; an all-zero maximum falls back
            // to 5000. Maxima of ten million or more widen the bars to 50.
            maxValue = ChartDataUtils.maxValue(allDatas);
            if (maxValue == 0) {
                maxValue = 5000;
            } else {
                if (maxValue >= 10000000) {
                    barWidth = 50;
                }
                maxValue *= 1.2f;
            }
        }

        // createRenderer reads three titles. Every bar path passes null or a one-element array, so
        // this always substitutes three blanks.
        if (titles == null || titles.length != 3) {
            titles = new String[] { "", "", "" };
        }
        final XYMultipleSeriesRenderer renderer = createRenderer(titles, maxValue);

        final Resources resources = context.getResources();
        final DisplayMetrics outMetrics = resources.getDisplayMetrics();
        final float scaledDensity = outMetrics.density;

        renderer.setLabelsTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                outMetrics));
        renderer.setBarWidth(barWidth * scaledDensity);
        renderer.setBarSpacing(0.5);
        // The pixel width of one x step: one bar per series plus half a bar of spacing. Example:
        // two series, bar width 30 and density 2 give 30 × 2.5 × 2 = 150 px.
        float barGroupWidth = barWidth * (allDatas.size() + 0.5f) * scaledDensity;

        if (amountFormat == null) {
            amountFormat = new DecimalFormat("#,###.#");
        }
        // 5px为y轴文本与图表的空格
        final int rightMargin = ((int) measureTextWidth(amountFormat.format(maxValue),
                12 * scaledDensity)) + 5;
        // margin becomes the larger of 20 dp and the formatted maximum's width plus 5 px. It is
        // passed as the second value to setMargins.
        final int axisAlignMargin = (int) (20 * scaledDensity);
        int margin = axisAlignMargin;
        int margin2 = (int) (scaledDensity * 8);

        if (rightMargin > margin) {
            margin = rightMargin;
        }
        final int len = allDatas.size();
        // The x maximum decides how many groups are visible at once. With more than two series the
        // fraction is kept; otherwise it is truncated to whole groups. Example: 1080 px wide,
        // margins 60 and 40, group width 150 gives 980 / 150 ≈ 6.53, so 7.03 or 6.5.
        if (len > 2) {
            renderer.setXAxisMax(((outMetrics.widthPixels - margin - axisAlignMargin) / barGroupWidth) + 0.5);
        } else {
            renderer.setXAxisMax(((int) ((outMetrics.widthPixels - margin - axisAlignMargin) / barGroupWidth)) + 0.5);
        }
        String xTextSuffix;
        if (TextUtils.isEmpty(unit)) {
            xTextSuffix = "月";
        } else {
            xTextSuffix = unit;
        }
        final XYMultipleSeriesDataset dataset = DatasetBuilder.buildDataset(realLegends, allDatas);
        // Name mode labels every position from names, while month labels are added only for real
        // data.
        if (hasName) {
            addNamedXLabels(renderer, names);
        } else {
            if (hasRealDatas && months != null && months.length > 0) {
                addMonthXLabels(renderer, months, xTextSuffix);
            }
        }
        addSeriesRenderers(renderer, len, colors, hasRealDatas, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12, outMetrics), hasXAxisTexts);

        // Labels start at x = 1, so the visible range begins half a step before the first one.
        renderer.addXTextLabel(0, "0");
        renderer.setPanEnabled(true, false);
        renderer.setXAxisMin(0.5);
        // In legend mode the third margin becomes 20 dp instead of 8 dp.
        if (hasName) {
            renderer.setShowLegend(false);
        } else {
            renderer.setShowLegend(true);
            renderer.setLegendTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                    outMetrics));
            margin2 = axisAlignMargin;
        }
        // Panning is limited to x from 0.5 to one past the first series' length, and to y from 0
        // to the maximum.
        renderer.setPanLimits(new double[] { 0.5, allDatas.get(0).length + 1, 0, maxValue });
        renderer.setIsShowZero(false);
        renderer.setMargins(new int[] { axisAlignMargin, margin, margin2, axisAlignMargin });
        renderer.setShowYTickMarks(false);

        final BarChart chart = new BarChart(dataset, renderer, Type.DEFAULT);
        return chart;
    }

    public static BarChart createEmptyBarChart(Context context, boolean hasName) {
        return buildBarChart(context, null, null, null, null, null, null, null, hasName,
                false);
    }

    /**
     * Created on first use by either chart builder and reused afterward. It groups thousands and
     * keeps at most one decimal, so 12345.67 formats as 12,345.7.
     */
    private static DecimalFormat amountFormat;

    public static LineChart createEmptyLineChart(Context context) {
        return createLineChart(context, null, 0, null);
    }

    /**
     * Draws one series with filled diamond points; colorId is used directly as the color value.
     * dates holds a year at index 0 and an end month at index 1.
     */
    public static LineChart createLineChart(Context context, double[] datas, int colorId, int[] dates) {
        // 第一个系列数据
        final List<double[]> data = new ArrayList<double[]>();
        boolean hasData;
        double maxValue;
        // Empty data gets one white zero point and a y maximum of 10. Real data gets 10 when all
        // values are zero, at least 5 when the maximum is below 5, and otherwise 20% headroom.
        // Example: a maximum of 3 becomes 5, and 50 becomes 60.
        if (datas == null || datas.length == 0) {
            data.add(new double[] { 0 });
            colorId = 0xffffffff;
            maxValue = 10;
            hasData = false;
        } else {
            data.add(datas);
            maxValue = ChartDataUtils.maxValue(data);
            if (maxValue == 0) {
                maxValue = 10;
            } else if (maxValue < 5) {
                maxValue = 5;
            } else {
                maxValue *= 1.2f;
            }
            hasData = true;
        }
        // The dataset takes one title to match its single series. titles is then replaced because
        // createRenderer reads three.
        String[] titles = new String[] { "" };

        final XYMultipleSeriesDataset dataset = DatasetBuilder.buildDataset(titles, data);

        titles = new String[] { "", "", "" };
        final XYMultipleSeriesRenderer renderer = createRenderer(titles, maxValue);
        applyBaseStyle(renderer);

        final Resources resources = context.getResources();
        final DisplayMetrics outMetrics = resources.getDisplayMetrics();
        final float scaledDensity = outMetrics.density;
        final XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(colorId);
        r.setPointStyle(PointStyle.DIAMOND);
        r.setFillPoints(true);
        r.setLineWidth(1 * scaledDensity);
        renderer.addSeriesRenderer(r);
        renderer.setPointSize(5f * scaledDensity);
        if (amountFormat == null) {
            amountFormat = new DecimalFormat("#,###.#");
        }
        final int rightMargin = ((int) measureTextWidth(amountFormat.format(maxValue),
                12 * scaledDensity)) + 5;
        final int axisAlignMargin = (int) (10 * scaledDensity);
        int topBottomMargin = axisAlignMargin;
        final int margin = (int) (scaledDensity * 8);

        if (rightMargin > topBottomMargin) {
            topBottomMargin = rightMargin;
        }

        final float labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                outMetrics);
        renderer.setLabelsTextSize(labelTextSize);
        // Each x step is the width of a "00/0000" label plus 20%, truncated to int. The division
        // below is therefore integer: 1000 px of usable width with step 120 gives 8, then 8.5.
        final int width = (int) (measureTextWidth("00/0000", labelTextSize) * 1.2);
        renderer.setXAxisMax(((outMetrics.widthPixels - topBottomMargin - axisAlignMargin) / width) + 0.5);

        renderer.setXAxisMin(0.5);
        renderer.setYAxisMax(maxValue);
        renderer.setYAxisMin(0);
        // Labels run backward from the end month at x = 1, 2 and so on, for endMonth positions,
        // with the month zero-padded to two digits. Example: end month 3 gives 03, 02, 01, each
        // followed by "/" and the year.
        if (hasData && dates != null) {
            final int year = dates[0];
            int endMonth = dates[1];
            int month = endMonth;
            for (int i = 1; i <= endMonth; i++, month--) {
                renderer.addXTextLabel(i, (month > 9 ? month : "0" + month) + "/" + year);
            }
        }
        renderer.setShowLegend(false);
        renderer.setPanEnabled(true, false);
        // Panning on x stops half a step past the last point.
        renderer.setPanLimits(new double[] { 0.5, data.get(0).length + 0.5, 0, maxValue });
        renderer.setIsShowZero(false);
        renderer.setMargins(new int[] { axisAlignMargin, topBottomMargin, margin, axisAlignMargin });
        renderer.setShowYTickMarks(false);
        final LineChart chart = new LineChart(dataset, renderer);
        return chart;
    }

    /**
     * titles needs at least three entries: the chart, x and y titles. The y axis runs from 0 to
     * maxValue with x grid lines, and then the shared style is applied.
     */
    private static XYMultipleSeriesRenderer createRenderer(String[] titles, double maxValue) {
        final XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setChartTitle(titles[0]);
        renderer.setXTitle(titles[1]);
        renderer.setYTitle(titles[2]);
        renderer.setXAxisMin(0);
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(maxValue);
        renderer.setShowGridX(true);
        applyBaseStyle(renderer);
        return renderer;
    }

    /**
     * Sets black axes and labels, a gray grid, a white background and margins, and turns zoom off.
     * setXLabels(0) turns off automatic x labels, so only the text labels added here appear, and
     * the y axis requests four labels.
     */
    private static void applyBaseStyle(XYMultipleSeriesRenderer renderer) {
        renderer.setAxesColor(Color.BLACK);
        renderer.setLabelsColor(Color.BLACK);
        renderer.setGridColor(Color.GRAY);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(0xffffffff);
        renderer.setMarginsColor(0xffffffff);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0, Color.BLACK);
        renderer.setZoomEnabled(false, false);
        renderer.setXLabels(0);
        renderer.setYLabels(4);
        renderer.setXLabelsAlign(Align.CENTER);
        renderer.setYLabelsAlign(Align.RIGHT);
    }

    /**
     * Adds one renderer per series, in order, colored from colors; colors needs at least len
     * entries. Value labels appear only for real data, using the default-locale number format.
     */
    private static void addSeriesRenderers(XYMultipleSeriesRenderer renderer, int len, int[] colors,
            boolean hasRealData, float textSizeInPixel, boolean hasXAxisTexts) {
        final NumberFormat numberInstance = NumberFormat.getNumberInstance();
        numberInstance.setMaximumFractionDigits(hasXAxisTexts ? 1 : 0);
        for (int i = 0; i < len; i++) {
            final XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            if (hasRealData) {
                r.setDisplayChartValues(true);
                r.setChartValuesTextSize(textSizeInPixel);
                r.setChartValuesTextAlign(Align.CENTER);
                r.setChartValuesFormat(numberInstance);
            }

            renderer.addSeriesRenderer(r);
        }
    }

    /**
     * Labels x positions 1 to months.length with each month number plus the suffix. Example: 7
     * with 月 gives "7月".
     */
    private static void addMonthXLabels(XYMultipleSeriesRenderer renderer, int[] months,
            String xTextSuffix) {
        final int size = months.length + 1;
        for (int i = 1; i < size; i++) {
            renderer.addXTextLabel(i, "" + months[i - 1] + xTextSuffix);
        }
    }

    /**
     * Labels x positions 1 onward with names in order; null names add nothing.
     */
    private static void addNamedXLabels(XYMultipleSeriesRenderer renderer, String[] names) {
        if (names != null) {
            final int size = names.length + 1;
            for (int i = 1; i < size; i++) {
                renderer.addXTextLabel(i, names[i - 1]);
            }
        }
    }
}
