/*
 * Inflates the whole source on reset through DecodeStream and keeps two results: raw, the inflated
 * bytes served by read, and data, the predictor output served by getChar and lookChar. The two
 * have independent positions, so mixing both kinds of read on one stream gives two separate views.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Flate (zlib) decoding with the PNG/TIFF predictors. getChar gives the predicted data; read
 * gives the inflated bytes before the predictor (XRef undoes it itself for xref streams).
 */
class FlateStream extends DecodeStream {
	StreamPredictor pred;
	private byte[] raw;
	private int rawPtr;

	FlateStream(PDFStream str, int predictor, int columns, int colors, int bitsPerComponent) {
		super(str);
		// Predictor 2 is the TIFF one and 10 and above the PNG ones; any other value leaves pred
		// null, and the inflated bytes pass through unchanged.
		if (predictor == 2 || predictor >= 10)
			pred = new StreamPredictor(predictor, columns, colors, bitsPerComponent);
	}

	static byte[] inflate(byte[] in) {
		Inflater inflater = new Inflater();
		inflater.setInput(in);
		// The initial buffer is three times the input size; it grows as needed.
		ByteArrayOutputStream out = new ByteArrayOutputStream(in.length * 3 + 16);
		byte[] b = new byte[8192];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(b);
				// Stops when the inflater makes no progress because it needs more input (truncated
				// data) or a preset dictionary; without this check the loop would never end.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
					break;
				out.write(b, 0, n);
			}
		} catch (DataFormatException e) {
			// On corrupt data, whatever was inflated before the error is still returned.
			PDFError.error(-1, "Bad flate data");
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}

	byte[] decode(byte[] in) {
		raw = inflate(in);
		rawPtr = 0;
		return pred != null ? pred.decode(raw) : raw;
	}

	public int read(byte[] buf, int offset, int len) {
		if (data == null)
			reset();
		// raw is filled by the reset call just above when nothing has been decoded yet.
		int n = Math.min(len, raw.length - rawPtr);
		if (n <= 0)
			return len > 0 ? -1 : 0;
		System.arraycopy(raw, rawPtr, buf, offset, n);
		rawPtr += n;
		return n;
	}
}
