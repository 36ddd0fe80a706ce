/*
 * Builds, when the class loads, four 256-entry tables that map a single-byte code to a Unicode
 * char for simple fonts, plus a glyph-name-to-char map. standardEncoding is filled by hand; the
 * other three are made by decoding each byte with a Java charset. glyphNameToUnicode tries, in
 * order: a single character, the map, the "uni" form with four hex digits, then the part before a
 * dot.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * The simple-font encodings as Unicode per code (0 = none), and glyph names to Unicode.
 */
class FontEncodingTables {
	/**
	 * Codes left 0 have no character.
	 */
	static final char[] standardEncoding = new char[256];
	static final char[] winAnsiEncoding = decode("windows-1252");
	static final char[] macRomanEncoding = decode("x-MacRoman");
	static final char[] pdfDocEncoding = decode("ISO-8859-1");
	private static final HashMap<String, Character> names = new HashMap<String, Character>();

	static {
		// Printable ASCII maps to itself, then two quote codes are overridden.
		for (int c = 0x20; c < 0x7f; c++)
			standardEncoding[c] = (char) c;
		standardEncoding[0x27] = '\u2019';
		standardEncoding[0x60] = '\u2018';
		// Pairs of {code, Unicode} for codes above 0x7f; unlisted codes stay 0.
		int[][] hi = { { 0xa1, 0xa1 }, { 0xa2, 0xa2 }, { 0xa3, 0xa3 }, { 0xa4, 0x2044 }, { 0xa5, 0xa5 },
				{ 0xa7, 0xa7 }, { 0xa9, 0x27 }, { 0xaa, 0x201c }, { 0xab, 0xab }, { 0xae, 0xfb01 }, { 0xaf, 0xfb02 },
				{ 0xb1, 0x2013 }, { 0xb2, 0x2020 }, { 0xb3, 0x2021 }, { 0xb4, 0xb7 }, { 0xb7, 0x2022 },
				{ 0xba, 0x201d }, { 0xbb, 0xbb }, { 0xbc, 0x2026 }, { 0xbd, 0x2030 }, { 0xbf, 0xbf }, { 0xd0, 0x2014 },
				{ 0xe1, 0xc6 }, { 0xe8, 0x141 }, { 0xe9, 0xd8 }, { 0xea, 0x152 }, { 0xf1, 0xe6 }, { 0xf5, 0x131 },
				{ 0xf8, 0x142 }, { 0xf9, 0xf8 }, { 0xfa, 0x153 }, { 0xfb, 0xdf } };
		for (int[] p : hi)
			standardEncoding[p[0]] = (char) p[1];
		String[] ascii = { "space", "exclam", "quotedbl", "numbersign", "dollar", "percent", "ampersand",
				"quotesingle", "parenleft", "parenright", "asterisk", "plus", "comma", "hyphen", "period", "slash",
				"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "colon", "semicolon",
				"less", "equal", "greater", "question", "at" };
		// Names in code order from 0x20: "space" is 0x20, and "at", the 33rd entry, is 0x40.
		for (int i = 0; i < ascii.length; i++)
			names.put(ascii[i], (char) (0x20 + i));
		String[] ascii2 = { "bracketleft", "backslash", "bracketright", "asciicircum", "underscore", "grave" };
		// These six fill 0x5b..0x60 in order.
		for (int i = 0; i < ascii2.length; i++)
			names.put(ascii2[i], (char) (0x5b + i));
		String[] ascii3 = { "braceleft", "bar", "braceright", "asciitilde" };
		// These four fill 0x7b..0x7e.
		for (int i = 0; i < ascii3.length; i++)
			names.put(ascii3[i], (char) (0x7b + i));
		Object[][] more = { { "quoteright", 0x2019 }, { "quoteleft", 0x2018 }, { "quotedblleft", 0x201c },
				{ "quotedblright", 0x201d }, { "bullet", 0x2022 }, { "endash", 0x2013 }, { "emdash", 0x2014 },
				{ "ellipsis", 0x2026 }, { "fi", 0xfb01 }, { "fl", 0xfb02 }, { "copyright", 0xa9 },
				{ "registered", 0xae }, { "trademark", 0x2122 }, { "degree", 0xb0 }, { "nbspace", 0xa0 },
				{ "minus", 0x2212 }, { "Euro", 0x20ac }, { "dagger", 0x2020 }, { "daggerdbl", 0x2021 },
				{ "periodcentered", 0xb7 }, { "section", 0xa7 }, { "paragraph", 0xb6 }, { "sterling", 0xa3 },
				{ "yen", 0xa5 }, { "cent", 0xa2 }, { "germandbls", 0xdf }, { "space", 0x20 },
				{ "ff", 0xfb00 }, { "ffi", 0xfb03 }, { "ffl", 0xfb04 }, { "theta1", 0x3d1 }, { "phi1", 0x3d5 },
				{ "omega1", 0x3d6 } };
		// Later puts replace earlier ones for the same name; "space" is put twice with the same
		// value.
		for (Object[] m : more)
			names.put((String) m[0], (char) ((Integer) m[1]).intValue());
		// the Greek letters (sigma1 is the final sigma)
		String[] greek = { "alpha", "beta", "gamma", "delta", "epsilon", "zeta", "eta", "theta", "iota", "kappa",
				"lambda", "mu", "nu", "xi", "omicron", "pi", "rho", "sigma1", "sigma", "tau", "upsilon", "phi", "chi",
				"psi", "omega" };
		for (int i = 0; i < greek.length; i++) {
			// Lower case runs from 0x3b1 in list order, so "sigma1" at index 17 is 0x3c2. Capitals
			// run from 0x391 with the same index, so "Sigma" (index 18) is 0x3a3. Index 17 gets no
			// capital name.
			names.put(greek[i], (char) (0x3b1 + i));
			if (i != 17)
				names.put(Character.toUpperCase(greek[i].charAt(0)) + greek[i].substring(1), (char) (0x391 + i));
		}
		// Latin-1 letters with accents: name them from their Unicode decomposition
		for (char c = 0xc0; c <= 0xff; c++) {
			// NFD splits a precomposed letter into base plus combining mark; 0xe9 becomes "e" and
			// U+0301, giving "eacute". Characters with no two-character decomposition (such as
			// 0xc6 or 0xd7), or with a mark accent() does not know, get no name here.
			String d = java.text.Normalizer.normalize(String.valueOf(c), java.text.Normalizer.Form.NFD);
			if (d.length() == 2) {
				String acc = accent(d.charAt(1));
				if (acc != null)
					names.put(d.charAt(0) + acc, c);
			}
		}
	}

