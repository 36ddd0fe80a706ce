/*
 * Holds one token of formula text with its kind, image, position and the whitespace counts before
 * it; next links the tokens in the order they were read.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * A token of the formula text. returnCount and spaceCount are the line breaks and spaces that
 * stood before it.
 */
public class Token {
	public int kind;
	public int beginLine, beginColumn, endLine, endColumn;
	public String image;
	public Token next;
	public Token specialToken;
	public int returnCount;
	public int spaceCount;

	public Token() {
	}

	public Token(int kind, String image) {
		this.kind = kind;
		this.image = image;
	}

	public String toString() {
		// Returns null when image was never set, as with the no-argument constructor.
		return image;
	}
}
