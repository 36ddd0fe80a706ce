/*
 * Reads formula text from a JavaCharStream and returns one token per call, keeping the read
 * position in pos. getNextToken skips and counts white space. match then tries single characters,
 * strings and error literals, followed by the regex patterns in a fixed order. newToken records
 * each token's span on the stream, so line and column come from the stream. ReInit starts over on
 * new text.
 */
package com.tf.spreadsheet.doc.formula;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits formula text into the token kinds of FormulaParserConstants.tokenImage. Spaces, tabs and
 * line breaks are not tokens: they are counted into the next token's spaceCount and returnCount.
 * The image of a FUNCTION token is the name without its "(", that of a STRING the text without
 * the quotes (a doubled quote read as one), that of a SHEETNAME keeps its quotes but not its "!"
 * (the XTI parser takes the sheet name alone).
 */
public class FormulaParserTokenManager implements FormulaParserConstants {
	/**
	 * A quoted name (a quote inside it doubled), or a run of letters, digits, '_', '.', '\',
	 * brackets, '$' and ':', ended by '!'. Group 1 leaves out the '!'.
	 */
	private static final Pattern SHEETNAME = Pattern.compile(
		"('(?:[^']|'')*'|[\\p{L}\\p{N}_.\\\\\\[\\]$:]+)!");
	private static final Pattern FUNCTION = Pattern.compile("[\\p{L}_\\\\][\\p{L}\\p{N}_.]*\\(");
	private static final Pattern NUMBER = Pattern.compile(
		"(?:[0-9]+(?:\\.[0-9]*)?|\\.[0-9]+)(?:[eE][+-]?[0-9]+)?");
	private static final Pattern NAME = Pattern.compile("[\\p{L}\\p{N}_\\\\.$?]+");
	/**
	 * Used to test a whole NAME match: an A1 cell, a column or a row, each with optional '$', or
	 * an R1C1 form with numbers or bracketed offsets. Examples: "$B$2", "AB", "R[-1]C2".
	 */
	private static final Pattern RCREF = Pattern.compile(
		"\\$?[A-Za-z]{1,3}\\$?[0-9]+|\\$?[A-Za-z]{1,3}|\\$?[0-9]+|[Rr](\\[-?[0-9]+\\]|[0-9]+)?([Cc](\\[-?[0-9]+\\]|[0-9]+)?)?");
	/**
	 * Index k gives token kind 36 + k, so the order is fixed.
	 */
	private static final String[] ERRORS = { "#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A" };

	private JavaCharStream input_stream;
	private int pos;

	public FormulaParserTokenManager(JavaCharStream stream) {
		ReInit(stream);
	}

	public void ReInit(JavaCharStream stream) {
		input_stream = stream;
		pos = 0;
	}

	public Token getNextToken() {
		String s = input_stream.getText();
		int returns = 0, spaces = 0;
		// A "\r\n" pair counts as one return: its '\r' is skipped and the '\n' is counted. A lone
		// '\r' counts by itself. Example: " \r\n =" gives one return and two spaces before '='.
		while (pos < s.length()) {
			char c = s.charAt(pos);
			if (c == ' ' || c == '\t') {
				spaces++;
			} else if (c == '\n' || (c == '\r' && (pos + 1 == s.length() || s.charAt(pos + 1) != '\n'))) {
				returns++;
			} else if (c != '\r') {
				break;
			}
			pos++;
		}
		Token t;
		if (pos >= s.length()) {
			// End of text gives kind 0 with an empty image, and a span that ends one position
			// before it starts.
			t = newToken(0, "", pos, pos - 1);
		} else {
			t = match(s);
		}
		t.returnCount = returns;
		t.spaceCount = spaces;
		return t;
	}

