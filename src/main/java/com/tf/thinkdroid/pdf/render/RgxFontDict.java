/*
 * Maps a font name and style flags to one of three Android families. The created typeface is
 * cached per family and style, so repeated lookups return the same object. getTypeface is
 * synchronized because the cache is a plain HashMap.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Picks an Android typeface for a PDF font name: the standard 14 fonts and names with serif or
 * fixed pitch map to the serif, sans-serif and monospace families, with bold and italic.
 */
public class RgxFontDict {
	private final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

	public RgxFontDict() {
	}

	public synchronized Typeface getTypeface(String name, boolean serif, boolean fixed, boolean bold, boolean italic) {
		String lower = name == null ? "" : name.toLowerCase();
		Typeface family;
		// Fixed pitch wins over serif, and the serif flag is ignored for names containing
		// helvetica or arial. A null name matches by its flags alone.
		if (fixed || lower.startsWith("courier") || lower.contains("mono"))
			family = Typeface.MONOSPACE;
		else if (lower.startsWith("times") || (serif && !lower.contains("helvetica") && !lower.contains("arial")))
			family = Typeface.SERIF;
		else
			family = Typeface.SANS_SERIF;
		int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
		String key = family.hashCode() + ":" + style;
		Typeface tf = cache.get(key);
		if (tf == null) {
			tf = Typeface.create(family, style);
			cache.put(key, tf);
		}
		return tf;
	}
}
