/*
 * Turns the text of one number format into tokens on demand. The first getNextToken reads the
 * whole text from the CharStream, and later calls scan it from pos. next() picks a token by the
 * character at pos, handing "[...]" codes to bracket() and letter runs to run(). getNextToken
 * gathers special tokens until a regular one arrives. Because the text is read only once, ReInit
 * is needed before the manager reads another format.
 */
package com.tf.spreadsheet.doc.format.parser;

import java.io.IOException;

/**
 * Splits a number format string (ended by '\n') into the token kinds of
 * RawFormatParserConstants.tokenImage. Text that only decorates the number (literal characters,
 * quoted strings, spaces, commas, decimal points, signs, colours, locale and currency codes) comes
 * as special tokens, chained to the next regular token through specialToken (the latest first)
 * and to each other through next, as the parser expects. Images: a quoted string without its
 * quotes, an escaped, space-width or fill character without its '\', '_' or '*', the digits of a
 * [DBNumN] code; any other token keeps its text.
 */
public class RawFormatParserTokenManager implements RawFormatParserConstants {
	/**
	 * The colour at index i becomes token kind 39 + i, so this order is fixed; "red" at index 5
	 * gives kind 44.
	 */
	private static final String[] COLORS = { "black", "blue", "cyan", "green", "magenta", "red", "white", "yellow" };

	private CharStream input_stream;
	private String text;
	private int pos;

	public RawFormatParserTokenManager(CharStream stream) {
		ReInit(stream);
	}

	public void ReInit(CharStream stream) {
		input_stream = stream;
		text = null;
		pos = 0;
	}

	/**
	 * Stops after the first '\n' or when the stream throws. Whatever was read by then is kept, so
	 * the text may end without '\n'.
	 */
	private void readText() {
		StringBuilder sb = new StringBuilder();
		try {
			char c = input_stream.BeginToken();
			while (true) {
				sb.append(c);
				if (c == '\n') {
					break;
				}
				c = input_stream.readChar();
			}
		} catch (IOException e) {
			// the text ends here
		} catch (ArrayIndexOutOfBoundsException e) {
			// the text ends here
		}
		text = sb.toString();
	}

	public Token getNextToken() {
		if (text == null) {
			readText();
		}
		Token special = null;
		// Each special token points back to the one before it through specialToken, and that one
		// points forward to it through next. The regular token that ends the loop gets the latest
		// special. Example "0.0": the second '0' arrives with '.' as its specialToken.
		while (true) {
			Token t = next();
			if (!isSpecial(t.kind)) {
				t.specialToken = special;
				return t;
			}
			if (special != null) {
				special.next = t;
				t.specialToken = special;
			}
			special = t;
		}
	}

	/**
	 * Regular kinds are end and newline (0, 1), "@", "General", ';' and the digit placeholders up
	 * to the exponent (2 to 10), date and time parts (23 to 37), conditions (49) and the digits 1
	 * to 9 (62). Any other kind is special.
	 */
	private static boolean isSpecial(int kind) {
		switch (kind) {
		case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10:
		case 23: case 24: case 25: case 26: case 27: case 28: case 29: case 30: case 31: case 32: case 33:
		case 34: case 35: case 36: case 37: case 49: case 62:
			return false;
		default:
			return true;
		}
	}