	private Token match(String s) {
		int start = pos;
		char c = s.charAt(pos);
		switch (c) {
		case '*': return single(5);
		case '/': return single(6);
		case '+': return single(7);
		case '-': return single(8);
		case '%': return single(9);
		case '^': return single(10);
		case '=': return single(11);
		case '&': return single(17);
		case ':': return single(18);
		case ',': return single(19);
		case '{': return single(20);
		case '}': return single(21);
		case '(': return single(22);
		case ')': return single(23);
		case '@': return single(50);
		case '\uff20': return single(51);
		case ';': return single(52);
		case '<':
			if (s.startsWith("<>", pos)) return fixed(12, 2);
			if (s.startsWith("<=", pos)) return fixed(15, 2);
			return single(13);
		case '>':
			if (s.startsWith(">=", pos)) return fixed(16, 2);
			return single(14);
		// Example: "a""b" gives the image a"b, and the span covers both outer quotes. Columns in
		// the error message are 1-based.
		case '"': {
			StringBuilder sb = new StringBuilder();
			int i = pos + 1;
			for (; i < s.length(); i++) {
				char ch = s.charAt(i);
				if (ch == '"') {
					if (i + 1 < s.length() && s.charAt(i + 1) == '"') {
						sb.append('"');
						i++;
					} else {
						break;
					}
				} else {
					sb.append(ch);
				}
			}
			if (i >= s.length()) {
				throw new TokenMgrError("Unterminated string at column " + (start + 1));
			}
			pos = i + 1;
			return newToken(35, sb.toString(), start, i);
		}
		case '#':
			for (int k = 0; k < ERRORS.length; k++) {
				if (s.regionMatches(true, pos, ERRORS[k], 0, ERRORS[k].length())) {
					return fixed(36 + k, ERRORS[k].length());
				}
			}
			// An unknown '#' text matches none of the patterns below and ends in the lexical
			// error.
			break;
		default:
			break;
		}
		// The order settles overlaps: a sheet prefix first, a number only when no letter or '_'
		// follows, then a function name with its '(', and a plain name last. So "Sheet1!A1" yields
		// a sheet name first, and "1A" is a name of kind 47. "SUM" without '(' fits RCREF as a
		// column and gets kind 45.
		Matcher m = SHEETNAME.matcher(s).region(pos, s.length());
		if (m.lookingAt()) {
			return take(25, m.group(), m.group(1));
		}
		m = NUMBER.matcher(s).region(pos, s.length());
		if (m.lookingAt() && !followedByName(s, m.end())) {
			return take(26, m.group(), m.group());
		}
		m = FUNCTION.matcher(s).region(pos, s.length());
		if (m.lookingAt()) {
			String name = m.group();
			return take(24, name, name.substring(0, name.length() - 1));
		}
		m = NAME.matcher(s).region(pos, s.length());
		if (m.lookingAt()) {
			String name = m.group();
			if (name.equalsIgnoreCase("TRUE")) return take(43, name, name);
			if (name.equalsIgnoreCase("FALSE")) return take(44, name, name);
			return take(RCREF.matcher(name).matches() ? 45 : 47, name, name);
		}
		throw new TokenMgrError("Lexical error at column " + (start + 1) + ": '" + c + "'");
	}

	/** A number directly followed by a letter (e.g. 1A) is part of a name. */
	private static boolean followedByName(String s, int end) {
		return end < s.length() && (Character.isLetter(s.charAt(end)) || s.charAt(end) == '_');
	}

	private Token single(int kind) {
		return fixed(kind, 1);
	}

	private Token fixed(int kind, int len) {
		String text = input_stream.getText().substring(pos, pos + len);
		return take(kind, text, text);
	}

	/**
	 * The image may differ from the text taken, as for function and sheet names, but pos always
	 * moves past the whole match.
	 */
	private Token take(int kind, String matched, String image) {
		int start = pos;
		pos += matched.length();
		return newToken(kind, image, start, pos - 1);
	}

	/**
	 * setToken must come first, because line and columns are then read back from the stream for
	 * the span from..to, with to inclusive.
	 */
	private Token newToken(int kind, String image, int from, int to) {
		input_stream.setToken(from, to);
		Token t = new Token(kind, image);
		t.beginLine = t.endLine = input_stream.getBeginLine();
		t.beginColumn = input_stream.getBeginColumn();
		t.endColumn = input_stream.getEndColumn();
		return t;
	}
}
