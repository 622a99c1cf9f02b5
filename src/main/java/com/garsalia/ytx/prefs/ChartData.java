/*
 * Holds parallel chart arrays: user ids, names, months and values.
 */
package com.garsalia.ytx.prefs;

public final class ChartData {
    public String[] userIds;
    public String[] userNames;
    public int[] months;
    public double[] values;
}
