/*
 * Turns a past date into a short English phrase, counted in whole elapsed minutes and rounded down
 * to hours or days.
 */
package in.rendatro.new_delhi.utils;

import java.util.Date;

public class DateUtils {

	/**
	 * Tells how long ago the date was: "just now" under a minute, then whole minutes, hours or
	 * days, e.g. "5 minutes ago" or "1 day ago".
	 */
	public static String dateDiff(Date date) {
		// Integer division truncates, so 119 seconds is 1 minute and 3000 minutes becomes 2 days;
		// a future date gives zero or a negative count and so "just now".
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "just now";
		} else if (minutes < 60) {
			return ago(minutes, "minute");
		} else if (minutes < 24 * 60) {
			return ago(minutes / 60, "hour");
		}
		return ago(minutes / (24 * 60), "day");
	}

	private static String ago(long count, String unit) {
		return count + " " + unit + (count == 1 ? "" : "s") + " ago";
	}
}
