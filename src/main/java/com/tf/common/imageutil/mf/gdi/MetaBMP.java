/*
 * Holds a bitmap decoded from a metafile record's DIB bytes: a subclass's load fills image, which
 * getImage then hands out unchanged.
 */
package com.tf.common.imageutil.mf.gdi;

/**
 * A device-independent bitmap of a metafile record, decoded to the platform's bitmap.
 */
public abstract class MetaBMP<BITMAP> {

	protected BITMAP image;

	/**
	 * Decodes a DIB (BITMAPINFOHEADER, colour table and bits).
	 *
	 * @return false when it cannot be decoded
	 */
	public abstract boolean load(byte[] dib);

	public BITMAP getImage() {
		return image;
	}
}
