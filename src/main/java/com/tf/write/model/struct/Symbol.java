/*
 * Pairs a font name with one character; two symbols are equal when both the character and the font
 * match, and two null fonts count as equal.
 */
package com.tf.write.model.struct;

import java.util.Objects;

/**
 * Symbol structure This class has font name and character
 */
public class Symbol {

	private String font;
	private char c;

	public Symbol(String font, char c) {
		this.font = font;
		this.c = c;
	}

	@Override
	public boolean equals(Object other) {
		if (other == null)
			return false;
		if (other == this)
			return true;
		if (this.getClass() == other.getClass()) {
			Symbol that = (Symbol) other;
			if (c != that.c)
				return false;
			if (!Objects.equals(font, that.font))
				return false;
			return true;
		}
		return false;
	}
}
