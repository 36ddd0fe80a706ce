/*
 * Decodes Coons (type 6) and tensor-product (type 7) patch streams into Patch objects and
 * evaluates them. For each patch, parse reads a flag, then the points in ORDER, then the corner
 * colours. When the flag is nonzero it reuses an edge of the previous patch. It fills in a Coons
 * patch's inner points so that every patch has the same tensor form. point evaluates the cubic
 * Bezier surface, and color interpolates the corner values bilinearly.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.ArrayList;

/**
 * Coons and tensor-product patch mesh (types 6 and 7) shading. Each patch is kept in tensor form:
 * 4x4 control points p[i][j] (i along u, j along v) and the colours of its corners (0,0), (0,1),
 * (1,1) and (1,0); a Coons patch gets its four inner points from its edges.
 */
class GfxPatchMeshShading extends GfxShading {
	/** The order in which the stream lists a patch's points: the edge, then the inner four. */
	private static final int[][] ORDER = { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 0, 3 }, { 1, 3 }, { 2, 3 }, { 3, 3 },
			{ 3, 2 }, { 3, 1 }, { 3, 0 }, { 2, 0 }, { 1, 0 }, { 1, 1 }, { 1, 2 }, { 2, 2 }, { 2, 1 } };

	static class Patch {
		/**
		 * p[i][j] is an {x, y} pair, and c[k] holds the colour values of corner k in stream order.
		 */
		float[][][] p = new float[4][4][];
		float[][] c = new float[4][];
	}

	Patch[] patches;
	Function[] funcs;

	GfxPatchMeshShading(int type) {
		super(type);
	}

	static GfxShading parse(int type, PDFDict dict, PDFStream str) {
		GfxPatchMeshShading s = new GfxPatchMeshShading(type);
		if (!s.init(dict))
			return null;
		s.funcs = dict.lookup("/Function") != null ? GfxAxialShading.parseFuncs(dict.lookup("/Function")) : null;
		GfxGouraudTriangleShading.MeshReader r = GfxGouraudTriangleShading.MeshReader.make(dict, str,
				s.funcs != null ? 1 : s.getColorSpace().getNComps());
		if (r == null) {
			PDFError.error(-1, "Bad type " + type + " shading dictionary");
			return null;
		}
		// A Coons patch lists 12 boundary points; a tensor patch lists all 16.
		int nPoints = type == 6 ? 12 : 16;
		ArrayList<Patch> list = new ArrayList<Patch>();
		Patch prev = null;
		while (true) {
			int flag = r.bits(r.flagBits);
			// Reading stops at the end of the data, or when the first patch claims to continue a
			// previous one.
			if (flag < 0 || flag > 0 && prev == null)
				break;
			Patch pt = new Patch();
			int first = 0, firstColor = 0;
			if (flag > 0) {
				// the new patch's first edge and its two colours are an edge of the previous one
				for (int k = 0; k < 4; k++) {
					// Flag f takes the points ORDER[3f..3f+3] of the previous patch; e.g. flag 1
					// takes p[0][3], p[1][3], p[2][3] and p[3][3].
					int[] o = ORDER[3 * flag + k];
					pt.p[0][k] = prev.p[o[0]][o[1]];
				}
				// For flag 3 the fourth entry, ORDER[12], is an inner point, so the edge closes on
				// p[0][0] instead.
				if (flag == 3)
					pt.p[0][3] = prev.p[0][0];
				// The previous patch's corners f and (f + 1) mod 4 become this patch's first two;
				// e.g. flag 3 takes c[3] and c[0].
				pt.c[0] = prev.c[flag];
				pt.c[1] = prev.c[(flag + 1) % 4];
				first = 4;
				firstColor = 2;
			}
			boolean ok = true;
			// A continuing patch starts at ORDER[4], so the stream holds only its remaining points
			// and two colours.
			for (int k = first; k < nPoints && ok; k++) {
				float[] xy = r.point();
				ok = xy != null;
				pt.p[ORDER[k][0]][ORDER[k][1]] = xy;
			}
			for (int k = firstColor; k < 4 && ok; k++)
				ok = (pt.c[k] = r.color()) != null;
			// A patch cut short by the end of the data is dropped, and reading stops.
			if (!ok)
				break;
			// Each patch starts on a byte boundary.
			r.align();
			if (type == 6)
				coonsInner(pt.p);
			list.add(prev = pt);
		}
		s.patches = list.toArray(new Patch[list.size()]);
		return s;
	}

	/**
	 * The inner control points that make a tensor patch of a Coons patch.
	 */
	private static void coonsInner(float[][][] p) {
		// Each row gives a target i,j and then eight source pairs weighted -4, 6, 6, -2, -2, 3, 3,
		// -1 and divided by 9; e.g. the first row gives p11 = (-4p00 + 6(p01 + p10) - 2(p03 + p30)
		// + 3(p31 + p13) - p33) / 9.
		int[][] in = { { 1, 1, 0, 0, 0, 1, 1, 0, 0, 3, 3, 0, 3, 1, 1, 3, 3, 3 },
				{ 1, 2, 0, 3, 0, 2, 1, 3, 0, 0, 3, 3, 3, 2, 1, 0, 3, 0 },
				{ 2, 2, 3, 3, 3, 2, 2, 3, 3, 0, 0, 3, 2, 0, 0, 2, 0, 0 },
				{ 2, 1, 3, 0, 3, 1, 2, 0, 3, 3, 0, 0, 0, 1, 2, 3, 0, 3 } };
		for (int[] e : in) {
			float[] q = new float[2];
			for (int k = 0; k < 2; k++)
				q[k] = (-4 * p[e[2]][e[3]][k] + 6 * (p[e[4]][e[5]][k] + p[e[6]][e[7]][k])
						- 2 * (p[e[8]][e[9]][k] + p[e[10]][e[11]][k]) + 3 * (p[e[12]][e[13]][k] + p[e[14]][e[15]][k])
						- p[e[16]][e[17]][k]) / 9;
			p[e[0]][e[1]] = q;
		}
	}

	/**
	 * The point of the patch at (u, v).
	 */
	static float[] point(Patch pt, float u, float v) {
		// Sums the 16 control points weighted by the cubic Bernstein values in u and v; at (0,0)
		// only p[0][0] counts.
		float[] bu = bernstein(u), bv = bernstein(v), r = new float[2];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				for (int k = 0; k < 2; k++)
					r[k] += pt.p[i][j][k] * bu[i] * bv[j];
		return r;
	}

	private static float[] bernstein(float t) {
		float s = 1 - t;
		// The four weights always sum to 1; e.g. t 0.5 gives 0.125, 0.375, 0.375 and 0.125.
		return new float[] { s * s * s, 3 * t * s * s, 3 * t * t * s, t * t * t };
	}

	/**
	 * The colour values at (u, v), bilinear between the corners.
	 */
	static float[] color(Patch pt, float u, float v) {
		float[] r = new float[pt.c[0].length];
		for (int k = 0; k < r.length; k++)
			r[k] = (1 - u) * ((1 - v) * pt.c[0][k] + v * pt.c[1][k]) + u * ((1 - v) * pt.c[3][k] + v * pt.c[2][k]);
		return r;
	}

	public Object clone() {
		GfxPatchMeshShading s = new GfxPatchMeshShading(getType());
		clone(s);
		s.patches = patches;
		s.funcs = funcs;
		return s;
	}
}