	private static String accent(char m) {
		switch (m) {
		case '\u0300': return "grave";
		case '\u0301': return "acute";
		case '\u0302': return "circumflex";
		case '\u0303': return "tilde";
		case '\u0308': return "dieresis";
		case '\u030a': return "ring";
		case '\u0327': return "cedilla";
		default: return null;
		}
	}

	/**
	 * Falls back to ISO-8859-1 if the charset is not available.
	 */
	private static char[] decode(String charset) {
		char[] t = new char[256];
		Charset cs;
		try {
			cs = Charset.forName(charset);
		} catch (Exception e) {
			cs = Charset.forName("ISO-8859-1");
		}
		byte[] b = new byte[1];
		// Codes below 0x20 are never filled, so they stay 0.
		for (int i = 0x20; i < 256; i++) {
			b[0] = (byte) i;
			String s = new String(b, cs);
			// Bytes that decode to the replacement character, or to more than one char, are left
			// at 0.
			t[i] = s.length() == 1 && s.charAt(0) != '\ufffd' ? s.charAt(0) : 0;
		}
		// 0x7f is cleared even where the charset maps it.
		t[0x7f] = 0;
		return t;
	}

	/**
	 * The Unicode of a glyph name ("A", "comma", "uni20AC", "Aacute" ...), or 0.
	 */
	static char glyphNameToUnicode(String name) {
		// Names may come with the leading slash of a PDF name.
		if (name.startsWith("/"))
			name = name.substring(1);
		// One-character names are their own code, so "A" gives 'A' without a lookup.
		if (name.length() == 1)
			return name.charAt(0);
		Character c = names.get(name);
		if (c != null)
			return c.charValue();
		// Only the four-hex-digit form is accepted: "uni20AC" gives 0x20AC. Bad hex falls through
		// to the next rules.
		if (name.startsWith("uni") && name.length() == 7) {
			try {
				return (char) Integer.parseInt(name.substring(3), 16);
			} catch (NumberFormatException e) {
			}
		}
		int dot = name.indexOf('.');
		// A suffix after a dot is dropped and the name retried, so "a.sc" resolves as "a". A
		// leading dot (dot == 0) is not stripped, so ".notdef" gives 0.
		if (dot > 0)
			return glyphNameToUnicode(name.substring(0, dot));
		return 0;
	}
}
