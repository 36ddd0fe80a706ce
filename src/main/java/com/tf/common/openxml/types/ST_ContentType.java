/*
 * Wraps a content type string so that values that differ only in letter case compare equal and
 * hash alike, which lets them serve as map or set keys.
 */
package com.tf.common.openxml.types;

import java.util.Locale;

/**
 * The MIME type of a package part; types are equal regardless of case.
 */
public class ST_ContentType {

	private final String value;

	public ST_ContentType(String value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ST_ContentType && ((ST_ContentType) obj).value.equalsIgnoreCase(value);
	}

	@Override
	public int hashCode() {
		// Hashes the lower-case form, so two values that equalsIgnoreCase accepts give the same
		// hash.
		return value.toLowerCase(Locale.ENGLISH).hashCode();
	}

	@Override
	public String toString() {
		return value;
	}
}
