package com.garsalia.frame.common;

/**
 * 正则表达式
 */
final class RegexPatterns {
	/** 手机号码: 1开头的11位数字 */
	static final String PATTERN = "^1[3-9]\\d{9}$";
}
