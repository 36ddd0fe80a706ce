/*
 * Turns function dictionaries into objects that are evaluated with transform. parse reads
 * /FunctionType, builds the matching subclass, then sets domain (default [0 1]) on it. Each
 * transform clips its inputs to the domain first through clip. A stitching function parses its
 * sub-functions recursively and passes a re-encoded input to one of them. A sampled function reads
 * all of its samples from the stream when it is built.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A PDF function: sampled (type 0), exponential (2) and stitching (3). PostScript functions
 * (type 4) are not supported; parse gives null for them.
 */
abstract class Function {
	float[] domain;

	abstract float[] transform(float[] in);

	static Function parse(Object obj) {
		// A stream's dictionary is used for a stream, and a plain dictionary is used as it is.
		PDFDict dict = obj instanceof PDFStream ? ((PDFStream) obj).getDict() : obj instanceof PDFDict ? (PDFDict) obj : null;
		if (dict == null)
			return null;
		Object type = dict.lookup("/FunctionType");
		int t = type instanceof Number ? ((Number) type).intValue() : -1;
		Function f;
		// Type 0 needs a stream, since its samples are the stream's data; a type 0 dictionary
		// alone gives null.
		if (t == 0 && obj instanceof PDFStream)
			f = new SampledFunction((PDFStream) obj, dict);
		else if (t == 2)
			f = new ExponentialFunction(dict);
		else if (t == 3)
			f = new StitchingFunction(dict);
		else
			return null;
		// domain is set only after the constructor returns, so constructors must not rely on it.
		f.domain = floats(dict.lookup("/Domain"), new float[] { 0, 1 });
		return f;
	}

	static float[] floats(Object o, float[] def) {
		// Anything other than an array returns def itself, not a copy.
		if (!(o instanceof PDFArray))
			return def;
		PDFArray a = (PDFArray) o;
		float[] f = new float[a.getLength()];
		for (int i = 0; i < f.length; i++)
			f[i] = a.getNum(i);
		return f;
	}

	float clip(float x, int i) {
		// Needs domain to hold at least 2 * i + 2 values.
		return Math.max(domain[2 * i], Math.min(domain[2 * i + 1], x));
	}
}

class ExponentialFunction extends Function {
	private final float[] c0, c1;
	private final float e;

	ExponentialFunction(PDFDict dict) {
		// Defaults: C0 [0], C1 [1], N 1. The output count follows C0.
		c0 = floats(dict.lookup("/C0"), new float[] { 0 });
		c1 = floats(dict.lookup("/C1"), new float[] { 1 });
		Object n = dict.lookup("/N");
		e = n instanceof Number ? ((Number) n).floatValue() : 1;
	}

	float[] transform(float[] in) {
		float x = clip(in[0], 0);
		float[] out = new float[c0.length];
		// With x 0.5 and N 2, p is 0.25, so each output is c0 + 0.25 * (c1 - c0).
		double p = Math.pow(x, e);
		for (int i = 0; i < out.length; i++)
			out[i] = (float) (c0[i] + p * (c1[i] - c0[i]));
		return out;
	}
}

class StitchingFunction extends Function {
	private final Function[] funcs;
	private final float[] bounds, encode;

	StitchingFunction(PDFDict dict) {
		Object fs = dict.lookup("/Functions");
		int n = fs instanceof PDFArray ? ((PDFArray) fs).getLength() : 0;
		funcs = new Function[n];
		for (int i = 0; i < n; i++)
			funcs[i] = Function.parse(((PDFArray) fs).get(i));
		bounds = floats(dict.lookup("/Bounds"), new float[0]);
		// Without /Encode, the default is 2n zeros.
		encode = floats(dict.lookup("/Encode"), new float[2 * n]);
	}

	float[] transform(float[] in) {
		float x = clip(in[0], 0);
		int i = 0;
		// Picks the first sub-function whose bound exceeds x: with bounds [0.5], x 0.7 gives i =
		// 1.
		while (i < bounds.length && x >= bounds[i])
			i++;
		// With no usable sub-function, the clipped input is returned as the single output.
		if (i >= funcs.length || funcs[i] == null)
			return new float[] { x };
		float lo = i == 0 ? domain[0] : bounds[i - 1];
		float hi = i == bounds.length ? domain[1] : bounds[i];
		// The fraction of x within its sub-interval, then mapped onto that function's encode pair.
		// Domain [0 1], bounds [0.5], x 0.7 gives lo 0.5, hi 1 and t 0.4; with encode [0 1 0 1]
		// the second function gets 0.4.
		float t = hi > lo ? (x - lo) / (hi - lo) : 0;
		float e0 = encode.length > 2 * i + 1 ? encode[2 * i] : 0, e1 = encode.length > 2 * i + 1 ? encode[2 * i + 1] : 1;
		return funcs[i].transform(new float[] { e0 + t * (e1 - e0) });
	}
}

