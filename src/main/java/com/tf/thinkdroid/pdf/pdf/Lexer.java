/*
 * Tokenizes PDF syntax from one stream, or from an array of content streams read back to back.
 * getChar and lookChar hide the stream boundaries: when one stream ends, the next stream in the
 * array is reset and a single space is returned, so no token runs across the join. getObj skips
 * whitespace and comments, then dispatches on the first character to the number, name, string or
 * keyword readers, which consume characters through the same two calls.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;

/**
 * Splits PDF syntax into tokens: Integer, Float, Boolean, PDFString, names as interned strings
 * with their slash ("/Type"), and keywords, commands and delimiters ("obj", "[", "<<") as
 * interned strings. EOF is returned at the end. A content stream made of several streams (an
 * array) is read as one.
 */
class Lexer {
	/**
	 * Sentinel that getObj returns at the end of all input; compare it by identity.
	 */
	static final Object EOF = new Object();

	private final XRef xref;
	private PDFStream curStr;
	private PDFArray streams;
	private int strPtr;

	Lexer(XRef xref, PDFStream str) {
		this.xref = xref;
		curStr = str;
	}

	/**
	 * Starts on the first array element that is a stream; elements that are not streams are
	 * skipped.
	 */
	Lexer(XRef xref, PDFArray streams) {
		this.xref = xref;
		this.streams = streams;
		strPtr = 0;
		curStr = null;
		nextStream();
	}

	/**
	 * Moves strPtr past entries that are not streams and leaves curStr null once the array is used
	 * up, which ends the input.
	 */
	private void nextStream() {
		curStr = null;
		while (streams != null && strPtr < streams.getLength()) {
			Object o = streams.get(strPtr++);
			if (o instanceof PDFStream) {
				curStr = (PDFStream) o;
				curStr.reset();
				return;
			}
		}
	}

	PDFStream getStream() {
		return curStr;
	}

	int getPos() {
		return curStr == null ? -1 : curStr.getPos();
	}

	void close() {
		if (curStr != null)
			curStr.close();
	}

	/**
	 * At the end of a stream in an array, closes it, moves to the next stream and returns a space
	 * as a separator; returns -1 once no stream is left.
	 */
	int getChar() {
		while (curStr != null) {
			int c = curStr.getChar();
			if (c != -1)
				return c;
			if (streams == null)
				return -1;
			curStr.close();
			nextStream();
			if (curStr != null)
				return ' ';
		}
		return -1;
	}

	/**
	 * At the end of a stream, reports a space if any array entries remain, without moving to the
	 * next stream.
	 */
	int lookChar() {
		while (curStr != null) {
			int c = curStr.lookChar();
			if (c != -1)
				return c;
			if (streams == null || strPtr >= streams.getLength())
				return -1;
			return ' ';
		}
		return -1;
	}

	/**
	 * NUL counts as whitespace alongside the usual ASCII space characters.
	 */
	static boolean isSpace(int c) {
		return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f' || c == 0;
	}

	private static boolean isDelim(int c) {
		return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']' || c == '{' || c == '}'
				|| c == '/' || c == '%';
	}

	/**
	 * A '%' comment runs to the next CR or LF, and the line end is consumed with it.
	 */
	void skipSpace() {
		int c;
		while (true) {
			c = lookChar();
			if (c == '%') {
				while ((c = getChar()) != -1 && c != '\n' && c != '\r')
					;
			} else if (c != -1 && isSpace(c)) {
				getChar();
			} else {
				return;
			}
		}
	}

	/**
	 * Delimiters and keywords come back as interned strings, so callers can compare them with ==.
	 */
	Object getObj() {
		skipSpace();
		int c = getChar();
		if (c == -1)
			return EOF;
		switch (c) {
		case '0': case '1': case '2': case '3': case '4': case '5': case '6': case '7': case '8': case '9':
		case '-': case '+': case '.':
			return getNum(c);
		case '/':
			return getName();
		case '(':
			return getLiteralString();
		case '[':
			return "[";
		case ']':
			return "]";
		case '{':
			return "{";
		case '}':
			return "}";
		case '<':
			if (lookChar() == '<') {
				getChar();
				return "<<";
			}
			return getHexString();
		// A lone '>' or ')' has no token of its own; it is skipped and the next token is returned
		// instead.
		case '>':
			if (lookChar() == '>') {
				getChar();
				return ">>";
			}
			return getObj();
		case ')':
			return getObj();
		default:
			// Any other run of regular characters becomes a keyword; reading stops after 129
			// characters and the rest starts the next token.
			StringBuilder sb = new StringBuilder();
			sb.append((char) c);
			while ((c = lookChar()) != -1 && !isSpace(c) && !isDelim(c)) {
				sb.append((char) getChar());
				if (sb.length() > 128)
					break;
			}
			String s = sb.toString();
			if (s.equals("true"))
				return Boolean.TRUE;
			if (s.equals("false"))
				return Boolean.FALSE;
			return s.intern();
		}
	}

