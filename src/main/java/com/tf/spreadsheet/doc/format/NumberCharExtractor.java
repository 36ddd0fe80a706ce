/*
 * Each constructor turns the absolute value into a rounded BigDecimal and passes it to set, which
 * fills the three public digit fields; the formatters then rebuild the value from those fields
 * through abs(). The sign is kept apart in negative, and only getDouble puts it back.
 */
package com.tf.spreadsheet.doc.format;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * The decimal digits of a number for the number formats: m_digits holds the significant digits
 * of its absolute value (m_nDigits of them, trailing zeros dropped, none for 0) and m_decExponent
 * the count of digits before the decimal point, so that 123.45 gives "12345" and 3, and 0.05
 * gives "5" and -1. The value is first rounded: to a count of decimals (fixed formats), to a count
 * of significant digits (exponent formats), or to 15 significant digits as a spreadsheet keeps
 * them. A percent value is taken times 100.
 */
public class NumberCharExtractor {
	private static final int MAX_DIGITS = 15;

	/** The width of a number in the General format, in characters. */
	private static final int GENERAL_WIDTH = 11;

	public char[] m_digits;
	public int m_nDigits;
	public int m_decExponent;

	private final boolean negative;
	private final boolean percent;

	/** All significant digits (at most 15). */
	public NumberCharExtractor(double value, boolean percent) {
		// Percent values are scaled before rounding: 0.125 becomes 12.5, so m_digits is 125 and
		// m_decExponent 2.
		this.percent = percent;
		negative = value < 0;
		set(toDecimal(percent ? value * 100 : value).round(new MathContext(MAX_DIGITS, RoundingMode.HALF_UP)));
	}

	/** At most significantDigits significant digits. */
	public NumberCharExtractor(double value, int significantDigits) {
		// The requested count is held between 1 and 15: 123.456 with 4 gives 123.5 and digits
		// 1235.
		percent = false;
		negative = value < 0;
		set(toDecimal(value).round(new MathContext(Math.max(1, Math.min(significantDigits, MAX_DIGITS)),
			RoundingMode.HALF_UP)));
	}

	/** For an exponent format with frontCount integer and rearCount fraction places. */
	public NumberCharExtractor(double value, int frontCount, int rearCount) {
		// An exponent format keeps frontCount + rearCount significant digits: 12345 with 1 and 2
		// gives digits 123 and exponent 5.
		this(value, frontCount + rearCount);
	}

	/**
	 * For a fixed format with frontCount separators after its last digit, each of which divides the
	 * value by 1000, and rearCount fraction places.
	 */
	public NumberCharExtractor(double value, boolean percent, int frontCount, int rearCount) {
		this.percent = percent;
		negative = value < 0;
		// Scaling by thousands comes first, then 15-digit rounding, then rounding to the places:
		// 1234567 with one separator and two places is 1234.567, then 1234.57, so digits 123457
		// and exponent 4.
		BigDecimal d = toDecimal(percent ? value * 100 : value).movePointLeft(3 * frontCount)
			.round(new MathContext(MAX_DIGITS, RoundingMode.HALF_UP));
		set(d.setScale(rearCount, RoundingMode.HALF_UP));
	}

