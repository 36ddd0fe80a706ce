/*
 * Turns a colour-space name, array or stream into a GfxColorSpace that converts its colours to
 * RGB. parse maps the device and Cal names to device spaces and reads Lab as RGB. It resolves
 * ICCBased to its /Alternate, or else to a device space chosen by /N, and builds Indexed,
 * Separation/DeviceN and Pattern spaces that wrap a base space and delegate getRGB to it. Each
 * subclass gives its component count, default colour, image decode ranges and RGB conversion,
 * reading components from GfxColor.c starting at index 0.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A colour space: the device spaces, ICCBased and Cal spaces (through their component count),
 * Indexed, Separation/DeviceN (through the tint transform) and Pattern.
 */
abstract class GfxColorSpace implements Cloneable {

	abstract int getNComps();

	abstract void getRGB(GfxColor color, GfxRGB rgb);

	/**
	 * All components default to 0, which is black in gray and RGB; subclasses override this where
	 * 0 means something else.
	 */
	void getDefaultColor(GfxColor color) {
		for (int i = 0; i < getNComps(); i++)
			color.c[i] = 0;
	}

	/**
	 * The range of component i: [min, max].
	 */
	void getDefaultRanges(float[] decodeLow, float[] decodeRange, int maxImgPixel) {
		// Each component decodes from 0 over a span of 1; maxImgPixel matters only to the Indexed
		// override.
		for (int i = 0; i < getNComps(); i++) {
			decodeLow[i] = 0;
			decodeRange[i] = 1;
		}
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	static GfxColorSpace parse(Object obj) {
		// A stream stands here for its dictionary.
		if (obj instanceof PDFStream)
			obj = ((PDFStream) obj).getDict();
		if (obj instanceof String) {
			String name = (String) obj;
			if (name == "/DeviceGray" || name == "/G" || name == "/CalGray")
				return new GfxDeviceGrayColorSpace();
			if (name == "/DeviceRGB" || name == "/RGB" || name == "/CalRGB")
				return new GfxDeviceRGBColorSpace();
			if (name == "/DeviceCMYK" || name == "/CMYK")
				return new GfxDeviceCMYKColorSpace();
			if (name == "/Pattern")
				return new GfxPatternColorSpace(null);
			PDFError.error(-1, "Bad color space '" + name + "'");
			return null;
		}
		if (obj instanceof PDFArray && ((PDFArray) obj).getLength() > 0) {
			PDFArray a = (PDFArray) obj;
			Object first = a.get(0);
			if (first == "/DeviceGray" || first == "/G" || first == "/CalGray")
				return new GfxDeviceGrayColorSpace();
			if (first == "/DeviceRGB" || first == "/RGB" || first == "/CalRGB")
				return new GfxDeviceRGBColorSpace();
			if (first == "/DeviceCMYK" || first == "/CMYK")
				return new GfxDeviceCMYKColorSpace();
			// Lab components are passed on as if they were red, green and blue.
			if (first == "/Lab")
				return new GfxDeviceRGBColorSpace();
			if (first == "/ICCBased") {
				Object s = a.get(1);
				PDFDict d = s instanceof PDFStream ? ((PDFStream) s).getDict() : null;
				// An /Alternate space wins. Otherwise /N picks gray for 1, CMYK for 4 and RGB for
				// anything else, including a missing /N, which defaults to 3.
				GfxColorSpace alt = d != null ? parse(d.lookup("/Alternate")) : null;
				if (alt != null)
					return alt;
				Object n = d != null ? d.lookup("/N") : null;
				int nComps = n instanceof Number ? ((Number) n).intValue() : 3;
				return nComps == 1 ? new GfxDeviceGrayColorSpace()
						: nComps == 4 ? (GfxColorSpace) new GfxDeviceCMYKColorSpace() : new GfxDeviceRGBColorSpace();
			}
			if (first == "/Indexed" || first == "/I")
				return GfxIndexedColorSpace.parse(a);
			if (first == "/Separation" || first == "/DeviceN")
				return GfxSeparationColorSpace.parse(a);
			if (first == "/Pattern")
				return new GfxPatternColorSpace(a.getLength() > 1 ? parse(a.get(1)) : null);
		}
		// Empty arrays, unknown families and any other object type end up here.
		PDFError.error(-1, "Bad color space");
		return null;
	}
}

class GfxDeviceGrayColorSpace extends GfxColorSpace {
	int getNComps() {
		return 1;
	}

	void getRGB(GfxColor color, GfxRGB rgb) {
		rgb.r = rgb.g = rgb.b = color.c[0];
	}
}

class GfxDeviceCMYKColorSpace extends GfxColorSpace {
	int getNComps() {
		return 4;
	}

	/**
	 * CMYK defaults to K = 1, which is black.
	 */
	void getDefaultColor(GfxColor color) {
		color.c[0] = color.c[1] = color.c[2] = 0;
		color.c[3] = 1;
	}

