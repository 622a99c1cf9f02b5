package com.gardanex.utils;

import java.util.UUID;

/**
 * 字符串操作类
 */
public class StringUtil {

	/**
	 * 产生随机UUID
	 * @return 返回UUID
	 */
	public static String generateUUID() {
		UUID uuid =  UUID.randomUUID();
		return uuid.toString();
	}

	/**
	 * 字符串首字母大写
	 * @param str  需要转换的字符串
	 * @return 转换后的字符串
	 */
	public static String firstLetterToUpper(String str){
		// An empty string throws StringIndexOutOfBoundsException, and null throws
		// NullPointerException.
		String first= str.substring(0,1);
		String end = str.substring(1);
		first = first.toUpperCase();
		return first+end;
	}

	/**
	 * 判断字符是否为空
	 * @param values 不定参数
	 * @return 都是null或空字符串返回true，否则返回false
	 */
	public static boolean isEmpty(Object... values){
		if (values == null)return true;
		for (Object obj : values){
			// Only a non-null value not equal to "" counts as non-empty. Whitespace strings and
			// non-String objects count as non-empty. A call with no arguments returns true.
			if (null != obj && ((null == obj) || !("".equals(obj)))){
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断字符是否不为空
	 * @param values 不定参数
	 * @return 都不是null或空字符串返回true，否则返回false
	 */
	public static boolean isNotEmpty(Object... values){
		if (values == null)	return false;
		for (Object obj : values){
			// Any null or "" makes the result false. A call with no arguments returns true.
			if ((null == obj) || ((obj != null) && ("".equals(obj)))){
				return false;
			}
		}
		return true;
	}

	/**
	 * 字符串反向输出
	 * @param s 需要转换的字符串
	 * @return 转换后的字符串
	 */
	public static String reverse(String s){
		// Reversal works on UTF-16 code units, but StringBuffer keeps surrogate pairs in order.
		return new StringBuffer(s).reverse().toString(); 
	}

}
