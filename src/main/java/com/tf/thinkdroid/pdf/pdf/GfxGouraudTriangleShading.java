/*
 * Decodes a triangle-mesh shading stream into a vertex list and triangles stored as index triples
 * into it. parse runs init first because the number of values read per vertex depends on the
 * colour space. It then reads vertices through MeshReader until the data runs out, building
 * triangles as it goes. getColor turns a stored vertex into colour components, through the
 * functions when there are any. MeshReader keeps the stream bytes and a bit position that every
 * read advances.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.ArrayList;

/**
 * Gouraud-shaded triangle mesh (types 4 and 5) shading. Each vertex holds x, y and its colour
 * components, or one parameter t when the shading has a /Function; type 4 lists free triangles
 * joined by edge flags, type 5 a lattice of /VerticesPerRow vertices a row.
 */
class GfxGouraudTriangleShading extends GfxShading {
	float[][] vertices;
	int[][] triangles;
	Function[] funcs;

	GfxGouraudTriangleShading(int type) {
		super(type);
	}

	static GfxShading parse(int type, PDFDict dict, PDFStream str) {
		GfxGouraudTriangleShading s = new GfxGouraudTriangleShading(type);
		if (!s.init(dict))
			return null;
		// With functions each vertex carries one value t; otherwise it carries one value per
		// colour component.
		s.funcs = dict.lookup("/Function") != null ? GfxAxialShading.parseFuncs(dict.lookup("/Function")) : null;
		MeshReader r = MeshReader.make(dict, str, s.funcs != null ? 1 : s.getColorSpace().getNComps());
		Object vpr = dict.lookup("/VerticesPerRow");
		int perRow = vpr instanceof Number ? ((Number) vpr).intValue() : 0;
		// A null reader means Decode or the bit sizes were missing or too short; type 5 also needs
		// at least two vertices per row.
		if (r == null || type == 5 && perRow < 2) {
			PDFError.error(-1, "Bad type " + type + " shading dictionary");
			return null;
		}
		ArrayList<float[]> verts = new ArrayList<float[]>();
		ArrayList<int[]> tris = new ArrayList<int[]>();
		int[] last = null, start = new int[3];
		int n = 0;
		while (true) {
			// Only type 4 vertices start with an edge flag.
			int flag = type == 4 ? r.bits(r.flagBits) : 0;
			float[] v = r.vertex();
			if (v == null)
				break;
			verts.add(v);
			int i = verts.size() - 1;
			if (type == 5) {
				// a vertex that closes a cell of the lattice with the row above
				if (i >= perRow && i % perRow > 0) {
					// a is the vertex above and to the left; e.g. with perRow 3 and i 4, a is 0
					// and the triangles are (0,1,3) and (1,3,4).
					int a = i - perRow - 1;
					tris.add(new int[] { a, a + 1, i - 1 });
					tris.add(new int[] { a + 1, i - 1, i });
				}
				continue;
			}
			// Each type 4 vertex ends on a byte boundary, so the next flag starts a fresh byte.
			r.align();
			// A flag-0 vertex, any vertex before the first triangle, or one read while a triple is
			// half collected goes into start until three make a new triangle. The first triangle
			// is therefore always built this way, whatever its flags.
			if (n > 0 || flag == 0 || last == null) {
				start[n++] = i;
				if (n == 3) {
					tris.add(last = start.clone());
					n = 0;
				}
			} else {
				// Flag 1 reuses the last triangle's edge (second, third) and any other flag reuses
				// (first, third); e.g. after (0,1,2), vertex 3 with flag 1 gives (1,2,3) and with
				// flag 2 gives (0,2,3).
				tris.add(last = flag == 1 ? new int[] { last[1], last[2], i } : new int[] { last[0], last[2], i });
			}
		}
		s.vertices = verts.toArray(new float[verts.size()][]);
		s.triangles = tris.toArray(new int[tris.size()][]);
		return s;
	}

