/*
 * Holds a named date custom property of type "dateTime.tz", built from a Date or from a
 * "year-month-day..." string, and renders it through the shared format method.
 */
package com.tf.write.filter.xmlmodel.dt;

import com.tf.write.filter.xmlmodel.o.CustomProperty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class DT_date extends CustomProperty {

	private Date _value;
	private String _name;

	public DT_date(String name, Date value) {

		setName(name);
		setValue(value);
	}

	/**
	 * The Date starts as the current time, so only year, month and day are replaced and the time
	 * of day stays as it was; if tokens are missing or not numeric, the trace is printed and the
	 * value stays unset.
	 */
	public DT_date(String name, String dateString) {

		StringTokenizer token = new StringTokenizer(dateString, "-");
		Date date = new Date();

		try {
			setName(name);
			// Setting day 1 first keeps setMonth from rolling over, e.g. on the 31st a switch to
			// February would otherwise land in March.
			date.setDate(1);
			date.setYear(Integer.parseInt(token.nextToken()) - 1900);
			date.setMonth(Integer.parseInt(token.nextToken()) - 1);
			// Only the first two characters of the third token are read, so "2004-05-17T10:00:00Z"
			// yields day 17.
			date.setDate(Integer.parseInt(token.nextToken().substring(0, 2)));

			setValue(date);
		} catch (NoSuchElementException nse) {
			nse.printStackTrace();
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
	}

	public void setValue(Date value) {
		_value = value;
	}

	public void setName(String name) {
		_name = name;
	}

	@Override
	public String getValue() {
		return format(_value);
	}

	@Override
	public String getType() {
		return "dateTime.tz";
	}

	@Override
	public String getName() {
		return _name;
	}

	public static String format(Date date) {

		// 'Z' is a quoted literal, so the local time is written with a trailing Z and no offset
		// conversion.
		final SimpleDateFormat formatter =  new SimpleDateFormat("yyyy-MM-dd'T'HH':'mm':'ss'Z'");

		return formatter.format(date);
	}
}