	/**
	 * Collects digits in sb with the sign kept apart. A second '-' right after the sign is
	 * dropped, so '--5' reads as -5. An integer beyond int range falls through to Float, so
	 * 3000000000 gives 3.0E9. A bare '-', or '-.', gives 0.
	 */
	private Object getNum(int c) {
		boolean neg = false, real = false;
		StringBuilder sb = new StringBuilder();
		if (c == '-')
			neg = true;
		else if (c == '.') {
			real = true;
			sb.append('.');
		} else if (c != '+')
			sb.append((char) c);
		while (true) {
			c = lookChar();
			if (c >= '0' && c <= '9') {
				sb.append((char) getChar());
			} else if (c == '.' && !real) {
				real = true;
				sb.append((char) getChar());
			} else if (c == '-' && sb.length() == 0) {
				getChar();
			} else {
				break;
			}
		}
		String s = sb.toString();
		if (s.length() == 0 || s.equals("."))
			return Integer.valueOf(0);
		try {
			if (!real) {
				long v = Long.parseLong(s);
				if (v <= Integer.MAX_VALUE)
					return Integer.valueOf((int) (neg ? -v : v));
			}
			float f = Float.parseFloat(s);
			return Float.valueOf(neg ? -f : f);
		} catch (NumberFormatException e) {
			return Integer.valueOf(0);
		}
	}

	/**
	 * A '#' followed by two hex digits is an escape, so '#20' becomes a space. With one digit
	 * only, that digit's value is used; with none, the '#' is kept.
	 */
	private Object getName() {
		StringBuilder sb = new StringBuilder("/");
		int c;
		while ((c = lookChar()) != -1 && !isSpace(c) && !isDelim(c)) {
			getChar();
			if (c == '#') {
				int h1 = Character.digit(lookChar(), 16);
				if (h1 >= 0) {
					getChar();
					int h2 = Character.digit(lookChar(), 16);
					if (h2 >= 0) {
						getChar();
						c = h1 << 4 | h2;
					} else {
						c = h1;
					}
				}
			}
			sb.append((char) c);
		}
		return sb.toString().intern();
	}

	/**
	 * Called after the opening '('. Balanced inner parentheses stay in the string, and depth
	 * tracks them. A line break after a backslash is a continuation. Up to three octal digits give
	 * one byte, so '\101' gives 65, with only the low 8 bits kept. Any other escaped character
	 * stands for itself.
	 */
	private PDFString getLiteralString() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int depth = 1;
		int c;
		while ((c = getChar()) != -1) {
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				if (--depth == 0)
					break;
			} else if (c == '\\') {
				c = getChar();
				switch (c) {
				case 'n': c = '\n'; break;
				case 'r': c = '\r'; break;
				case 't': c = '\t'; break;
				case 'b': c = '\b'; break;
				case 'f': c = '\f'; break;
				case '\r':
					if (lookChar() == '\n')
						getChar();
					continue;
				case '\n':
					continue;
				case -1:
					continue;
				default:
					if (c >= '0' && c <= '7') {
						int v = c - '0';
						for (int i = 0; i < 2 && lookChar() >= '0' && lookChar() <= '7'; i++)
							v = v * 8 + getChar() - '0';
						c = v & 0xff;
					}
				}
			}
			out.write(c);
		}
		return new PDFString(out.toByteArray());
	}

	/**
	 * Characters that are not hex digits, such as whitespace, are ignored; an odd final digit is
	 * padded with 0, so '<4>' gives 0x40.
	 */
	private PDFString getHexString() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int hi = -1;
		int c;
		while ((c = getChar()) != -1 && c != '>') {
			int d = Character.digit(c, 16);
			if (d < 0)
				continue;
			if (hi < 0) {
				hi = d;
			} else {
				out.write(hi << 4 | d);
				hi = -1;
			}
		}
		if (hi >= 0)
			out.write(hi << 4);
		return new PDFString(out.toByteArray());
	}
}
