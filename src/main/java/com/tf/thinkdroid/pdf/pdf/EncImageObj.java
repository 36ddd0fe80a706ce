/*
 * Keeps what is needed to decode one image later and turns it into an EncodedImage on request.
 * makeEncodedImage picks a reduction factor s. It then either passes JPEG bytes through unchanged
 * or reads raw samples with BitReader, keeps every s-th sample in both directions, and maps them
 * to ARGB through the colour map. The mask is built at the same time into maskBitmap, from a
 * separate mask stream, a colour-key range or the stencil data itself. clearEncodedImage releases
 * both bitmaps.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;

import com.tf.thinkdroid.pdf.render.EncodedImage;
import com.tf.thinkdroid.pdf.render.PDFObserver;

/**
 * An image XObject (or inline image) that is decoded on demand: JPEG data goes to the bitmap
 * decoder as it is, other samples are mapped through the colour map. A stencil mask, a /Mask
 * or /SMask gives an alpha bitmap (maskBitmap) that is drawn over the image colours.
 */
public class EncImageObj {
	/**
	 * Reading resets and consumes this stream, so every decode of it runs under a lock on it.
	 */
	private final PDFStream str;
	private final int width;
	private final int height;
	private final GfxImageColorMap colorMap;
	private final PDFStream maskStr;
	private final boolean isStencil;
	private final boolean maskInvert;
	/**
	 * RGB of the paint for a stencil image; makeEncodedImage forces it fully opaque.
	 */
	private final int stencilColor;
	/**
	 * Colour-key ranges as min/max pairs per component; a pixel with every component inside its
	 * range becomes transparent.
	 */
	private final int[] maskColors;
	private final int maskWidth;
	private final int maskHeight;
	/**
	 * Package-visible and set from outside. When set, the mask stream is read as soft-mask grey
	 * levels through it; when null, the mask is read as 1-bit.
	 */
	GfxImageColorMap softMaskColorMap;
	private EncodedImage encodedImage;
	private Bitmap maskBitmap;
	/**
	 * Overwritten by every makeEncodedImage call with the factor it used.
	 */
	private int scaleFactor = 1;

