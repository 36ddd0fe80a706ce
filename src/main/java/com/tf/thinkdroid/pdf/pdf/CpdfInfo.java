/*
 * Reads the document information dictionary of the loaded document, held in the inherited doc
 * field, and returns its text entries as Unicode strings and its two dates as calendars. Every
 * getter goes through getInfoString. A missing document, an info object that is not a dictionary,
 * or a value that is not a string gives null. The date getters pass that string to parseDate,
 * which also gives null for text it cannot read.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.RgxFontDict;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Adds the document information dictionary (title, author, subject, keywords, dates) to
 * CpdfCommon.
 */
public class CpdfInfo extends CpdfCommon {

	public CpdfInfo(String workDir, RgxFontDict rgxFontDict) {
		super(workDir, rgxFontDict);
	}

	/**
	 * Each of the three checks ends with null instead of an exception, so callers only ever test
	 * the result for null.
	 */
	private String getInfoString(String key) {
		if (doc == null)
			return null;
		Object info = doc.getDocInfo();
		if (!(info instanceof PDFDict))
			return null;
		Object o = ((PDFDict) info).lookup(key);
		return o instanceof PDFString ? ((PDFString) o).getUnicodeString() : null;
	}

	public String getTitle() {
		return getInfoString("/Title");
	}

	public String getAuthor() {
		return getInfoString("/Author");
	}

	public String getSubject() {
		return getInfoString("/Subject");
	}

	public String getKeywords() {
		return getInfoString("/Keywords");
	}

	public GregorianCalendar getCreationDate() {
		return parseDate(getInfoString("/CreationDate"));
	}

	public GregorianCalendar getModDate() {
		return parseDate(getInfoString("/ModDate"));
	}

	/**
	 * A PDF date "D:YYYYMMDDHHmmSSOHH'mm'" (all after the year optional), or null.
	 */
	static GregorianCalendar parseDate(String s) {
		if (s == null)
			return null;
		// The "D:" prefix is optional, so a bare digit string is read the same way.
		if (s.startsWith("D:"))
			s = s.substring(2);
		if (s.length() < 4)
			return null;
		try {
			// v holds year, month, day, hour, minute and second, with month and day defaulting to
			// 1. w is the width in characters of each field.
			int[] v = { 0, 1, 1, 0, 0, 0 };
			int[] w = { 4, 2, 2, 2, 2, 2 };
			int p = 0;
			// Stops at the first field that is not fully present or does not start with a digit.
			// For "D:YYYYMMDD" three fields are read, p ends at 8, and the time stays 00:00:00.
			for (int i = 0; i < 6 && p + w[i] <= s.length() && Character.isDigit(s.charAt(p)); i++) {
				v[i] = Integer.parseInt(s.substring(p, p + w[i]));
				p += w[i];
			}
			TimeZone tz = TimeZone.getTimeZone("UTC");
			// An offset needs a sign and two hour digits. Minutes start at p + 4, skipping the
			// separator after the hours, and become "00" when they are missing. The result is an
			// ID such as "GMT+HH:mm". Anything else, such as 'Z' or no suffix, keeps UTC.
			if (p < s.length() && (s.charAt(p) == '+' || s.charAt(p) == '-') && p + 3 <= s.length()) {
				String h = s.substring(p + 1, p + 3);
				String m = p + 6 <= s.length() ? s.substring(p + 4, p + 6) : "00";
				tz = TimeZone.getTimeZone("GMT" + s.charAt(p) + h + ":" + m);
			}
			GregorianCalendar cal = new GregorianCalendar(tz);
			// clear() zeroes every field first, including milliseconds, so the result does not
			// carry the current time.
			cal.clear();
			// Calendar months are zero-based, hence v[1] - 1.
			cal.set(v[0], v[1] - 1, v[2], v[3], v[4], v[5]);
			return cal;
		} catch (NumberFormatException e) {
			// Reached when a field starts with a digit but holds other characters; only the first
			// character of each field is checked.
			return null;
		}
	}
}
