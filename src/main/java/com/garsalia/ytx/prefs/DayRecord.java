/*
 * One day's record: a date string, a status, a money total and a display fraction. Records order
 * lexicographically by date string, and a record with a blank date sorts first.
 */
package com.garsalia.ytx.prefs;

import android.text.TextUtils;

public final class DayRecord implements Comparable {
    /**
     * 当前是哪一天
     */
    public String dayDate;
    public int status;
    public double totalMoney;
    /**
     * 该天所占的百分比
     */
    public float fraction;

    @Override
    public final int compareTo(Object another) {
        final DayRecord other = (DayRecord) another;
        if (TextUtils.isEmpty(dayDate)) {
            return -1;
        }
        if (TextUtils.isEmpty(other.dayDate)) {
            return 1;
        }
        return dayDate.compareTo(other.dayDate);
    }
}
