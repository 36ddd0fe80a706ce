/*
 * Reads a type 1 shading's domain, which defaults to the unit square, its matrix, which defaults
 * to identity, and its colour functions, then the common entries through init; it returns null
 * when init fails. clone shares these arrays with the original.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Function-based (type 1) shading: colour = f(x, y) over the domain.
 */
class GfxFunctionShading extends GfxShading {
	float[] domain;
	float[] matrix;
	Function[] funcs;

	GfxFunctionShading() {
		super(1);
	}

	static GfxFunctionShading parse(PDFDict dict) {
		GfxFunctionShading s = new GfxFunctionShading();
		s.domain = Function.floats(dict.lookup("/Domain"), new float[] { 0, 1, 0, 1 });
		s.matrix = Function.floats(dict.lookup("/Matrix"), new float[] { 1, 0, 0, 1, 0, 0 });
		s.funcs = GfxAxialShading.parseFuncs(dict.lookup("/Function"));
		if (!s.init(dict))
			return null;
		return s;
	}

	public Object clone() {
		GfxFunctionShading s = new GfxFunctionShading();
		clone(s);
		s.domain = domain;
		s.matrix = matrix;
		s.funcs = funcs;
		return s;
	}
}