	void getRGB(GfxColor color, GfxRGB rgb) {
		// Each channel is 1 minus its ink plus black, with the sum capped at 1; e.g. C 0.2 and K
		// 0.5 give red 0.3, and C 0.7 with K 0.5 gives red 0.
		float k = color.c[3];
		rgb.r = (1 - Math.min(1, color.c[0] + k));
		rgb.g = (1 - Math.min(1, color.c[1] + k));
		rgb.b = (1 - Math.min(1, color.c[2] + k));
	}
}

class GfxIndexedColorSpace extends GfxColorSpace {
	GfxColorSpace base;
	int indexHigh;
	byte[] lookup;

	static GfxColorSpace parse(PDFArray a) {
		GfxIndexedColorSpace cs = new GfxIndexedColorSpace();
		cs.base = GfxColorSpace.parse(a.get(1));
		if (cs.base == null)
			return null;
		Object hi = a.get(2);
		// The highest index defaults to 255 when the entry is not a number.
		cs.indexHigh = hi instanceof Number ? ((Number) hi).intValue() : 255;
		Object lk = a.get(3);
		// n is the table size the indices need, one base colour per index; e.g. a high index of
		// 255 over RGB needs 768 bytes.
		int n = (cs.indexHigh + 1) * cs.base.getNComps();
		if (lk instanceof PDFString) {
			cs.lookup = ((PDFString) lk).getBytes();
		} else if (lk instanceof PDFStream) {
			PDFStream s = (PDFStream) lk;
			s.reset();
			cs.lookup = s.readFully();
			s.close();
		} else {
			cs.lookup = new byte[0];
		}
		// A short or missing table is zero-padded to n, so every index up to indexHigh stays
		// inside the array.
		if (cs.lookup.length < n)
			cs.lookup = java.util.Arrays.copyOf(cs.lookup, n);
		return cs;
	}

	int getNComps() {
		return 1;
	}

	void getDefaultRanges(float[] decodeLow, float[] decodeRange, int maxImgPixel) {
		decodeLow[0] = 0;
		// Image samples are palette indices, so the default decode maps 0..maxImgPixel onto itself
		// rather than onto 0..1.
		decodeRange[0] = maxImgPixel;
	}

	GfxColor mapColorToBase(GfxColor color) {
		GfxColor b = new GfxColor();
		int n = base.getNComps();
		// The index is rounded and clamped to 0..indexHigh, e.g. 2.6 becomes 3 and -1 becomes 0;
		// each table byte is then scaled to 0..1.
		int idx = Math.max(0, Math.min(indexHigh, (int) (color.c[0] + 0.5f)));
		for (int i = 0; i < n; i++)
			b.c[i] = (lookup[idx * n + i] & 0xff) / 255f;
		return b;
	}

	void getRGB(GfxColor color, GfxRGB rgb) {
		base.getRGB(mapColorToBase(color), rgb);
	}
}

/**
 * Separation and DeviceN: the tint transform maps the components to the alternate space.
 */
class GfxSeparationColorSpace extends GfxColorSpace {
	int nComps;
	GfxColorSpace alt;
	Function func;
	boolean none;

	static GfxColorSpace parse(PDFArray a) {
		GfxSeparationColorSpace cs = new GfxSeparationColorSpace();
		Object names = a.get(1);
		// A DeviceN array of names gives one component per name; a Separation name gives one
		// component.
		cs.nComps = names instanceof PDFArray ? ((PDFArray) names).getLength() : 1;
		// The /None colourant marks nothing, so getRGB always reports white for it.
		cs.none = names == "/None";
		cs.alt = GfxColorSpace.parse(a.get(2));
		if (cs.alt == null)
			return null;
		cs.func = Function.parse(a.get(3));
		return cs;
	}

	int getNComps() {
		return nComps;
	}

	/**
	 * The default tint is 1, full colourant, in every component.
	 */
	void getDefaultColor(GfxColor color) {
		for (int i = 0; i < nComps; i++)
			color.c[i] = 1;
	}

	void getRGB(GfxColor color, GfxRGB rgb) {
		if (none) {
			rgb.r = rgb.g = rgb.b = 1;
			return;
		}
		GfxColor c2 = new GfxColor();
		// The tint transform takes the nComps tints, and its outputs become the alternate space's
		// components.
		if (func != null) {
			float[] in = new float[nComps];
			System.arraycopy(color.c, 0, in, 0, nComps);
			float[] out = func.transform(in);
			System.arraycopy(out, 0, c2.c, 0, Math.min(out.length, 32));
		} else {
			// Without a function, a CMYK alternate gets the tint in all four components and any
			// other space gets 1 minus the tint; e.g. tint 0.25 over RGB gives gray 0.75.
			float v = 1 - color.c[0];
			for (int i = 0; i < alt.getNComps(); i++)
				c2.c[i] = alt instanceof GfxDeviceCMYKColorSpace ? color.c[0] : v;
		}
		alt.getRGB(c2, rgb);
	}
}

class GfxPatternColorSpace extends GfxColorSpace {
	GfxColorSpace under;

	GfxPatternColorSpace(GfxColorSpace under) {
		this.under = under;
	}

	int getNComps() {
		return under != null ? under.getNComps() : 0;
	}

	/**
	 * A pattern space with no underlying space reports mid gray.
	 */
	void getRGB(GfxColor color, GfxRGB rgb) {
		if (under != null)
			under.getRGB(color, rgb);
		else
			rgb.r = rgb.g = rgb.b = 0.5f;
	}
}
