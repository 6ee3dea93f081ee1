// Stand-in for the B4A runtime's DateTime keyword (served by no registry): ticks are milliseconds
// since 1970 UTC; the date and time formats are process-wide SimpleDateFormat patterns.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DateTime {
	public static final long TicksPerMinute = 60 * 1000L;
	public static final long TicksPerHour = 60 * TicksPerMinute;
	public static final long TicksPerDay = 24 * TicksPerHour;
	private static String dateFormat = "MM/dd/yyyy";
	private static String timeFormat = "HH:mm:ss";

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static void setDateFormat(String pattern) {
		dateFormat = pattern;
	}

	public static void setTimeFormat(String pattern) {
		timeFormat = pattern;
	}

	public static String Date(long ticks) {
		return new SimpleDateFormat(dateFormat).format(ticks);
	}

	public static String Time(long ticks) {
		return new SimpleDateFormat(timeFormat).format(ticks);
	}

	/** Local midnight of the date; the whole text must match the format. */
	public static long DateParse(String date) throws ParseException {
		return parse(dateFormat, date);
	}

	/** Today's date at the given time. */
	public static long TimeParse(String time) throws ParseException {
		return parse(dateFormat + " " + timeFormat, Date(getNow()) + " " + time);
	}

	private static long parse(String pattern, String text) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		java.text.ParsePosition position = new java.text.ParsePosition(0);
		java.util.Date date = format.parse(text, position);
		if (date == null || position.getIndex() < text.length())
			throw new ParseException(text, position.getIndex());
		return date.getTime();
	}

	/** The default zone's offset from UTC now, in hours. */
	public static double getTimeZoneOffset() {
		return TimeZone.getDefault().getOffset(getNow()) / (double) TicksPerHour;
	}
}
