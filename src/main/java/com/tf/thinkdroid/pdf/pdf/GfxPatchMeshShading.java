package com.tf.thinkdroid.pdf.pdf;

/**
 * Coons and tensor-product patch mesh (types 6 and 7) shading. Mesh shadings are not drawn: parse reports them and gives null, so the
 * shading operator paints nothing.
 */
abstract class GfxPatchMeshShading extends GfxShading {
	static GfxShading parse(int type, PDFDict dict, PDFStream str) {
		PDFError.error(-1, "Unsupported mesh shading type " + type);
		return null;
	}
}
