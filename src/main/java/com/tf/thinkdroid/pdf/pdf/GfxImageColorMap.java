/*
 * Converts raw image samples to opaque ARGB. Each sample is scaled by its component's decode low
 * and range, passed through the colour space's getRGB and packed by GfxRGB. A one-component image
 * of at most 8 bits gets a table of every possible sample at construction, so getARGB becomes a
 * lookup.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Maps the samples of an image (bits per component, /Decode array) through its colour space to
 * ARGB.
 */
class GfxImageColorMap {
	private final int bits;
	private final GfxColorSpace colorSpace;
	private final int nComps;
	private final float[] decodeLow = new float[32];
	private final float[] decodeRange = new float[32];
	private int[] lookup1;

	GfxImageColorMap(int bits, Object decode, GfxColorSpace colorSpace) throws SyntaxException {
		if (colorSpace == null)
			throw new SyntaxException("Missing image color space");
		this.bits = bits;
		this.colorSpace = colorSpace;
		nComps = colorSpace.getNComps();
		// maxPixel is the largest sample; e.g. 8 bits gives 255.
		int maxPixel = (1 << bits) - 1;
		// The /Decode array is used only when it holds two numbers per component; otherwise the
		// colour space supplies its defaults.
		if (decode instanceof PDFArray && ((PDFArray) decode).getLength() >= 2 * nComps) {
			PDFArray a = (PDFArray) decode;
			for (int i = 0; i < nComps; i++) {
				decodeLow[i] = a.getNum(2 * i);
				decodeRange[i] = a.getNum(2 * i + 1) - decodeLow[i];
			}
		} else {
			colorSpace.getDefaultRanges(decodeLow, decodeRange, maxPixel);
		}
		if (nComps == 1 && bits <= 8) {
			lookup1 = new int[maxPixel + 1];
			for (int v = 0; v <= maxPixel; v++)
				lookup1[v] = rgb(new int[] { v });
		}
	}

	int getNumPixelComps() {
		return nComps;
	}

	int getBits() {
		return bits;
	}

	GfxColorSpace getColorSpace() {
		return colorSpace;
	}

	/**
	 * The ARGB colour of one pixel given its raw sample values.
	 */
	int getARGB(int[] samples) {
		if (lookup1 != null)
			return lookup1[samples[0] & ((1 << bits) - 1)];
		return rgb(samples);
	}

	private int rgb(int[] samples) {
		GfxColor color = new GfxColor();
		float maxPixel = (1 << bits) - 1;
		for (int i = 0; i < nComps; i++)
			color.c[i] = decodeLow[i] + samples[i] * decodeRange[i] / maxPixel;
		GfxRGB rgb = new GfxRGB();
		colorSpace.getRGB(color, rgb);
		return rgb.toARGB();
	}
}
