/*
 * Holds a calendar date as public int fields, filled either from the current date through util or
 * from given values. Month overflow and underflow wrap by exactly one step. The date can be
 * rendered as a string labelled with Chinese year, month and day characters, or as a
 * dash-separated string. Neither constructor sets extra, so it stays 0.
 */
package com.garsalia.ytx.view;

import java.io.Serializable;

import com.garsalia.ytx.prefs.util;

/**
 * 时间结构体
 */
public final class CalendarDate
	implements Serializable
{
    /*************************************** 成员变量 ***************************************/
    /**
     * 时间
     */
    public int year, month, day, extra;
    
    /*************************************************************************************/
    /**
     * 构造函数(初始化为当前日期)
     */
    public CalendarDate()
    {
        
    	// Each part comes from a separate util call. extra keeps its default of 0.
    	year = util.currentYear();
        month = util.currentMonth();
        day = util.currentDay();
    }
    
    /**
     * 构造函数<br><br>
     *
     * 月份大于12时进到下一年的第一个月<br>
     * 月份小于等于0时退到上一年的最后一个月<br>
     */
    public CalendarDate(
    		int year, int month, final int day)
    {
        // The wrap is a single step. For example, (2020, 13, 5) becomes 2021-1-5 and (2020, 0, 5)
        // becomes 2019-12-5. A month of 14 still becomes 1, and -3 still becomes 12. The day is
        // stored unchecked.
        if (month > 12)
        {
            month = 1;
            year++;
        }
        else if (month <= 0)
        {
            month = 12;
            year--;
        }
        
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /***************************************************************************************/
    /**
     * 复制一份指定时间结构体的拷贝（修改天）
     *
     * @param src 原时间结构体
     * @param day 天
     *
     * @return 新的时间结构体
     */
    public static CalendarDate withDay(
    		final CalendarDate src, final int day)
    {

        // The new date goes through the wrapping constructor, so a month already in 1..12 is kept
        // as is. extra is not carried over.
        return new CalendarDate(src.year, src.month, day);
    }

    /**
     * 返回时间结构体的格式化字符串
     *
     * @return 格式化字符串
     */
    public final String format()
    { return new StringBuilder(String.valueOf(year)).append("年").
    		append(month).append("月").append(day).append("日").toString(); }
    
    public final int getMonth(){
    	
    	return month;
    }
    
    public final int getDay(){
    	
    	return day;
    }
    
    /**
     * 转换成字符串(年-月-日)
     *
     */
    @Override
    public final String toString(){
    	// Parts are not zero-padded, so year 2021, month 3, day 7 gives "2021-3-7".
    	return new StringBuilder(String.valueOf(year)).append("-")
    			.append(month).append("-")
    			.append(day).toString();
    }
}