class SampledFunction extends Function {
	private final int[] size;
	private final int bps, nOut;
	private final float[] range, encode, decode;
	private final int[] samples;

	SampledFunction(PDFStream str, PDFDict dict) {
		float[] s = floats(dict.lookup("/Size"), new float[] { 2 });
		size = new int[s.length];
		// Each size is at least 1, so index arithmetic never sees zero.
		for (int i = 0; i < s.length; i++)
			size[i] = Math.max(1, (int) s[i]);
		Object b = dict.lookup("/BitsPerSample");
		bps = b instanceof Number ? ((Number) b).intValue() : 8;
		range = floats(dict.lookup("/Range"), new float[] { 0, 1 });
		// One output per Range pair.
		nOut = range.length / 2;
		// The default encode maps each input's domain onto sample indices 0..size-1.
		float[] defEnc = new float[2 * size.length];
		for (int i = 0; i < size.length; i++)
			defEnc[2 * i + 1] = size[i] - 1;
		encode = floats(dict.lookup("/Encode"), defEnc);
		// Without /Decode, samples are scaled to the Range.
		decode = floats(dict.lookup("/Decode"), range);
		// Total samples = outputs times the product of sizes: size [3 2] with 3 outputs gives 18.
		int total = nOut;
		for (int sz : size)
			total *= sz;
		samples = new int[total];
		str.reset();
		long buf = 0;
		int bits = 0;
		// Samples are packed most significant bit first with no row padding; missing bytes read as
		// 0. The long buffer holds samples of up to 32 bits.
		for (int i = 0; i < total; i++) {
			while (bits < bps) {
				int c = str.getChar();
				buf = buf << 8 | (c < 0 ? 0 : c);
				bits += 8;
			}
			samples[i] = (int) ((buf >> (bits - bps)) & ((1L << bps) - 1));
			bits -= bps;
		}
		str.close();
	}

	/**
	 * Interpolates between the samples around the input (multilinear), per output.
	 */
	float[] transform(float[] in) {
		int m = Math.min(size.length, in.length);
		int[] k = new int[m];
		float[] f = new float[m];
		for (int i = 0; i < m; i++) {
			float x = clip(in[i], i);
			// Maps x into sample-index space: domain [0 1], encode [0 4], x 0.3 gives 1.2.
			float e = encode[2 * i] + (x - domain[2 * i]) * (encode[2 * i + 1] - encode[2 * i])
					/ Math.max(1e-6f, domain[2 * i + 1] - domain[2 * i]);
			e = Math.max(0, Math.min(size[i] - 1, e));
			// The lower index is held at or below size - 2 so k + 1 exists: e 1.2 gives k 1, f
			// 0.2, and e 4 with size 5 gives k 3, f 1. With size 1, k is 0.
			k[i] = Math.min((int) e, Math.max(0, size[i] - 2));
			f[i] = e - k[i];
		}
		float[] out = new float[nOut];
		float max = (float) ((1L << bps) - 1);
		// Sums over all 2^m corners of the surrounding cell. Each corner's weight is the product
		// of f or 1 - f per input, so the weights total 1.
		for (int corner = 0; corner < 1 << m; corner++) {
			float w = 1;
			int idx = 0, mul = 1;
			for (int i = 0; i < m; i++) {
				boolean hi = (corner >> i & 1) != 0;
				w *= hi ? f[i] : 1 - f[i];
				// Indices are laid out with the first input varying fastest.
				idx += Math.min(k[i] + (hi ? 1 : 0), size[i] - 1) * mul;
				mul *= size[i];
			}
			// Each sample is scaled from 0..2^bps - 1 onto its decode pair: with 8 bits, sample
			// 255 and decode [0 1] give 1.
			if (w != 0)
				for (int j = 0; j < nOut; j++)
					out[j] += w * (decode[2 * j] + samples[idx * nOut + j] * (decode[2 * j + 1] - decode[2 * j]) / max);
		}
		return out;
	}
}
