/*
 * Serves one in-memory string to a token manager a character at a time, with ReInit required
 * before reading. BeginToken marks a token start, readChar advances, backup steps back for
 * rereading, and GetImage and GetSuffix copy spans from a ring of bufsize characters.
 */
package com.tf.spreadsheet.doc.format.parser;

import java.io.IOException;

/**
 * An implementation of interface CharStream that reads from an in-memory
 * character buffer terminated by a newline.
 */
public class UserCharStream implements
		CharStream {
	int tokenBegin;
	public int bufpos = -1;
	private int inBuf = 0;
	public char[] buffer;
	public int bufsize;

	public UserCharStream() {
		this.buffer = new char[] {
		};
		this.bufsize = 0;
	}

	public final void ReInit(String input) {
		// room for the input plus the trailing newline
		int j = input.length() + 1;
		// The buffer only grows; "abc" needs 4 slots, a, b, c and '\n', giving bufsize 4.
		if ((this.buffer.length - j) < 0) {
			this.buffer = new char[j];
		}

		input.getChars(0, j - 1, buffer, 0);
		buffer[j - 1] = '\n';
		this.bufsize = j;
		this.inBuf = 0;
		this.tokenBegin = 0;
		this.bufpos = -1;

	}

	public int getBeginLine() {
		return -1;
	}

	public int getBeginColumn() {
		return -1;
	}

	public int getEndLine() {
		return -1;
	}

	public int getEndColumn() {
		return this.bufpos;
	}

	public char readChar()
			throws IOException {
		char c;
		if (this.inBuf > 0) {
			--this.inBuf;
			if (++this.bufpos == this.bufsize) {
				this.bufpos = 0;
			}
			c = buffer[this.bufpos];
		} else {
			c = buffer[++this.bufpos];
		}
		return c;
	}

	/**
	 * Returns the image.
	 */
	public String GetImage() {
		if (this.bufpos >= this.tokenBegin)
			return new String(buffer, this.tokenBegin, this.bufpos - this.tokenBegin + 1);
		else
			return new String(buffer, this.tokenBegin, this.bufsize - this.tokenBegin) +
					new String(buffer, 0, this.bufpos + 1);
	}

	public char[] GetSuffix(int len) {
		char[] ret = new char[len];

		if ((this.bufpos + 1) >= len)
			System.arraycopy(buffer, this.bufpos - len + 1, ret, 0, len);
		else {
			System.arraycopy(buffer, this.bufsize - (len - this.bufpos - 1), ret, 0, len - this.bufpos - 1);
			System.arraycopy(buffer, 0, ret, len - this.bufpos - 1, this.bufpos + 1);
		}

		return ret;
	}

	public void backup(int amount) {

		this.inBuf += amount;
		// Positions wrap: bufpos 1 backed up by 3 with bufsize 4 becomes 2, and readChar later
		// wraps forward at bufsize while inBuf counts the characters being reread.
		if ((this.bufpos -= amount) < 0)
			this.bufpos += this.bufsize;
	}

	public char BeginToken()
			throws IOException {
		this.tokenBegin = -1;
		char c = readChar();
		this.tokenBegin = bufpos;

		return c;
	}
}
