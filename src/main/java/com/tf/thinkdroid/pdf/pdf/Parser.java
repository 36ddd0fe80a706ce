/*
 * Turns the lexer's tokens into PDF objects by recursive descent. getObj reads one token, and for
 * "[" or "<<" it calls itself for each element until the closing token or the end of input. A
 * small lookahead buffer lets it see two tokens ahead, which a reference "n g R" needs before the
 * first integer can be returned. When a fileKey is passed, the strings and streams built here are
 * decrypted with that object's number and generation.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.ArrayList;

/**
 * Builds objects from the lexer's tokens: arrays, dictionaries, references ("n g R") and, when
 * allowed, streams. PDF null is Java null; the end of input is null too. Objects of an encrypted
 * file have their strings and streams decrypted with the object's key.
 */
class Parser {
	private final XRef xref;
	private final Lexer lexer;
	private final boolean allowStreams;
	/**
	 * Tokens read from the lexer but not yet consumed, with index 0 the next one. A reference
	 * needs three: integer, integer, "R".
	 */
	private final ArrayList<Object> buf = new ArrayList<Object>(3);

	Parser(XRef xref, Lexer lexer, boolean allowStreams) {
		this.xref = xref;
		this.lexer = lexer;
		this.allowStreams = allowStreams;
	}

	Lexer getLexer() {
		return lexer;
	}

	private Object peek(int i) {
		while (buf.size() <= i)
			buf.add(lexer.getObj());
		return buf.get(i);
	}

	private Object next() {
		peek(0);
		return buf.remove(0);
	}

	/**
	 * The next token, not consumed.
	 */
	Object lookObj() {
		Object o = peek(0);
		return o == Lexer.EOF ? null : o;
	}

	/**
	 * One plain token of an xref table section header, read without looking further ahead.
	 */
	Object getXrefTableObject() {
		Object o = next();
		return o == Lexer.EOF ? null : o;
	}

	/**
	 * The len bytes of xref entries that follow the section header, as a stream; the lexer goes on
	 * after them.
	 */
	PDFStream makeXrefTableStream(int len) {
		// Reads raw bytes straight from the lexer's stream. This works only while the lookahead
		// buffer is empty, as getXrefTableObject leaves it, because next() fills only index 0 and
		// then removes it.
		lexer.skipSpace();
		PDFStream str = lexer.getStream();
		int pos = str.getPos();
		PDFStream sub = str.makeSubStream(pos, true, len, null);
		str.setPos(pos + len, 0);
		return sub;
	}

	Object getObj() {
		return getObj(null, 0, 0, 0, 0);
	}

	/**
	 * The next command or operand of a content stream: like getObj, but keywords are returned as
	 * they are and the end is Lexer.EOF.
	 */
	Object getNextCommand() {
		if (peek(0) == Lexer.EOF)
			return Lexer.EOF;
		return getObj();
	}

	Object getObj(byte[] fileKey, int encAlgorithm, int keyLength, int objNum, int objGen) {
		Object tok = next();
		if (tok == Lexer.EOF)
			return null;
		if (tok == "[") {
			PDFArray array = new PDFArray(xref);
			while (peek(0) != "]" && peek(0) != Lexer.EOF)
				array.add(getObj(fileKey, encAlgorithm, keyLength, objNum, objGen));
			next();
			return array;
		}
		if (tok == "<<") {
			PDFDict dict = new PDFDict(xref);
			while (peek(0) != ">>" && peek(0) != Lexer.EOF) {
				Object key = next();
				// A key that is not a name is reported and dropped, and the token after it is then
				// read as the next key.
				if (!(key instanceof String) || !((String) key).startsWith("/")) {
					PDFError.error(lexer.getPos(), "Dictionary key must be a name object");
					continue;
				}
				if (peek(0) == ">>" || peek(0) == Lexer.EOF)
					break;
				dict.add((String) key, getObj(fileKey, encAlgorithm, keyLength, objNum, objGen));
			}
			next();
			// The peek reads the token after ">>" into the buffer. When it is "stream", next()
			// removes it, which leaves the buffer empty, so makeStream reads from just after the
			// keyword.
			if (allowStreams && peek(0) == "stream") {
				next();
				return makeStream(dict, fileKey, encAlgorithm, keyLength, objNum, objGen);
			}
			return dict;
		}
		// Two integers followed by "R" form a reference; otherwise only the first integer is
		// returned and the second stays buffered.
		if (tok instanceof Integer && peek(0) instanceof Integer && peek(1) == "R") {
			int gen = ((Integer) next()).intValue();
			next();
			return new PDFRef(((Integer) tok).intValue(), gen);
		}
		if (tok instanceof PDFString && fileKey != null) {
			PDFString s = (PDFString) tok;
			return new PDFString(DecryptStream.decrypt(s.getBytes(), fileKey, encAlgorithm, keyLength, objNum, objGen));
		}
		if (tok == "null")
			return null;
		return tok;
	}

	private PDFStream makeStream(PDFDict dict, byte[] fileKey, int encAlgorithm, int keyLength, int objNum, int objGen) {
		PDFStream base = lexer.getStream();
		if (base.lookChar() == '\r')
			base.getChar();
		if (base.lookChar() == '\n')
			base.getChar();
		int pos = base.getPos();
		Object lenObj = dict.lookup("/Length");
		int length;
		if (lenObj instanceof Number) {
			length = ((Number) lenObj).intValue();
		} else {
			PDFError.error(pos, "Bad 'Length' attribute in stream");
			length = findEndStream(base, pos);
		}
		if (length < 0)
			length = 0;
		PDFStream str = base.makeSubStream(pos, true, length, dict);
		base.setPos(pos + length, 0);
		if (peek(0) == "endstream") {
			next();
		} else {
			PDFError.error(pos, "Missing 'endstream'");
		}
		// Decryption wraps the raw data before addFilters, so the decode filters see decrypted
		// bytes.
		if (fileKey != null)
			str = new DecryptStream(str, fileKey, encAlgorithm, keyLength, objNum, objGen);
		return str.addFilters();
	}

	/**
	 * Returns how many bytes come before the first "endstream", or the count to the end of the
	 * data when it is absent. For "ab endstream" it reads 12 bytes and returns 3. After a mismatch
	 * the match restarts at 1 if the byte is 'e', else at 0.
	 */
	private static int findEndStream(PDFStream s, int pos) {
		String key = "endstream";
		int match = 0, n = 0, c;
		while ((c = s.getChar()) != -1) {
			n++;
			match = c == key.charAt(match) ? match + 1 : (c == 'e' ? 1 : 0);
			if (match == key.length())
				return n - key.length();
		}
		return n;
	}

	void close() {
		buf.clear();
	}
}
