/*
 * Reads a radial shading: two circles from six Coords, a domain that defaults to 0..1, colour
 * functions and extend flags, then the common entries through init. It returns null when Coords is
 * short or init fails. Function parsing and colour lookup are shared with the axial shading.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Radial (type 3) shading between the circles (x0,y0,r0) and (x1,y1,r1).
 */
class GfxRadialShading extends GfxShading {
	float x0, y0, r0, x1, y1, r1, t0, t1;
	Function[] funcs;
	boolean extend0, extend1;

	GfxRadialShading() {
		super(3);
	}

	static GfxRadialShading parse(PDFDict dict) {
		GfxRadialShading s = new GfxRadialShading();
		float[] c = Function.floats(dict.lookup("/Coords"), null);
		if (c == null || c.length < 6) {
			PDFError.error(-1, "Missing or invalid Coords in shading dictionary");
			return null;
		}
		s.x0 = c[0]; s.y0 = c[1]; s.r0 = c[2]; s.x1 = c[3]; s.y1 = c[4]; s.r1 = c[5];
		float[] d = Function.floats(dict.lookup("/Domain"), new float[] { 0, 1 });
		s.t0 = d[0];
		// A one-element Domain keeps t1 at 1.
		s.t1 = d.length > 1 ? d[1] : 1;
		s.funcs = GfxAxialShading.parseFuncs(dict.lookup("/Function"));
		Object ex = dict.lookup("/Extend");
		// Extend is read only from a two-entry array; otherwise both flags stay false.
		if (ex instanceof PDFArray && ((PDFArray) ex).getLength() == 2) {
			s.extend0 = ((PDFArray) ex).get(0) == Boolean.TRUE;
			s.extend1 = ((PDFArray) ex).get(1) == Boolean.TRUE;
		}
		if (!s.init(dict))
			return null;
		return s;
	}

	void getColor(float t, GfxColor color) {
		GfxAxialShading.getColor(funcs, t, color);
	}

	public Object clone() {
		GfxRadialShading s = new GfxRadialShading();
		clone(s);
		s.x0 = x0; s.y0 = y0; s.r0 = r0; s.x1 = x1; s.y1 = y1; s.r1 = r1; s.t0 = t0; s.t1 = t1;
		// The function array is shared with the clone.
		s.funcs = funcs;
		s.extend0 = extend0;
		s.extend1 = extend1;
		return s;
	}
}
