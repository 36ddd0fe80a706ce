/*
 * Makes one Typeface for a PDF font. Embedded bytes are written to a temporary file in workDir,
 * loaded, and the file deleted. On any failure, or when loading gives Typeface.DEFAULT, the
 * RgxFontDict family typeface is used instead, and that family typeface is always kept as the
 * fallback.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * The Android typeface of a PDF font: its embedded TrueType/OpenType data when it loads, else
 * the RgxFontDict choice for its name and style. Glyph widths are cached.
 */
public class FontObj {
	public final Typeface typeface;
	public final boolean embedded;
	/** The family typeface, for characters the embedded font has no glyph for. */
	public final Typeface fallback;
	private final HashMap<Character, Float> glyphCache = new HashMap<Character, Float>();

	public FontObj(RgxFontDict dict, String name, boolean serif, boolean fixed, boolean bold, boolean italic,
			byte[] embFont, File workDir) {
		Typeface tf = null;
		if (embFont != null && embFont.length > 0) {
			try {
				File f = File.createTempFile("tfp", ".ttf", workDir);
				FileOutputStream out = new FileOutputStream(f);
				out.write(embFont);
				out.close();
				tf = Typeface.createFromFile(f);
				f.delete();
			} catch (Exception e) {
				tf = null;
			} catch (Error e) {
				tf = null;
			}
		}
		embedded = tf != null && tf != Typeface.DEFAULT;
		if (dict == null)
			dict = new RgxFontDict();
		fallback = dict.getTypeface(name, serif, fixed, bold, italic);
		typeface = embedded ? tf : fallback;
	}

	public void clearGlyphCache() {
		synchronized (glyphCache) {
			glyphCache.clear();
		}
	}

	/**
	 * The advance of a glyph at size 1 as drawn with paint's typeface set to this font.
	 */
	public float getGlyphWidth(android.graphics.Paint paint, char c) {
		// Widths are measured at size 100 and divided by 100, and the paint's size is restored
		// afterward. The cache is keyed by character only and guarded by a lock on the map.
		synchronized (glyphCache) {
			Float w = glyphCache.get(c);
			if (w == null) {
				float size = paint.getTextSize();
				paint.setTextSize(100);
				w = paint.measureText(String.valueOf(c)) / 100;
				paint.setTextSize(size);
				glyphCache.put(c, w);
			}
			return w.floatValue();
		}
	}
}
