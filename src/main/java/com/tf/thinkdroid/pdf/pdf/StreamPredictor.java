/*
 * Reverses a predictor on a whole decoded buffer. Value 2 adds each byte to the one nComps before
 * it; any other value reads PNG rows, each led by a filter type byte.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Undoes the TIFF (2) and PNG (10..15) predictors of Flate and LZW data.
 */
class StreamPredictor {
	private final int predictor;
	private final int nComps;
	private final int nBits;
	private final int rowBytes;
	private final int bpp;
	private final int[] predLine;

	StreamPredictor(int predictor, int columns, int colors, int bitsPerComponent) {
		this.predictor = predictor;
		nComps = colors;
		nBits = bitsPerComponent;
		// Row bytes and pixel bytes are rounded up, and pixel bytes are at least 1. For example, 5
		// columns of 3 colours at 8 bits gives rowBytes 15 and bpp 3.
		rowBytes = (columns * colors * bitsPerComponent + 7) / 8;
		bpp = Math.max(1, (colors * bitsPerComponent + 7) / 8);
		predLine = new int[rowBytes + 1];
	}

	int getPredictorValue() {
		return predictor;
	}

	int[] getPredLine() {
		return predLine;
	}

	byte[] decode(byte[] in) {
		if (predictor == 2)
			return decodeTiff(in);
		// Each PNG row is one type byte plus rowBytes, and a trailing partial row is dropped.
		int rows = in.length / (rowBytes + 1);
		byte[] out = new byte[rows * rowBytes];
		byte[] prev = new byte[rowBytes];
		int ip = 0;
		for (int r = 0; r < rows; r++) {
			int type = in[ip++];
			int o = r * rowBytes;
			for (int i = 0; i < rowBytes; i++) {
				int raw = in[ip++] & 0xff;
				int left = i >= bpp ? out[o + i - bpp] & 0xff : 0;
				int up = prev[i] & 0xff;
				int upLeft = i >= bpp ? prev[i - bpp] & 0xff : 0;
				int v;
				switch (type) {
				case 1: v = raw + left; break;
				case 2: v = raw + up; break;
				case 3: v = raw + ((left + up) >> 1); break;
				case 4: {
					int p = left + up - upLeft;
					int pa = Math.abs(p - left), pb = Math.abs(p - up), pc = Math.abs(p - upLeft);
					v = raw + (pa <= pb && pa <= pc ? left : pb <= pc ? up : upLeft);
					break;
				}
				// An unknown filter type copies the bytes as they are.
				default: v = raw;
				}
				out[o + i] = (byte) v;
			}
			System.arraycopy(out, o, prev, 0, rowBytes);
		}
		return out;
	}

	private byte[] decodeTiff(byte[] in) {
		byte[] out = in.clone();
		// Only 8-bit components are undone; other depths come back unchanged.
		if (nBits != 8)
			return out;
		for (int r = 0; r + rowBytes <= out.length; r += rowBytes)
			for (int i = nComps; i < rowBytes; i++)
				out[r + i] = (byte) (out[r + i] + out[r + i - nComps]);
		return out;
	}
}
