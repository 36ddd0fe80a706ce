/*
 * Every getter goes through split, which rounds the serial to the requested millisecond step
 * before cutting it into day and millisecond, so a time that rounds up moves into the next day;
 * toDate then turns the whole day into calendar fields. The conversions run on UTC
 * GregorianCalendars, apart from the Calendar that getCalendarFromSerialNum returns.
 */
package com.tf.spreadsheet.doc.format;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Converts between date serial numbers and calendar fields. In the 1900 system serial 1 is
 * 1900-01-01 and serial 60 the 29th of February 1900 that spreadsheets count; in the 1904 system
 * serial 0 is 1904-01-01. The fraction is the time of day; the time fields are rounded to the
 * given number of millisecond digits (0 rounds to whole seconds).
 */
public final class SerialNumberConverter {
	private static final long MS_PER_DAY = 86400000L;

	/** Days from 1899-12-31 to 1904-01-01. */
	private static final int OFFSET_1904 = 1462;

	/** The last valid serial (9999-12-31) in the 1900 system. */
	private static final double MAX_SERIAL = 2958465.99999999;

	private SerialNumberConverter() {
	}

	public static boolean isValidNumber(boolean is1904, double number) {
		// Negative serials are invalid; the 1904 limit is lower by the offset, so both systems end
		// on the same day.
		return number >= 0 && number <= (is1904 ? MAX_SERIAL - OFFSET_1904 : MAX_SERIAL);
	}

	/** Day and millisecond of day of a serial, rounded to nMSecCount millisecond digits. */
	private static long[] split(int nMSecCount, double number) {
		// nMSecCount 3 or more keeps milliseconds, 2 and 1 round to 10 and 100 ms, and anything
		// else rounds to whole seconds.
		long unit = nMSecCount >= 3 ? 1 : nMSecCount == 2 ? 10 : nMSecCount == 1 ? 100 : 1000;
		// For example 0.99999999 at whole seconds is 86399999.1 ms, which rounds to 86400000 and
		// so gives day 1 and millisecond 0.
		long ms = Math.round(number * MS_PER_DAY / unit) * unit;
		return new long[] { Math.floorDiv(ms, MS_PER_DAY), Math.floorMod(ms, MS_PER_DAY) };
	}

	public static int getHour(int nMSecCount, double number) {
		return (int) (split(nMSecCount, number)[1] / 3600000L);
	}

	public static int getMinute(int nMSecCount, double number) {
		return (int) (split(nMSecCount, number)[1] / 60000L % 60);
	}

	public static int getSecond(int nMSecCount, double number) {
		return (int) (split(nMSecCount, number)[1] / 1000L % 60);
	}

	public static int getMillisecond(int nMSecCount, double number) {
		return (int) (split(nMSecCount, number)[1] % 1000L);
	}

	/** The time of day as a fraction of a day. */
	public static double encodeTime(int hour, int minute, int second, int millisecond) {
		// Long arithmetic before the division; 12:00:00.000 gives 43200000 / 86400000 = 0.5.
		return (((hour * 60L + minute) * 60L + second) * 1000L + millisecond) / (double) MS_PER_DAY;
	}

	/** Year, month (1-12) and day of the whole days of a serial. */
	private static int[] toDate(boolean is1904, double number) {
		long day = split(0, number)[0];
		if (is1904) {
			// 1904 serial 0 becomes day 1462, which counts from 1899-12-30 to 1904-01-01.
			day += OFFSET_1904;
		} else if (day == 60) {
			// Serial 60 is the 29th of February 1900 that the Gregorian calendar does not have, so
			// it is returned as is.
			return new int[] { 1900, 2, 29 };
		} else if (day < 60) {
			// Below 60 the serial is one short of the real day count: serial 1 becomes day 2,
			// 1900-01-01, while serial 61 is already day 61, 1900-03-01.
			day++;
		}
		// day counts from 1899-12-30 = 0 from here on
		GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(1899, Calendar.DECEMBER, 30);
		c.add(Calendar.DATE, (int) day);
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE) };
	}

	public static int getYear(boolean is1904, double number) {
		return toDate(is1904, number)[0];
	}

	public static int getMonth(boolean is1904, double number) {
		return toDate(is1904, number)[1];
	}

	public static int getDay(boolean is1904, double number) {
		return toDate(is1904, number)[2];
	}

	/** 0 for Sunday to 6 for Saturday. */
	public static int getDayOfWeeks(boolean is1904, double number) {
		// Serial 1 gives 0, Sunday; in the 1904 system serial 0 is day 1462, and 1461 mod 7 = 5
		// gives Friday.
		long day = split(0, number)[0] + (is1904 ? OFFSET_1904 : 0);
		// serial 1 (1900-01-01) is counted as a Sunday, as spreadsheets do
		return (int) Math.floorMod(day - 1, 7L);
	}

	public static double getSerialNumFromNumbers(boolean is1904, int year, int month, int day, int hour,
			int minute, int second, int millisecond) {
		// Day is only checked against 1 here; a day past the month's end is left to the
		// non-lenient calendar, whose getTimeInMillis throws IllegalArgumentException.
		if (month < 1 || month > 12 || day < 1) {
			throw new IllegalArgumentException();
		}
		double serial;
		if (!is1904 && year == 1900 && month == 2 && day == 29) {
			serial = 60;
		} else {
			GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			c.setLenient(false);
			c.clear();
			c.set(year, month - 1, day);
			// Whole days since 1899-12-30, the same base toDate counts from; floorDiv keeps
			// earlier dates on the right day.
			long days = Math.floorDiv(c.getTimeInMillis() - base1899(), MS_PER_DAY);
			if (is1904) {
				serial = days - OFFSET_1904;
			} else {
				// Undoes toDate's shift: 1900-01-01 is day 2 and serial 1, and 1900-03-01 is day
				// 61 and serial 61.
				serial = days < 61 ? days - 1 : days;
			}
		}
		return serial + encodeTime(hour, minute, second, millisecond);
	}

	private static long base1899() {
		GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(1899, Calendar.DECEMBER, 30);
		return c.getTimeInMillis();
	}

	public static double getSerialNumFromCalendar(boolean is1904, Calendar calendar) {
		// The fields are read in the calendar's own time zone, and MONTH is 0-based, hence the +1.
		return getSerialNumFromNumbers(is1904, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
			calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
			calendar.get(Calendar.SECOND), calendar.get(Calendar.MILLISECOND));
	}

	/** In the 1900 system. */
	public static double getSerialNumFromCalendar(Calendar calendar) {
		return getSerialNumFromCalendar(false, calendar);
	}

	/** Throws for a number that is no date of the date system. */
	public static Calendar getCalendarFromSerialNum(boolean is1904, double number)
			throws SerialNumberConversionException {
		if (!isValidNumber(is1904, number)) {
			throw new SerialNumberConversionException();
		}
		long[] dayAndMs = split(3, number);
		// Passing the whole day means toDate's own split does not round the time again at whole
		// seconds, so date and time come from the same rounding.
		int[] date = toDate(is1904, dayAndMs[0]);
		long ms = dayAndMs[1];
		// Unlike the UTC calendars above, this one uses the default time zone, and the fields are
		// set directly so they show the serial's wall-clock time.
		Calendar c = new GregorianCalendar();
		c.clear();
		c.set(date[0], date[1] - 1, date[2], (int) (ms / 3600000L), (int) (ms / 60000L % 60),
			(int) (ms / 1000L % 60));
		c.set(Calendar.MILLISECOND, (int) (ms % 1000L));
		return c;
	}
}
