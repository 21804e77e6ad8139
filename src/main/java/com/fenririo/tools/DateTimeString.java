/*
 * Formats the current local time as year-month-day hours:minutes:seconds, 24-hour clock.
 */
package com.fenririo.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeString {

	public static String getDateTime()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
