/*
 * Reads the whole formula into memory at once and tracks the bounds of the current token, which
 * give the token manager its image and columns. All text counts as one line, so the begin line and
 * end line both equal the start line.
 */
package com.tf.spreadsheet.doc.formula;

import java.io.IOException;
import java.io.Reader;

/**
 * The formula text as the token manager reads it. bufpos is the index of the last character of
 * the last token read (-1 before any), and the columns are 1-based.
 */
public class JavaCharStream {
	public int bufpos = -1;
	private String text = "";
	private int line, column;
	private int beginPos;

	public JavaCharStream(Reader stream, int startLine, int startColumn) {
		ReInit(stream, startLine, startColumn);
	}

	/**
	 * Drains the reader in 256-character chunks and resets every position, so one stream object
	 * can take a new formula; a failed read becomes a TokenMgrError.
	 */
	public void ReInit(Reader stream, int startLine, int startColumn) {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[256];
		int n;
		try {
			while ((n = stream.read(buf)) > 0) {
				sb.append(buf, 0, n);
			}
		} catch (IOException e) {
			throw new TokenMgrError(e.getMessage());
		}
		text = sb.toString();
		line = startLine;
		column = startColumn;
		bufpos = -1;
		beginPos = 0;
	}

	String getText() {
		return text;
	}

	/** Marks the token from..to (inclusive) as read. */
	void setToken(int from, int to) {
		beginPos = from;
		bufpos = to;
	}

	public int getBeginColumn() {
		// Example: start column 1 and a token at indices 2..4 give begin column 3 and end column
		// 5, and GetImage returns text.substring(2, 5).
		return column + beginPos;
	}

	public int getEndColumn() {
		return column + bufpos;
	}

	public int getBeginLine() {
		return line;
	}

	public int getEndLine() {
		return line;
	}

	public String GetImage() {
		return text.substring(beginPos, bufpos + 1);
	}
}
