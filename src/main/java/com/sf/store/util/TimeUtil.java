/*
 * Builds and compares "HH:mm" clock strings.
 */
package com.sf.store.util;

public class TimeUtil {
	public static String get24HoursTime(int hourOfDay, int minute) {
		String strHourOfDay = null;
		String strMinute = null;
		// Single digits are zero-padded, so (9, 5) gives "09:05".
		if (hourOfDay < 10) {
			strHourOfDay = "0" + hourOfDay;
		} else {
			strHourOfDay = Integer.toString(hourOfDay);
		}
		if (minute < 10) {
			strMinute = "0" + minute;
		} else {
			strMinute = Integer.toString(minute);
		}
		return strHourOfDay + ":" + strMinute;
	}
	
	/**判断时间点前后*/
	public static boolean isTimeFromSmallTimeTo(String timeFrom, String timeTo) {
		String[] froms = timeFrom.split(":");
		String[] tos = timeTo.split(":");
		// Each time becomes minutes since midnight, so "08:30" is 510. The test is strictly less
		// than, so equal times return false; input without ":" or with non-numeric parts throws.
		int fromMinute = Integer.parseInt(froms[0]) * 60 + Integer.parseInt(froms[1]);
		int toMinute = Integer.parseInt(tos[0]) * 60 + Integer.parseInt(tos[1]);
		if (fromMinute < toMinute) {
			return true;
		} else {
			return false;
		}
	}
}
