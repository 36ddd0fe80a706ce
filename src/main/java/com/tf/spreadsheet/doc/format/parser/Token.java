/*
 * A plain data holder: the tokenizers fill its public fields directly, and toString gives the
 * image.
 */
package com.tf.spreadsheet.doc.format.parser;

/**
 * A token of a number format string. Tokens that only decorate the next one (literal text,
 * commas, ...) hang off it through specialToken.
 */
public class Token {
	public int kind;
	public int beginLine, beginColumn, endLine, endColumn;
	public String image;
	public Token next;
	/**
	 * Null when no decorating token comes before this one.
	 */
	public Token specialToken;

	public Token() {
	}

	public Token(int kind, String image) {
		this.kind = kind;
		this.image = image;
	}

	public String toString() {
		return image;
	}
}