	private Token next() {
		// Once past the end, every call returns the end token (kind 0, empty image).
		if (pos >= text.length()) {
			return token(0, "");
		}
		char c = text.charAt(pos);
		switch (c) {
		case '\n':
			return take(1, 1);
		case '"': {
			int end = text.indexOf('"', pos + 1);
			if (end < 0) {
				throw new IllegalArgumentException("Unterminated string in format");
			}
			String s = text.substring(pos + 1, end);
			pos = end + 1;
			return token(72, s);
		}
		case '\\':
		case '_':
		case '*':
			// A '\', '_' or '*' that has no character after it, or only '\n', is read as a
			// one-character literal.
			if (pos + 1 < text.length() && text.charAt(pos + 1) != '\n') {
				String s = text.substring(pos + 1, pos + 2);
				pos += 2;
				return token(c == '\\' ? 68 : c == '_' ? 64 : 66, s);
			}
			return take(38, 1);
		case '[':
			return bracket();
		case ';': return take(4, 1);
		case '@': return take(2, 1);
		case '#': return take(5, 1);
		case '0': return take(6, 1);
		case '?': return take(7, 1);
		case '%': return take(8, 1);
		case '/': return take(9, 1);
		case ':': return take(34, 1);
		case ',': return take(11, 1);
		case '.': return take(14, 1);
		case '-': return take(12, 1);
		case '+': return take(13, 1);
		case ' ': return take(15, 1);
		case '$': return take(17, 1);
		default:
			break;
		}
		if (c >= '1' && c <= '9') {
			return take(62, 1);
		}
		// These keywords are checked before the letter runs, so "AM/PM" and "General" are not
		// split into runs of 'a' or 'g'. Case is ignored, so "am/pm" matches too.
		if (text.regionMatches(true, pos, "General", 0, 7)) {
			return take(3, 7);
		}
		if (text.regionMatches(true, pos, "AM/PM", 0, 5)) {
			return take(31, 5);
		}
		if (text.regionMatches(true, pos, "A/P", 0, 3)) {
			return take(32, 3);
		}
		if (text.startsWith("\u4e0a\u5348/\u4e0b\u5348", pos)) {
			return take(33, 5);
		}
		// 'E' or 'e' is an exponent only when '+' or '-' follows, as in "0.00E+00". Otherwise it
		// starts a run of kind 29.
		if ((c == 'E' || c == 'e') && pos + 1 < text.length()
			&& (text.charAt(pos + 1) == '+' || text.charAt(pos + 1) == '-')) {
			return take(10, 1);
		}
		switch (Character.toLowerCase(c)) {
		case 'y': return run(25);
		case 'm': return run(23);
		case 'd': return run(24);
		case 'h': return run(26);
		case 's': return run(27);
		case 'a': return run(28);
		case 'e': return run(29);
		case 'g': return run(30);
		default:
			return take(38, 1);
		}
	}

	/** A run of the same letter (either case), e.g. "yyyy". */
	private Token run(int kind) {
		char lower = Character.toLowerCase(text.charAt(pos));
		int end = pos;
		while (end < text.length() && Character.toLowerCase(text.charAt(end)) == lower) {
			end++;
		}
		return take(kind, end - pos);
	}

	/**
	 * The tests run in order, so colour names win over the others and "[$-" wins over "[$". With
	 * no ']' or unknown contents, only the '[' is taken as a literal and the inside is scanned as
	 * ordinary text. "[DBNum]" has no digits and falls through this way, while "[DBNum2]" gives
	 * kind 21 with image "2".
	 */
	private Token bracket() {
		int end = text.indexOf(']', pos);
		if (end < 0) {
			return take(47, 1);
		}
		String s = text.substring(pos, end + 1);
		String inner = s.substring(1, s.length() - 1);
		String lower = inner.toLowerCase();
		for (int i = 0; i < COLORS.length; i++) {
			if (lower.equals(COLORS[i])) {
				return take(39 + i, s.length());
			}
		}
		if (lower.length() > 0 && lower.replace("h", "").length() == 0) {
			return take(35, s.length());
		}
		if (lower.length() > 0 && lower.replace("m", "").length() == 0) {
			return take(36, s.length());
		}
		if (lower.length() > 0 && lower.replace("s", "").length() == 0) {
			return take(37, s.length());
		}
		if (inner.startsWith("$-")) {
			return take(16, s.length());
		}
		if (inner.startsWith("$")) {
			return take(22, s.length());
		}
		if (lower.startsWith("dbnum") && inner.length() > 5) {
			pos = end + 1;
			return token(21, inner.substring(5));
		}
		if (inner.length() > 1 && "<>=".indexOf(inner.charAt(0)) >= 0) {
			return take(49, s.length());
		}
		return take(47, 1);
	}

	private Token take(int kind, int length) {
		String s = text.substring(pos, pos + length);
		pos += length;
		return token(kind, s);
	}

	private static Token token(int kind, String image) {
		Token t = new Token(kind, image);
		t.beginLine = t.endLine = 1;
		return t;
	}
}
