/*
 * Classifies a single char in two ways: getType picks a font category from fixed ranges and
 * Unicode blocks, and getLocaleType picks a script locale. Both test the U+F000-U+F0FF range first
 * and share isCJK and isComplex, but they return different numbering sets.
 */
package com.tf.common.i18n;

/**
 * Sorts characters by the kind of font they are set in.
 */
public class CharacterType {

	/** Latin and all other scripts not named below */
	public static final int WESTERN = 0;
	/** Han ideographs, kana and hangul */
	public static final int CJK = 1;
	/** right-to-left and complex scripts (Hebrew, Arabic, Thai...) */
	public static final int COMPLEX = 2;
	/** digits */
	public static final int DIGIT = 3;
	/** spaces */
	public static final int SPACE = 4;
	/** CJK punctuation and full-width forms */
	public static final int CJK_SYMBOL = 5;
	/** symbol font characters (U+F000-U+F0FF) */
	public static final int SYMBOL = 6;

	/** locale types of {@link #getLocaleType(char)} */
	public static final byte LOCALE_WESTERN = 0;
	public static final byte LOCALE_KOREAN = 1;
	public static final byte LOCALE_COMPLEX = 2;
	public static final byte LOCALE_SYMBOL = 3;
	public static final byte LOCALE_JAPANESE = 4;
	public static final byte LOCALE_CHINESE = 5;

	public static int getType(char c) {
		// Checked before the block lookup, which would otherwise put this private-use range under
		// WESTERN.
		if (c >= 0xf000 && c <= 0xf0ff)
			return SYMBOL;
		// Only digits below U+0100 count: the full-width digit U+FF15 falls through to CJK_SYMBOL
		// by its block, and U+0661 falls through to COMPLEX by ARABIC.
		if (Character.isDigit(c) && c < 0x100)
			return DIGIT;
		// U+3000 is kept out of SPACE and, because it lies in CJK_SYMBOLS_AND_PUNCTUATION, becomes
		// CJK_SYMBOL.
		if (Character.isSpaceChar(c) && c != 0x3000)
			return SPACE;
		// Character.UnicodeBlock.of returns null for a char in no block; every test below then
		// fails and the result is WESTERN.
		Character.UnicodeBlock b = Character.UnicodeBlock.of(c);
		if (b == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| b == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| b == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS)
			return CJK_SYMBOL;
		if (isCJK(b))
			return CJK;
		if (isComplex(b))
			return COMPLEX;
		return WESTERN;
	}

	public static byte getLocaleType(char c) {
		if (c >= 0xf000 && c <= 0xf0ff)
			return LOCALE_SYMBOL;
		Character.UnicodeBlock b = Character.UnicodeBlock.of(c);
		// Hangul and kana are tested before isCJK, which includes them, so only the remaining CJK
		// blocks come out as LOCALE_CHINESE.
		if (b == Character.UnicodeBlock.HANGUL_SYLLABLES || b == Character.UnicodeBlock.HANGUL_JAMO
				|| b == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO)
			return LOCALE_KOREAN;
		if (b == Character.UnicodeBlock.HIRAGANA || b == Character.UnicodeBlock.KATAKANA
				|| b == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS)
			return LOCALE_JAPANESE;
		// CJK_COMPATIBILITY_FORMS, which getType treats as CJK_SYMBOL, is not listed here and
		// falls to LOCALE_WESTERN.
		if (isCJK(b) || b == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| b == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
			return LOCALE_CHINESE;
		if (isComplex(b))
			return LOCALE_COMPLEX;
		return LOCALE_WESTERN;
	}

	private static boolean isCJK(Character.UnicodeBlock b) {
		return b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| b == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| b == Character.UnicodeBlock.HIRAGANA || b == Character.UnicodeBlock.KATAKANA
				|| b == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS
				|| b == Character.UnicodeBlock.HANGUL_SYLLABLES || b == Character.UnicodeBlock.HANGUL_JAMO
				|| b == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
				|| b == Character.UnicodeBlock.BOPOMOFO || b == Character.UnicodeBlock.KANBUN;
	}

	private static boolean isComplex(Character.UnicodeBlock b) {
		return b == Character.UnicodeBlock.HEBREW || b == Character.UnicodeBlock.ARABIC
				|| b == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A
				|| b == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B || b == Character.UnicodeBlock.SYRIAC
				|| b == Character.UnicodeBlock.THAANA || b == Character.UnicodeBlock.THAI
				|| b == Character.UnicodeBlock.LAO || b == Character.UnicodeBlock.DEVANAGARI;
	}
}
