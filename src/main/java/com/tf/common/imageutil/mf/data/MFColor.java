/*
 * Immutable colour held as one packed int; equality and hashing use that int, so two colours match
 * only when alpha and every channel match.
 */
package com.tf.common.imageutil.mf.data;

/**
 * A colour of a metafile, packed as 0xAARRGGBB.
 */
public class MFColor {

	public static final MFColor black = new MFColor(0, 0, 0);
	public static final MFColor white = new MFColor(255, 255, 255);
	public static final MFColor gray = new MFColor(128, 128, 128);
	public static final MFColor darkGray = new MFColor(64, 64, 64);
	public static final MFColor lightGray = new MFColor(192, 192, 192);

	private final int argb;

	public MFColor(int argb) {
		this.argb = argb;
	}

	public MFColor(int r, int g, int b) {
		// Each channel is masked to 8 bits and alpha is forced opaque, so (255, 128, 0) packs to
		// 0xffff8000 and a channel of 256 acts as 0.
		this(0xff000000 | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff));
	}

	public int argb() {
		return argb;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MFColor && ((MFColor) o).argb == argb;
	}

	@Override
	public int hashCode() {
		return argb;
	}

	@Override
	public String toString() {
		return String.format("MFColor[#%08x]", argb);
	}
}