	/**
	 * The colour of a vertex (or of values interpolated between vertices) from index 2 on.
	 */
	static void getColor(Function[] funcs, float[] v, GfxColor color) {
		// With functions v[2] is the parameter t; otherwise the components from index 2 are
		// copied, at most 32.
		if (funcs != null)
			GfxAxialShading.getColor(funcs, v[2], color);
		else
			System.arraycopy(v, 2, color.c, 0, Math.min(v.length - 2, color.c.length));
	}

	public Object clone() {
		GfxGouraudTriangleShading s = new GfxGouraudTriangleShading(getType());
		clone(s);
		s.vertices = vertices;
		s.triangles = triangles;
		s.funcs = funcs;
		return s;
	}

	/**
	 * Reads the packed values of a mesh shading's stream, scaled through its /Decode ranges.
	 */
	static class MeshReader {
		private final byte[] data;
		/**
		 * pos is a bit offset into data, not a byte offset.
		 */
		private long pos;
		final int coordBits, compBits, flagBits, nComps;
		private final float[] decode;

		private MeshReader(byte[] data, int coordBits, int compBits, int flagBits, int nComps, float[] decode) {
			this.data = data;
			this.coordBits = coordBits;
			this.compBits = compBits;
			this.flagBits = flagBits;
			this.nComps = nComps;
			this.decode = decode;
		}

		static MeshReader make(PDFDict dict, PDFStream str, int nComps) {
			float[] decode = Function.floats(dict.lookup("/Decode"), null);
			Object cb = dict.lookup("/BitsPerCoordinate"), pb = dict.lookup("/BitsPerComponent"), fb = dict.lookup("/BitsPerFlag");
			// Decode must hold ranges for x, y and every component, which is 4 + 2 * nComps
			// numbers; BitsPerFlag defaults to 8.
			if (decode == null || decode.length < 4 + 2 * nComps || !(cb instanceof Number) || !(pb instanceof Number))
				return null;
			str.reset();
			return new MeshReader(str.readFully(), ((Number) cb).intValue(), ((Number) pb).intValue(),
					fb instanceof Number ? ((Number) fb).intValue() : 8, nComps, decode);
		}

		/**
		 * The next n bits, big-endian, or -1 past the end of the data.
		 */
		int bits(int n) {
			// Bits are taken most significant first; e.g. a first byte 0xA0 read by bits(3) gives
			// 5.
			if (pos + n > data.length * 8L)
				return -1;
			long v = 0;
			for (int i = 0; i < n; i++, pos++)
				v = v << 1 | (data[(int) (pos >> 3)] >> (7 - (pos & 7))) & 1;
			return (int) v;
		}

		void align() {
			// Rounds pos up to the next multiple of 8; e.g. 13 becomes 16.
			pos = (pos + 7) & ~7L;
		}

		private float value(int nBits, int i) {
			long raw = bits(nBits) & 0xffffffffL;
			// The raw value 0..2^n - 1 maps linearly onto range i, where 0 and 1 are x and y and 2
			// onward are components; e.g. 8 bits, raw 255 and range [0 10] give 10. The mask reads
			// a 32-bit value as unsigned.
			return decode[2 * i] + raw * (decode[2 * i + 1] - decode[2 * i]) / (float) ((1L << nBits) - 1);
		}

		/**
		 * x and y, or null past the end of the data.
		 */
		float[] point() {
			// Both coordinates must fit before either is read.
			if (pos + 2L * coordBits > data.length * 8L)
				return null;
			return new float[] { value(coordBits, 0), value(coordBits, 1) };
		}

		float[] color() {
			if (pos + (long) nComps * compBits > data.length * 8L)
				return null;
			float[] c = new float[nComps];
			for (int i = 0; i < nComps; i++)
				c[i] = value(compBits, 2 + i);
			return c;
		}

		/**
		 * x, y and the colour values, or null past the end of the data.
		 */
		float[] vertex() {
			// Both parts are read before the check, so a vertex that is cut short still advances
			// pos.
			float[] p = point(), c = color();
			if (p == null || c == null)
				return null;
			float[] v = new float[2 + nComps];
			System.arraycopy(p, 0, v, 0, 2);
			System.arraycopy(c, 0, v, 2, nComps);
			return v;
		}
	}
}
