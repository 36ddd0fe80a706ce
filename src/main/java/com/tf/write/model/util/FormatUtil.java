package com.tf.write.model.util;

/**
 * Formats list and field numbers in the number format (nfc) that a list level names.
 */
public class FormatUtil {

	/** A number that the format cannot write. */
	public static class FieldException extends Exception {
		public FieldException(String message) {
			super(message);
		}
	}

	public interface NumberFormatter {
		String format(int number) throws FieldException;
	}

	/**
	 * @param nfc 0 decimal, 1 upper roman, 2 lower roman, 3 upper letter, 4 lower letter,
	 *            22 decimal with a leading zero, 255 none; other formats are written as decimal
	 */
	public static NumberFormatter getNumberFormatter(final int nfc) {
		return new NumberFormatter() {
			public String format(int number) throws FieldException {
				switch (nfc) {
				case 1:
					return roman(number);
				case 2:
					return roman(number).toLowerCase();
				case 3:
					return letter(number, 'A');
				case 4:
					return letter(number, 'a');
				case 22:
					return number < 10 ? "0" + number : String.valueOf(number);
				case 255:
					return "";
				default:
					return String.valueOf(number);
				}
			}
		};
	}

	private static final int[] ROMAN_VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
	private static final String[] ROMAN_DIGITS = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };

	private static String roman(int number) throws FieldException {
		if (number <= 0) {
			throw new FieldException("no roman numeral for " + number);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ROMAN_VALUES.length; i++) {
			for (; number >= ROMAN_VALUES[i]; number -= ROMAN_VALUES[i]) {
				sb.append(ROMAN_DIGITS[i]);
			}
		}
		return sb.toString();
	}

	/** 1 is A, 26 is Z, 27 is AA, 28 BB: the letter repeats once per round. */
	private static String letter(int number, char a) throws FieldException {
		if (number <= 0) {
			throw new FieldException("no letter for " + number);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = (number - 1) / 26; i >= 0; i--) {
			sb.append((char) (a + (number - 1) % 26));
		}
		return sb.toString();
	}
}
