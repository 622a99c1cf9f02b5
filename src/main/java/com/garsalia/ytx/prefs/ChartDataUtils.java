/*
 * Converts JSON from a server response into arrays for charts: month/value pairs in ChartData,
 * money triples and sevens, day records and user lists. It also derives axis maxima, weighted
 * positions and three-slot percentages from those arrays. Every parser reads keys with the
 * throwing org.json getters, so a missing or mistyped key aborts with JSONException instead of
 * giving a partial result. parseUsers and parseKeyValues fill arrays that the caller allocates and
 * sizes. The static ratios table is shared by maxWeightedValue and calcRate, and the legend
 * builders produce two-line colored text through Html spans.
 */
package com.garsalia.ytx.prefs;

import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChartDataUtils {

    /**
     * Returns the values in reverse order: the loop reads index (length - 1 - i), so [1, 2, 3]
     * yields {3, 2, 1}. Null input returns null and an empty array returns an empty result.
     */
    public static double[] parseReversedDoubles(JSONArray datas)
            throws JSONException {
        final double[] dd;
        if (datas == null) {
            dd = null;
        } else {
            final int maxIndex = datas.length();
            dd = new double[maxIndex];
            final int maxIndex1 = maxIndex - 1;
            for (int i = 0; i < maxIndex; i++) {
                dd[i] = datas.getDouble(maxIndex1 - i);
            }
        }
        return dd;
    }

    /**
     * Reads each object's "month" as an int and its "cycle" as a double into parallel arrays in
     * input order; userIds and userNames stay null.
     */
    public static ChartData parseMonthCycles(JSONArray datas)
            throws JSONException {
        final int maxIndex = datas.length();
        final ChartData result = new ChartData();
        result.months = new int[maxIndex];
        result.values = new double[maxIndex];
        for (int i = 0; i < maxIndex; i++) {
            final JSONObject obj = datas.getJSONObject(i);
            // 月份
            result.months[i] = obj.getInt("month");
            result.values[i] = obj.getDouble("cycle");
        }
        return result;
    }

    /**
     * Splits entries into two ChartData by status, with "count" as the value. Index 0 holds status
     * 4 and index 1 holds every other status, each in input order. Example: statuses [4, 1, 4] put
     * two entries in result[0] and one in result[1].
     */
    public static ChartData[] parseSplitByStatus(JSONArray datas)
            throws JSONException {
        final ChartData[] result = new ChartData[2];
        final int maxIndex = datas.length();
        // Each output is sized to the number of entries it receives.
        int onlyCount = 0;
        // The first pass only counts, so both outputs can be allocated at their exact size before
        // the second pass fills them.
        for (int i = 0; i < maxIndex; i++) {
            if (datas.getJSONObject(i).getInt("status") == 4)
                onlyCount++;
        }
        final int len = onlyCount;
        final ChartData only = new ChartData();
        only.months = new int[len];
        only.values = new double[len];
        final ChartData others = new ChartData();
        others.months = new int[maxIndex - len];
        others.values = new double[maxIndex - len];
        // Each output has its own write cursor, which advances only when that array receives an
        // entry, so neither array has gaps.
        int onlyIndex = 0, othersIndex = 0;
        for (int i = 0; i < maxIndex; i++) {
            final JSONObject obj = datas.getJSONObject(i);
            final int status = obj.getInt("status");
            if (status == 4) {
                only.months[onlyIndex] = obj.getInt("month");
                only.values[onlyIndex++] = obj.getDouble("count");
            } else {
                others.months[othersIndex] = obj.getInt("month");
                others.values[othersIndex++] = obj.getDouble("count");
            }
        }
        result[0] = only;
        result[1] = others;
        return result;
    }

    /**
     * Reads "month" and "count" pairs into parallel arrays in input order, exactly as
     * parseMonthCounts does.
     */
    public static ChartData parseMonthCountsSecond(JSONArray datas)
            throws JSONException {
        final int maxIndex = datas.length();
        final ChartData result = new ChartData();
        result.months = new int[maxIndex];
        result.values = new double[maxIndex];
        for (int i = 0; i < maxIndex; i++) {
            final JSONObject obj = datas.getJSONObject(i);
            // 月份
            result.months[i] = obj.getInt("month");
            // 数量
            result.values[i] = obj.getDouble("count");
        }
        return result;
    }

    /**
     * A key set for parseMoneyByKeys, which reads indices 0 to 2 of whatever array it is given.
     */
    public static final String[] callMoneyKeys = new String[] { "call_totalMoney",
        "already_money", "call_money" };

    public static ChartData parseMonthCounts(JSONArray datas)
            throws JSONException {
        final int maxIndex = datas.length();
        final ChartData result = new ChartData();
        result.months = new int[maxIndex];
        result.values = new double[maxIndex];
        for (int i = 0; i < maxIndex; i++) {
            final JSONObject obj = datas.getJSONObject(i);
            // 月份
            result.months[i] = obj.getInt("month");
            // 数量
            result.values[i] = obj.getDouble("count");
        }
        return result;
    }

    public static final String[] setTotalMoneyKeys = new String[] { "set_totalMoney",
        "contract_totalMoney", "chance_totalMoney" };

    /**
     * Returns the three doubles named by keys 0 to 2, in key order. The array needs at least three
     * entries, extra entries are ignored, and every key must be present in the object. The
     * parameter shadows the static callMoneyKeys field, so either key set can be passed.
     */
    public static double[] parseMoneyByKeys(JSONObject cyclesByTypes, final String[] callMoneyKeys)
            throws JSONException {
        return new double[] { cyclesByTypes.getDouble(callMoneyKeys[0]),
            cyclesByTypes.getDouble(callMoneyKeys[1]), cyclesByTypes.getDouble(callMoneyKeys[2]) };
    }

    /**
     * Returns the largest number across all arrays, starting from 0. Empty or all-negative input
     * therefore yields 0, which ChartFactory treats as a signal to use its default y maximum.
     */
    public static double maxValue(List<double[]> datas) {
        double max = 0;
        for (double[] ds : datas) {
            for (double d : ds) {
                if (d > max)
                    max = d;
            }
        }
        return max;
    }

    /**
     * Weights indexed by a status or position from 0 to 3. maxWeightedValue and calcRate both
     * multiply by ratios[index].
     */
    public static final double[] ratios = new double[] { 0.1, 0.3, 0.5, 0.8 };

    /**
     * Returns the largest totalMoney × ratios[status] over all records. Null or empty input gives
     * 0, as does a list with no positive product. Example: 1000 at status 2 weighs 1000 × 0.5 =
     * 500. A status outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public static double maxWeightedValue(List<DayRecord> allDatas) {
        double max = 0.0;
        if (allDatas != null && !allDatas.isEmpty()) {
            for (DayRecord dr : allDatas) {
                final double money = dr.totalMoney;
                final double weight = ratios[dr.status];
                final double value = money * weight;
                if (max < value)
                    max = value;
            }
        }
        return max;
    }

    /**
     * Uses the mode of toPercentsBy selected by flag false.
     */
    public static float[] toPercents(double[] normalCycle) {
        return toPercentsBy(normalCycle, false);
    }

    // 把三项数值换算成百分比（各项之和为100），flag 选择换算方式
    public static float[] toPercentsBy(double[] normalCycle, boolean flag) {
        float[] percents = null;
        if (normalCycle != null && normalCycle.length == 3) {
            if (flag) {
                // When the second value is at least the first, one slot takes all 100. That slot
                // is 0 when both values are zero and slot 1 otherwise.
                if (normalCycle[1] >= normalCycle[0]) {
                    if (normalCycle[0] == 0 && normalCycle[1] == 0) {
                        percents = new float[] { 100, 0, 0 };
                    } else {
                        percents = new float[] { 0, 100, 0 };
                    }
                } else if (normalCycle[0] >= normalCycle[1] + normalCycle[2]) {
                    // Here the first value covers the other two, so it is treated as the whole.
                    // Slot 0 gets the uncovered remainder, slot 1 gets the second value's share,
                    // and slot 2 gets what is left. Example: {100, 30, 20} gives 50, 30, 20.
                    final float setDoneRatio = (float)
                        (((normalCycle[0] - normalCycle[1] - normalCycle[2]) / normalCycle[0]) * 100);
                    final float bizPersonDoneRatio = (float)
                        (normalCycle[1] / normalCycle[0] * 100);
                    // Computed by subtraction so that the three slots add up to 100 despite float
                    // rounding.
                    final float otherPersonDoneRatio = 100 - setDoneRatio - bizPersonDoneRatio;
                    percents = new float[] { setDoneRatio, bizPersonDoneRatio, otherPersonDoneRatio };
                } else {
                    // The second and third values together exceed the first, so slot 0 is 0 and
                    // slots 1 and 2 split 100 between them. Example: {100, 60, 60} gives 0, 50,
                    // 50.
                    final float bizPersonDoneRatio = (float)
                        (normalCycle[1] / (normalCycle[2] + normalCycle[1]) * 100);
                    final float otherPersonDoneRatio = 100 - bizPersonDoneRatio;
                    percents = new float[] { 0, bizPersonDoneRatio, otherPersonDoneRatio };
                }
            } else {
                // Without the flag, when the second value reaches the first, one slot takes 100.
                // It is slot 2 if the second value is zero and the third is larger, slot 0 if the
                // second value is zero and the third is not larger, and slot 1 otherwise.
                if (normalCycle[1] >= normalCycle[0]) {
                    if (normalCycle[2] > normalCycle[1]) {
                        if (normalCycle[1] == 0) {
                            percents = new float[] { 0, 0, 100 };
                        } else {
                            percents = new float[] { 0, 100, 0 };
                        }
                    } else if (normalCycle[1] == 0) {
                        percents = new float[] { 100, 0, 0 };
                    } else {
                        percents = new float[] { 0, 100, 0 };
                    }
                } else if (normalCycle[2] >= normalCycle[0]) {
                    // The third value is at least the first here and the second is below both.
                    // Slot 1 is therefore the second value as a percentage of the third, and slot
                    // 2 is the rest. Example: {50, 20, 80} gives 0, 25, 75.
                    final float bizPersonNormalCycle = (float)
                        (normalCycle[1] / normalCycle[2] * 100);
                    final float otherNormalCycle = 100 - bizPersonNormalCycle;
                    percents = new float[] { 0, bizPersonNormalCycle, otherNormalCycle };
                } else {
                    // The whole is the larger of the first value and the sum of the other two.
                    // Slot 0 is the part of the whole not covered by the second and third values,
                    // slot 1 is the second's share, and slot 2 is the remainder. Example: {100,
                    // 30, 40} gives 30, 30, 40.
                    final double total = Math.max(normalCycle[0], normalCycle[1] + normalCycle[2]);
                    final float otherNormalCycle = (float)
                        (((total - normalCycle[2] - normalCycle[1]) / total) * 100);
                    final float bizPersonNormalCycle = (float)
                        (normalCycle[1] / total * 100);
                    final float devNormalCycle = 100 - otherNormalCycle - bizPersonNormalCycle;
                    percents = new float[] { otherNormalCycle, bizPersonNormalCycle, devNormalCycle };
                }
            }
        } else {
            // Null input, or any length other than three, gives {100, 0, 0}.
            percents = new float[] { 100, 0, 0 };
        }
        return percents;
    }

    /**
     * Reads seven money doubles by fixed key in the order written; every key must be present.
     */
    public static double[] parseMoneyByType(JSONObject cyclesByTypes)
            throws JSONException {
        return new double[] {
            cyclesByTypes.getDouble("CBGT_money"), cyclesByTypes.getDouble("QRYX_money"),
            cyclesByTypes.getDouble("ZSBJ_money"), cyclesByTypes.getDouble("SWQT_money"),
            cyclesByTypes.getDouble("QYHZ_money"), cyclesByTypes.getDouble("YC_money"),
            cyclesByTypes.getDouble("MB_money") };
    }

    /**
     * Fills the three caller-allocated arrays at the same index from each user object. Each array
     * must be at least as long as users; otherwise ArrayIndexOutOfBoundsException is thrown after
     * the earlier slots have already been written.
     */
    public static void parseUsers(JSONArray users, String[] userNames, String[] userIds,
            String[] userStatuses) throws JSONException {
        final int maxIndex = users.length();
        for (int i = 0; i < maxIndex; i++) {
            final JSONObject obj = users.getJSONObject(i);
            userIds[i] = obj.getString("userId");
            userNames[i] = obj.getString("userName");
            userStatuses[i] = obj.getString("userType");
        }
    }

    /**
     * Fills keys and values in parallel. Both arrays must be at least as long as cycles.
     */
    public static void parseKeyValues(JSONArray cycles, int[] keys, String[] values)
            throws JSONException {
        final int maxIndex = cycles.length();
        for (int i = 0; i < maxIndex; i++) {
            final JSONObject obj = cycles.getJSONObject(i);
            keys[i] = obj.getInt("key");
            values[i] = obj.getString("value");
        }
    }

    /**
     * Creates one DayRecord per element in input order; fraction keeps its default of 0.
     */
    public static ArrayList<DayRecord> parseDayRecords(JSONArray datas)
            throws JSONException {
        final int maxIndex = datas.length();
        final ArrayList<DayRecord> allDatas = new ArrayList<DayRecord>();
        for (int i = 0; i < maxIndex; i++) {
            final JSONObject obj = datas.getJSONObject(i);
            final DayRecord dr = new DayRecord();
            dr.dayDate = obj.getString("dayDate");
            dr.status = obj.getInt("status");
            dr.totalMoney = obj.getDouble("totalMoney");
            allDatas.add(dr);
        }
        return allDatas;
    }

    /**
     * Shortens a name by a width count in which chars below 255 count 1 and all other chars count
     * 2. Null or empty input returns an empty string. A name of 8 or fewer bytes in the default
     * charset is returned unchanged. Otherwise chars are kept until the count reaches 8, and the
     * char that reaches it is kept too. Example: "abcdefghij" becomes "abcdefgh", and seven narrow
     * chars followed by a wide one keep all eight, which counts 9.
     */
    public static String truncateToWidth(String name) {
        if (TextUtils.isEmpty(name)) {
            name = "";
        } else if (name.getBytes().length > 8) {
            final char[] cs = name.toCharArray();
            final StringBuilder sb = new StringBuilder();
            int len = 0;
            for (char c : cs) {
                if (c >= 0 && c < 255) {
                    len += 1;
                } else {
                    len += 2;
                }
                if (len >= 8) {
                    sb.append(c);
                    break;
                }
                sb.append(c);
            }
            name = sb.toString();
        }
        return name;
    }

    /**
     * type selects the value read for each user: 0 reads "allMoney", 1 reads "getMoney", 2 reads
     * "num" as an int, and any other value reads "duration". Ids and names fill parallel arrays,
     * and months stays null.
     */
    public static ChartData parseUserStats(JSONArray datas, int type)
            throws JSONException {
        final int maxIndex = datas.length();
        final ChartData result = new ChartData();
        result.userIds = new String[maxIndex];
        result.values = new double[maxIndex];
        result.userNames = new String[maxIndex];
        for (int i = 0; i < maxIndex; i++) {
            final JSONObject obj = datas.getJSONObject(i);
            result.userIds[i] = obj.getString("userId");
            result.userNames[i] = obj.getString("userName");
            if (type == 0) {
                result.values[i] = obj.getDouble("allMoney");
            } else if (type == 1) {
                result.values[i] = obj.getDouble("getMoney");
            } else if (type == 2) {
                result.values[i] = obj.getInt("num");
            } else {
                result.values[i] = obj.getDouble("duration");
            }
        }
        return result;
    }

    /**
     * Returns 0 when sum is 0. Otherwise it returns 0.1 plus the value's share of sum, weighted by
     * ratios[ratioPosition] and scaled by 0.88. Example: value 50 of sum 100 at position 3 gives
     * 0.1 + 0.5 × 0.8 × 0.88 = 0.452.
     */
    public static double calcRate(final double sum, final double value,
            final int ratioPosition) {
        double position;
        if (sum == 0) {
            position = 0.0;
        } else {
            position = 0.1 + ((value / sum) * ratios[ratioPosition]) * 0.88;
        }
        return position;
    }

    /**
     * Builds two lines: a badge square in badgeColor followed by the name and value, then an
     * indented line holding the unit in valueColor. The int colors are placed into the font
     * attribute as decimal text. The strings go through Html.fromHtml, so any markup they contain
     * is interpreted.
     */
    public static SpannableStringBuilder buildLegendText(int badgeColor, int valueColor,
            String formatName, String formatValue, String formatUnit) {
        final SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(Html.fromHtml("<font color='" + badgeColor + "'>■</font> " + formatName
                + formatValue));
        text.append("\n    ");
        text.append(Html.fromHtml("<font color='" + valueColor + "'>" + formatUnit + "</font> "));
        return text;
    }

    /**
     * Resolves both color resource ids through Resources.getColor, then delegates to
     * buildLegendText.
     */
    public static SpannableStringBuilder buildLegendTextFromResources(Resources res,
            int badgeColorId, int valueColorId, String formatName, String formatValue,
            String formatUnit) {
        return buildLegendText(res.getColor(badgeColorId), res.getColor(valueColorId), formatName,
            formatValue, formatUnit);
    }
}
