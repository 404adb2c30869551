/*
 * Formats a message time relative to now. A different week-of-year or year gives "yyyy-MM-dd", the
 * same week but another day gives weekday plus "HH:mm", and the same day gives only "HH:mm". All
 * three formatters are shared statics using the Chinese locale.
 */
package com.eldanex.commerce.sdk.room.im;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class IMUtils {
	static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm",
			Locale.CHINA);
	static SimpleDateFormat weekTimeFormat = new SimpleDateFormat("E HH:mm",
			Locale.CHINA);
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);
	/**
	 * Milliseconds in a day: 24×60×60×1000 = 86,400,000.
	 */
	static long hour_24 = 24 * 60 * 60 * 1000;

	public static String getFormatTime(Date date) {
		String result = "";
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int cw = c.get(Calendar.WEEK_OF_YEAR);
		Calendar c2 = Calendar.getInstance();
		int nw = c2.get(Calendar.WEEK_OF_YEAR);
		if (cw != nw || c.get(Calendar.YEAR) != c2.get(Calendar.YEAR)) {// 不是同一周
			result = dateFormat.format(date);
		} else {
			int cd = c.get(Calendar.DAY_OF_WEEK);
			int nd = c2.get(Calendar.DAY_OF_WEEK);
			// Example: a date from Tuesday of this week, viewed on Thursday, differs in
			// DAY_OF_WEEK and gets the weekday name with the time.
			if (cd != nd) {
				result = weekTimeFormat.format(date);
			} else {
				result = timeFormat.format(date);
			}
		}
		return result;
	}
}
