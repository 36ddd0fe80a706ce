package com.tf.thinkdroid.pdf.pdf;

/**
 * Gouraud-shaded triangle mesh (types 4 and 5) shading. Mesh shadings are not drawn: parse reports them and gives null, so the
 * shading operator paints nothing.
 */
abstract class GfxGouraudTriangleShading extends GfxShading {
	static GfxShading parse(int type, PDFDict dict, PDFStream str) {
		PDFError.error(-1, "Unsupported mesh shading type " + type);
		return null;
	}
}