	public EncImageObj(PDFStream str, int width, int height, GfxImageColorMap colorMap, PDFStream maskStr,
			boolean isStencil, boolean maskInvert, int stencilColor, int[] maskColors, int maskWidth, int maskHeight) {
		this.str = str;
		this.width = width;
		this.height = height;
		this.colorMap = colorMap;
		this.maskStr = maskStr;
		this.isStencil = isStencil;
		this.maskInvert = maskInvert;
		this.stencilColor = stencilColor;
		this.maskColors = maskColors;
		this.maskWidth = maskWidth;
		this.maskHeight = maskHeight;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getBitmapWidth() {
		return encodedImage != null ? encodedImage.getBitmapWidth() : 0;
	}

	public int getCmpImageWidth() {
		return encodedImage != null ? encodedImage.getCmpImageWidth() : 0;
	}

	public int getSize() {
		return encodedImage != null ? encodedImage.getSize() : 0;
	}

	/**
	 * The smallest reduction the stored (compressed) image was made at.
	 */
	public int getMinCmpImageScaleFactor() {
		return scaleFactor;
	}

	public EncodedImage getEncodedImage() {
		return encodedImage;
	}

	public void setEncodedImage(EncodedImage image) {
		encodedImage = image;
	}

	public Bitmap getMaskBitmap() {
		return maskBitmap;
	}

	public void clearEncodedImage() {
		if (encodedImage != null)
			encodedImage.clearBitmap();
		if (maskBitmap != null)
			maskBitmap.recycle();
		maskBitmap = null;
	}

	public void adjustBitmapSize(int sampleSize) {
		if (encodedImage != null)
			encodedImage.adjustBitmapSize(sampleSize);
	}

	/**
	 * Decodes the image reduced by the larger of the two factors.
	 */
	public EncodedImage makeEncodedImage(PDFObserver observer, int bboxWidth, int bboxHeight, int mandatoryScaleFactor,
			int scaleFactor, int reserved1, int reserved2) {
		if (str == null)
			return null;
		// The larger factor wins and is never below 1: mandatory 2 and requested 4 give 4; 0 and 0
		// give 1.
		int s = Math.max(1, Math.max(mandatoryScaleFactor, scaleFactor));
		this.scaleFactor = s;
		try {
			synchronized (str) {
				// JPEG data needs no sample decoding, so the raw bytes go out with the factor for
				// the bitmap decoder. Stencils are excluded because they are always read as 1-bit
				// samples.
				if (!isStencil && (str.getImageFilter() == "/DCTDecode" || str.getImageFilter() == "/DCT")) {
					str.reset();
					byte[] jpeg = str.readFully();
					str.close();
					// The mask is built before returning so it matches the same reduction.
					makeMask(s);
					return new EncodedImage(jpeg, width, height, s, s, true);
				}
				// Any other filter still reported here is not decoded by this class, so the image
				// yields null.
				if (str.getImageFilter() != null)
					return null;
				// Integer division: width 1000 with s 3 gives 333 columns, and width 2 with s 4
				// still gives 1.
				int bw = Math.max(1, width / s), bh = Math.max(1, height / s);
				int[] pixels = new int[bw * bh];
				if (isStencil) {
					// A stencil is its own alpha: its samples become maskBitmap, and the colour
					// layer is a flat, opaque stencilColor.
					maskBitmap = readAlpha(str, width, height, 1, null, maskInvert, s, bw, bh);
					java.util.Arrays.fill(pixels, stencilColor | 0xff000000);
				} else {
					readColors(pixels, s, bw, bh);
					makeMask(s);
				}
				Bitmap bm = Bitmap.createBitmap(pixels, bw, bh, Bitmap.Config.ARGB_8888);
				EncodedImage e = new EncodedImage(bm, Bitmap.CompressFormat.PNG, 100, bw, bh, 1, 1);
				// The Bitmap is released once the EncodedImage has been built from it.
				bm.recycle();
				return e;
			}
		} catch (RuntimeException e) {
			// Bad sample data on any path is logged and gives null instead of propagating.
			PDFError.error(-1, "Bad image data: " + e);
			return null;
		}
	}

	private void makeMask(int s) {
		if (maskStr != null && maskWidth > 0 && maskHeight > 0) {
			// The factor is rescaled to the mask's resolution: s 4, maskWidth 500 and width 1000
			// give 2.
			int ms = Math.max(1, s * maskWidth / Math.max(1, width));
			GfxImageColorMap cm = softMaskColorMap;
			maskBitmap = readAlpha(maskStr, maskWidth, maskHeight, cm != null ? cm.getBits() : 1, cm, maskInvert, ms,
					Math.max(1, maskWidth / ms), Math.max(1, maskHeight / ms));
		} else if (maskColors != null) {
			// Colour-key masking rereads the image samples, because the key is tested on raw
			// component values, not on mapped colours.
			int bw = Math.max(1, width / s), bh = Math.max(1, height / s);
			byte[] alpha = new byte[bw * bh];
			int n = colorMap.getNumPixelComps();
			str.reset();
			BitReader r = new BitReader(str, colorMap.getBits());
			int[] comps = new int[n];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					boolean in = true;
					for (int c = 0; c < n; c++) {
						comps[c] = r.read();
						// Components beyond the pairs given are not tested.
						if (2 * c + 1 < maskColors.length && (comps[c] < maskColors[2 * c] || comps[c] > maskColors[2 * c + 1]))
							in = false;
					}
					// Every sample is read to keep the bit position, but only every s-th column of
					// every s-th row is stored.
					if (y % s == 0 && x % s == 0 && x / s < bw && y / s < bh)
						alpha[(y / s) * bw + x / s] = (byte) (in ? 0 : 255);
				}
				// Rows start on a byte boundary, so leftover bits of the previous row are dropped.
				r.alignRow();
			}
			str.close();
			maskBitmap = alphaBitmap(alpha, bw, bh);
		}
	}

	private void readColors(int[] pixels, int s, int bw, int bh) {
		int n = colorMap.getNumPixelComps();
		int[] comps = new int[n];
		str.reset();
		BitReader r = new BitReader(str, colorMap.getBits());
		for (int y = 0; y < height; y++) {
			// Rows past bh can occur when height is not a multiple of s; they are read but not
			// stored.
			boolean keepRow = y % s == 0 && y / s < bh;
			for (int x = 0; x < width; x++) {
				for (int c = 0; c < n; c++)
					comps[c] = r.read();
				if (keepRow && x % s == 0 && x / s < bw)
					pixels[(y / s) * bw + x / s] = colorMap.getARGB(comps);
			}
			r.alignRow();
		}
		str.close();
	}

	/**
	 * An alpha bitmap from 1-bit stencil data (0 paints unless invert) or from a soft mask's grey
	 * levels.
	 */
	private static Bitmap readAlpha(PDFStream s, int w, int h, int bits, GfxImageColorMap cm, boolean invert, int sc,
			int bw, int bh) {
		// The mask's own stream is rewound and closed here, independently of the image stream.
		byte[] alpha = new byte[bw * bh];
		s.reset();
		BitReader r = new BitReader(s, cm != null ? cm.getBits() : 1);
		int[] comp = new int[1];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int v = r.read();
				int a;
				if (cm != null) {
					comp[0] = v;
					// For a soft mask, the grey level is taken from the low byte of the mapped
					// ARGB colour.
					a = cm.getARGB(comp) & 0xff;
				} else {
					// For 1-bit data a 0 sample is opaque. With invert, a 1 sample is opaque and a
					// 0 sample is clear.
					a = (v == 0) != invert ? 255 : 0;
				}
				if (y % sc == 0 && x % sc == 0 && x / sc < bw && y / sc < bh)
					alpha[(y / sc) * bw + x / sc] = (byte) a;
			}
			r.alignRow();
		}
		s.close();
		return alphaBitmap(alpha, bw, bh);
	}

	private static Bitmap alphaBitmap(byte[] alpha, int w, int h) {
		int[] px = new int[w * h];
		// Only the alpha byte is set, so the colour channels are black and only coverage matters.
		for (int i = 0; i < px.length; i++)
			px[i] = (alpha[i] & 0xff) << 24;
		return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Reads samples of 1..16 bits; rows start on a byte boundary.
	 */
	private static class BitReader {
		private final PDFStream s;
		private final int bits;
		private int buf, nBuf;

		BitReader(PDFStream s, int bits) {
			this.s = s;
			this.bits = bits;
		}

		int read() {
			// 8-bit samples skip the bit buffer; the end of data reads as 0.
			if (bits == 8) {
				int c = s.getChar();
				return c < 0 ? 0 : c;
			}
			// Whole bytes are appended until enough bits are buffered, with missing bytes read as
			// 0. At 16 bits the buffer holds at most 23 bits, well within an int.
			while (nBuf < bits) {
				int c = s.getChar();
				buf = (buf << 8) | (c < 0 ? 0 : c);
				nBuf += 8;
			}
			// Takes the top bits unread. With bits 4 and buffer 0xAB (8 bits), it returns 0xA and
			// keeps 0xB with 4 bits.
			int v = (buf >> (nBuf - bits)) & ((1 << bits) - 1);
			nBuf -= bits;
			// Only the unread bits are kept, so the buffer never grows past bits + 7.
			buf &= (1 << nBuf) - 1;
			return v;
		}

		void alignRow() {
			buf = 0;
			nBuf = 0;
		}
	}
}