	private static BigDecimal toDecimal(double value) {
		// NaN and infinities become zero, which leaves no digits.
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return BigDecimal.ZERO;
		}
		// new BigDecimal(double) keeps the exact binary value, so 0.1 carries dozens of digits;
		// the rounding in every constructor brings it back to 1.
		return new BigDecimal(Math.abs(value));
	}

	private void set(BigDecimal d) {
		// Stripping first keeps m_digits free of trailing zeros: 1200 becomes unscaled 12 with
		// scale -2, so m_decExponent is 2 - (-2) = 4.
		d = d.stripTrailingZeros();
		if (d.signum() == 0) {
			m_digits = new char[0];
			m_nDigits = 0;
			m_decExponent = 0;
			return;
		}
		String unscaled = d.unscaledValue().toString();
		m_digits = unscaled.toCharArray();
		m_nDigits = m_digits.length;
		m_decExponent = m_nDigits - d.scale();
	}

	public double getDouble() {
		if (m_nDigits == 0) {
			return 0;
		}
		double d = new BigDecimal(new java.math.BigInteger(new String(m_digits)), m_nDigits - m_decExponent).doubleValue();
		return negative ? -d : d;
	}

	/** The value in plain digits (or with an exponent when it is very large or small), as typed. */
	public String toJavaFormatString() {
		// Plain digits are used for exponents from -8 to 15: 0.000000001 (exponent -8) stays
		// plain, while 0.0000000001 (exponent -9) is written 1E-10.
		String text = m_nDigits == 0 ? "0"
			: (m_decExponent > MAX_DIGITS || m_decExponent < -8) ? scientific(m_nDigits) : plain(m_nDigits - m_decExponent);
		return percent ? text + "%" : text;
	}

	/** The value in the General format: at most 11 characters, the sign not counted. */
	public char[] toExcelGeneralFormatChar() {
		if (m_nDigits == 0) {
			return new char[] { '0' };
		}
		String text;
		if (m_decExponent > GENERAL_WIDTH || m_decExponent < -8) {
			text = scientificFitting();
		} else {
			// One of the 11 characters goes to the decimal point and the rest to integer digits,
			// at least one: 0.05 gets 9 decimals, and 123.456789012 gets 7 and shows 123.456789.
			int decimals = GENERAL_WIDTH - 1 - Math.max(m_decExponent, 1);
			text = rounded(decimals);
			// Rounding can add a digit: 99999999999.6 has exponent 11, gets 0 decimals and rounds
			// to 100000000000, 12 characters, so it falls back to 1E+11.
			if (text.length() > GENERAL_WIDTH) {
				text = scientificFitting();
			}
		}
		return text.toCharArray();
	}

	/** Appends the General form of the value (without its sign) to the appender's text. */
	public void setExcelGeneralFormatChar(NumberAppender appender) {
		appender.getStringBuffer().append(toExcelGeneralFormatChar());
	}

	private BigDecimal abs() {
		return new BigDecimal(new java.math.BigInteger(new String(m_digits)), m_nDigits - m_decExponent);
	}

	private String rounded(int decimals) {
		BigDecimal d = abs().setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).stripTrailingZeros();
		return d.scale() <= 0 ? d.toBigInteger().toString() : d.toPlainString();
	}

	private String plain(int scale) {
		BigDecimal d = abs();
		return scale <= 0 ? d.toBigInteger().toString() : d.toPlainString();
	}

	private String scientificFitting() {
		// Tries 6 down to 2 significant digits and keeps the first text within 11 characters:
		// 1.23456789E-100 is 1.23457E-100 (12) at 6 and 1.2346E-100 (11) at 5; one digit is the
		// last resort whatever its length.
		for (int digits = 6; digits > 1; digits--) {
			String s = new NumberCharExtractor(abs().doubleValue(), digits).scientific(digits);
			if (s.length() <= GENERAL_WIDTH) {
				return s;
			}
		}
		return new NumberCharExtractor(abs().doubleValue(), 1).scientific(1);
	}

	/**
	 * Digits beyond maxDigits are cut rather than rounded, which is why scientificFitting first
	 * builds an extractor rounded to the same count; the exponent gets at least two digits, so
	 * digits 12345 with exponent 5 and maxDigits 3 give 1.23E+04.
	 */
	private String scientific(int maxDigits) {
		int n = Math.min(maxDigits, m_nDigits);
		StringBuilder sb = new StringBuilder();
		sb.append(m_digits[0]);
		if (n > 1) {
			sb.append('.').append(m_digits, 1, n - 1);
		}
		int exp = m_decExponent - 1;
		sb.append(exp < 0 ? "E-" : "E+");
		if (Math.abs(exp) < 10) {
			sb.append('0');
		}
		sb.append(Math.abs(exp));
		return sb.toString();
	}
}
