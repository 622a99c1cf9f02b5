/*
 * Gives each thread its own SimpleDateFormat for date and time text in yyyy-MM-dd HH:mm:ss form.
 */
package com.garsalia.frame.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

final class DateTimeFormatHolder extends ThreadLocal<DateFormat> {
	
	@Override
	protected final DateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
}
