/*
 * Turns a document field's date picture into a SimpleDateFormat pattern and formats dates with it
 * in the locale chosen by the style. The picture is scanned once: letter runs become pattern
 * letters, and everything else is gathered as literal text and quoted when a letter or the end is
 * reached.
 */
package com.tf.common.util.format;

import java.util.Date;
import java.util.Locale;

/**
 * Formats a date with a date-time picture of a document field (e.g. "dddd, MMMM d, yyyy" or
 * "h:mm AM/PM"), in the locale of the given style: 0 western, 1 CJK, 2 complex script.
 * Text in single or double quotes is copied as it is.
 */
public class FieldDateFormat {

	private final TFSimpleDateFormat format;

	public FieldDateFormat(String pattern, Locale[] locales, int style) throws TFFormatException {
		// A style outside the array falls back to locale 0, so locales must hold at least one
		// entry.
		Locale locale = locales[style >= 0 && style < locales.length ? style : 0];
		format = new TFSimpleDateFormat(toSimpleDateFormatPattern(pattern), locale);
	}

	public String format(Date date) {
		return format.format(date);
	}

	/**
	 * Example: "dddd, MMMM d, yyyy" becomes EEEE', 'MMMM' 'd', 'yyyy.
	 */
	static String toSimpleDateFormatPattern(String picture) throws TFFormatException {
		StringBuilder sb = new StringBuilder();
		StringBuilder literal = new StringBuilder();
		int n = picture.length();
		for (int i = 0; i < n;) {
			char c = picture.charAt(i);
			if (c == '\'' || c == '"') {
				// A quote with no closing partner throws error type 2; quoted text joins any
				// literal text next to it.
				int end = picture.indexOf(c, i + 1);
				if (end < 0)
					throw new TFFormatException(2, TFFormatException.ES_ERROR_DATE_FORMAT);
				literal.append(picture, i + 1, end);
				i = end + 1;
			} else if (picture.regionMatches(true, i, "AM/PM", 0, 5)) {
				flushLiteral(sb, literal);
				sb.append('a');
				i += 5;
			} else if ("dMyhHms".indexOf(c) >= 0) {
				flushLiteral(sb, literal);
				int run = i;
				while (run < n && picture.charAt(run) == c)
					run++;
				int count = run - i;
				// Three d's give a short weekday and four or more a full one; y gives yy for 1 or
				// 2 and yyyy for more; M is capped at 4 and the other letters at 2, so "hhh" gives
				// "hh".
				if (c == 'd' && count >= 3)
					sb.append(count == 3 ? "EEE" : "EEEE");
				else if (c == 'y')
					sb.append(count <= 2 ? "yy" : "yyyy");
				else
					for (int k = 0; k < Math.min(count, c == 'M' ? 4 : 2); k++)
						sb.append(c);
				i = run;
			} else {
				literal.append(c);
				i++;
			}
		}
		flushLiteral(sb, literal);
		return sb.toString();
	}

	private static void flushLiteral(StringBuilder sb, StringBuilder literal) {
		if (literal.length() == 0)
			return;
		// Single quotes inside the literal are doubled, as SimpleDateFormat requires.
		sb.append('\'').append(literal.toString().replace("'", "''")).append('\'');
		literal.setLength(0);
	}
}
