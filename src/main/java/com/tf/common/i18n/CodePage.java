/*
 * Maps code page numbers to charset names with one switch, building a "windows-" name for every
 * number it does not list.
 */
package com.tf.common.i18n;

/**
 * Windows code page numbers (as BIFF's CODEPAGE record gives them) to Java charset names.
 */
public class CodePage {

	private CodePage() {
	}

	/**
	 * The number is read as unsigned 16 bits, so -32768 is 32768 (Mac Roman). A code page
	 * without a name of its own is given as "windows-" plus its number.
	 */
	public static String toJavaCharsetName(int codePage) {
		// The mask makes -535 and 65001 the same code page, both giving "UTF-8"; 367 and 20127
		// share a name, as do 10000 and 32768.
		switch (codePage & 0xffff) {
		case 367:
		case 20127:
			return "US-ASCII";
		case 437:
			return "IBM437";
		case 850:
			return "IBM850";
		case 874:
			return "x-windows-874";
		case 932:
			return "Shift_JIS";
		case 936:
			return "GBK";
		case 949:
			return "EUC-KR";
		case 950:
			return "Big5";
		case 1200:
			return "UTF-16LE";
		case 1201:
			return "UTF-16BE";
		case 10000:
		case 32768:
			return "x-MacRoman";
		case 28591:
			return "ISO-8859-1";
		case 32769:
			return "windows-1252";
		case 65001:
			return "UTF-8";
		default:
			// For example, 1251 gives "windows-1251"; the name is not checked against what the JVM
			// supports.
			return "windows-" + (codePage & 0xffff);
		}
	}
}
