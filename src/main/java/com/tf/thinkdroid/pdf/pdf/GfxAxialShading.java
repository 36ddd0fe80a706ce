/*
 * Reads an axial shading dictionary into its start and end points, a parameter domain, colour
 * functions and two extend flags, and turns a parameter t into a colour. parse fills the fields,
 * then lets the base class init read the common entries; it returns null when Coords has fewer
 * than four numbers or init fails. parseFuncs and the static getColor are shared with the radial,
 * function-based and mesh shadings.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Axial (type 2) shading: colour runs along the line (x0,y0)-(x1,y1) through t0..t1.
 */
class GfxAxialShading extends GfxShading {
	float x0, y0, x1, y1, t0, t1;
	Function[] funcs;
	boolean extend0, extend1;

	GfxAxialShading() {
		super(2);
	}

	static GfxAxialShading parse(PDFDict dict) {
		GfxAxialShading s = new GfxAxialShading();
		float[] c = Function.floats(dict.lookup("/Coords"), null);
		if (c == null || c.length < 4) {
			PDFError.error(-1, "Missing or invalid Coords in shading dictionary");
			return null;
		}
		s.x0 = c[0]; s.y0 = c[1]; s.x1 = c[2]; s.y1 = c[3];
		float[] d = Function.floats(dict.lookup("/Domain"), new float[] { 0, 1 });
		s.t0 = d[0];
		// A one-element Domain keeps t1 at 1; e.g. [0.2] gives t0 0.2 and t1 1.
		s.t1 = d.length > 1 ? d[1] : 1;
		s.funcs = parseFuncs(dict.lookup("/Function"));
		float[] e = Function.floats(dict.lookup("/Extend"), null);
		Object ex = dict.lookup("/Extend");
		// The flags are read only from an array of exactly two entries, and only the Boolean.TRUE
		// object counts; any other Extend leaves both false.
		if (ex instanceof PDFArray && ((PDFArray) ex).getLength() == 2) {
			s.extend0 = ((PDFArray) ex).get(0) == Boolean.TRUE;
			s.extend1 = ((PDFArray) ex).get(1) == Boolean.TRUE;
		}
		if (!s.init(dict))
			return null;
		return s;
	}

	static Function[] parseFuncs(Object obj) {
		if (obj instanceof PDFArray) {
			PDFArray a = (PDFArray) obj;
			Function[] f = new Function[a.getLength()];
			for (int i = 0; i < f.length; i++)
				f[i] = Function.parse(a.get(i));
			return f;
		}
		// A single function object becomes a one-element array, so callers always loop over an
		// array.
		return new Function[] { Function.parse(obj) };
	}

	/**
	 * The colour at parameter t, through the function(s).
	 */
	static void getColor(Function[] funcs, float t, GfxColor color) {
		int n = 0;
		for (Function f : funcs) {
			if (f == null)
				continue;
			float[] out = f.transform(new float[] { t });
			// Outputs of successive functions are packed one after another; e.g. three one-output
			// functions fill c[0], c[1] and c[2]. The n < 32 bound keeps writes inside GfxColor's
			// 32 slots, and null entries are skipped.
			for (int i = 0; i < out.length && n < 32; i++)
				color.c[n++] = out[i];
		}
	}

	void getColor(float t, GfxColor color) {
		getColor(funcs, t, color);
	}

	public Object clone() {
		GfxAxialShading s = new GfxAxialShading();
		clone(s);
		s.x0 = x0; s.y0 = y0; s.x1 = x1; s.y1 = y1; s.t0 = t0; s.t1 = t1;
		// The function array is shared between the clone and the original, not copied.
		s.funcs = funcs;
		s.extend0 = extend0;
		s.extend1 = extend1;
		return s;
	}
}
