/*
 * Static helpers that turn a yyyy-MM-dd HH:mm:ss string into a short relative label, plus small
 * string checks. formatRelativeTime parses the input and compares its calendar day with today's
 * through daysBetween. It then picks a minutes-ago, period-of-day, yesterday, day-before, days-ago
 * or plain-date form, using getDayPeriod and extractTime for the time parts.
 */
package com.garsalia.frame.common;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public final class DateUtils {
	public DateUtils() {
		super();
	}
	
	/**
	 * Returns the index just past the first occurrence of phrase; for "ab cd" and " " that is 3,
	 * and when phrase is absent it is phrase.length() - 1.
	 */
	public static int indexAfter(String str, String phrase) {
		return str.indexOf(phrase) + phrase.length();
	}	
	
	private static String getDayPeriod(Date sourceDate) {
		String str = "";
		
		try {
			Calendar ca = Calendar.getInstance();
			ca.setTime(sourceDate);
			int hour = ca.get(Calendar.HOUR_OF_DAY);
			if (hour >= 0 && hour < 6) {
				str="凌晨";
			} else if (hour >= 6 && hour < 12) {
				str ="上午";
			} else if (hour >= 12 && hour < 18) {
				str ="下午";
			} else if ((hour >= 18 && hour < 24)){
				str ="晚上";
			}				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return str;
	}	
	
	public static boolean isChinese(String str){   
	     String regEx = "[\u0391-\uFFE5]+$";
	     return Pattern.compile(regEx).matcher(str).matches(); 
	}
	
	private static int daysBetween(String now, String end) {
		int days = -1;
		
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date d1 = dateFormat.parse(now);
			Date d2 = dateFormat.parse(end);
			// Whole days from end to now, truncated toward zero; the starting -1 is kept when
			// either string fails to parse.
			days = (int) ((d1.getTime() - d2.getTime()) / (24 * 60 * 60 * 1000));			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return days;
	}	
	
	public static boolean matchesPattern(String target) {
		return TextUtils.isEmpty(target) ? false : target.matches(RegexPatterns.PATTERN);
	}
	
	public static String formatRelativeTime(String dateStr) {
		DateFormatHolder df = new DateFormatHolder();
		Date date;
		Calendar cal;
		String str;
		int days;
		
		if (TextUtils.isEmpty(dateStr)) {
			return "Unknown";
		}
		
		date = parseDateTime(dateStr);	
		if (date == null) {
			return "Unknown";
		}		
			
		cal = Calendar.getInstance();
		str = df.get().format(cal.getTime());

		// Both sides are cut to yyyy-MM-dd first, so days counts calendar days: 23:59 last night
		// against 00:01 now gives 1.
		days = daysBetween(str, df.get().format(date));
		// 其他情况（如未来日期）返回原字符串
		str = dateStr;
		if (days == 0) { // 今天	
			int hours = (int) ((cal.getTimeInMillis() - date.getTime()) / (3600 * 1000));
			if (hours == 0) { // 1小时内
				int min = (int) ((cal.getTimeInMillis() - date.getTime()) / (60 * 1000));
				// Truncated minutes are raised to at least 1, so a time 20 seconds ago reads as 1
				// minute.
				str = String.valueOf((min > 1 ? min : 1)) + "分钟前";
			} else { // 今天   				
				str = getDayPeriod(date) + extractTime(dateStr);
			}  			
		} else if (days == 1) { // 昨天
			str = "昨天" + extractTime(dateStr);
		} else if (days == 2) { // 前天
			str = "前天" + extractTime(dateStr);
		} else if (days > 2 && days <= 10) { // 10天内，用“几天前”显示
			str = String.valueOf(days) + "天前";
		} else if (days > 10) {
			str =  df.get().format(date); // 用日期显示
		}		
		
		return str;
	}
	
	private static Date parseDateTime(String dateStr) {
		DateTimeFormatHolder df = new DateTimeFormatHolder();
		Date date = null;
		
		try {			
			date = df.get().parse(dateStr);
		} catch (ParseException e) {
		
		}
		
		return date;
	}
	
	private static String extractTime(String day) {
		String time = "";
		
		try {
			if (!TextUtils.isEmpty(day)) {					
				int left = indexAfter(day, " ");
				int right = day.lastIndexOf(":");
				
				if (left != -1) {
					// Keeps the text between the first space and the last colon, so "x 10:30:15"
					// gives "10:30"; an out-of-range index is caught and leaves "".
					time = day.substring(left, right);
				}					 
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return time;
	}
}
