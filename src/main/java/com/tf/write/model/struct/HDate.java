/*
 * Wraps a GregorianCalendar set from date and time parts and formats it with SimpleDateFormat
 * patterns.
 */
package com.tf.write.model.struct;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * Date structure
 */

public class HDate {

	private GregorianCalendar calendar;

	public HDate(int y, int m, int d, int h, int min, int sec) {
		// Calendar.set takes a zero-based month, so m is 0 for January; the milliseconds, which
		// set does not take, keep the value from the current time.
		calendar = new GregorianCalendar();
		calendar.set(y, m, d, h, min, sec);
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (this.getClass() == other.getClass()) {
			HDate that = (HDate) other;
			return this.calendar.equals(that.calendar);
		}
		return false;
	}

	public String format(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(calendar.getTime());
	}

	@Override
	public String toString() {
		return format("yyyy-MM-dd'T'HH:mm:ss'Z'");
	}
}
