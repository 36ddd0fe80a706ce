/*
 * Holds the content interpreter's graphics state and current path, and maps user space to device
 * pixels. The constructor builds the first CTM from the page box, resolution and rotation.
 * concatCTM multiplies new matrices in front, and the transform methods, getDevicePath and
 * textToDevice apply the CTM. save returns a copy linked back to this state, and restore returns
 * that linked state while carrying the path and text positions forward. GfxPath records move,
 * line, curve and close segments as float arrays and builds an Android path through a given
 * matrix.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.ArrayList;

/**
 * The graphics state of the content-stream interpreter: CTM, colours, line and text parameters,
 * the current path (in user space) and the clip box (device space). save/restore keep a stack.
 */
public class GfxState implements Cloneable {
	/**
	 * The matrix [a b c d e f] maps x' = a x + c y + e and y' = b x + d y + f.
	 */
	float[] ctm = new float[6];
	float pageWidth, pageHeight;
	int rotate;
	GfxColorSpace fillColorSpace = new GfxDeviceGrayColorSpace();
	GfxColorSpace strokeColorSpace = new GfxDeviceGrayColorSpace();
	GfxColor fillColor = new GfxColor();
	GfxColor strokeColor = new GfxColor();
	GfxPattern fillPattern, strokePattern;
	float fillOpacity = 1, strokeOpacity = 1;
	int blendMode;
	float lineWidth = 1;
	float[] lineDash;
	float lineDashStart;
	int lineJoin, lineCap;
	float miterLimit = 10, flatness = 1;
	GfxFont font;
	float fontSize;
	float[] textMat = { 1, 0, 0, 1, 0, 0 };
	float charSpace, wordSpace, horizScaling = 1, leading, rise;
	int render;
	float curX, curY, lineX, lineY;
	/** The current path in user space: segments of GfxPath. */
	GfxPath path = new GfxPath();
	float clipXMin, clipYMin, clipXMax, clipYMax;
	/** The clip path in device space, or null. */
	android.graphics.Path clipPath;
	private GfxState saved;

	/**
	 * Maps the page box (points x100) at hDpi/vDpi to a device space with its origin top left
	 * (upsideDown) and the page rotated by rotate degrees.
	 */
	GfxState(int hDpi, int vDpi, PDFRectangle box, int rotate, boolean upsideDown) {
		// kx and ky turn points, at 72 a inch, into pixels, and box values are hundredths of a
		// point; e.g. 144 dpi gives kx 2.
		float kx = hDpi / 72f, ky = vDpi / 72f;
		float x1 = box.x1 / 100f, y1 = box.y1 / 100f, x2 = box.x2 / 100f, y2 = box.y2 / 100f;
		this.rotate = rotate;
		// At 90 and 270 degrees the page's width and height swap.
		if (rotate == 90) {
			ctm = new float[] { 0, ky, kx, 0, -kx * y1, -ky * x1 };
			pageWidth = kx * (y2 - y1);
			pageHeight = ky * (x2 - x1);
			if (!upsideDown) {
				ctm[1] = -ky; ctm[5] = ky * x2;
			}
		} else if (rotate == 180) {
			ctm = new float[] { -kx, 0, 0, ky, kx * x2, -ky * y1 };
			pageWidth = kx * (x2 - x1);
			pageHeight = ky * (y2 - y1);
			if (!upsideDown) {
				ctm[3] = -ky; ctm[5] = ky * y2;
			}
		} else if (rotate == 270) {
			ctm = new float[] { 0, -ky, -kx, 0, kx * y2, ky * x2 };
			pageWidth = kx * (y2 - y1);
			pageHeight = ky * (x2 - x1);
			if (!upsideDown) {
				ctm[1] = ky; ctm[5] = -ky * x1;
			}
		} else {
			// Unrotated, x is shifted by the left edge and y is flipped so that the top edge maps
			// to 0; e.g. a box 0..792 high at 72 dpi maps y 792 to 0 and y 0 to 792.
			ctm = new float[] { kx, 0, 0, -ky, -kx * x1, ky * y2 };
			pageWidth = kx * (x2 - x1);
			pageHeight = ky * (y2 - y1);
			// Without upsideDown, y is not flipped and the bottom edge maps to 0.
			if (!upsideDown) {
				ctm[3] = ky; ctm[5] = -ky * y1;
			}
		}
		// The clip starts as the whole device page.
		clipXMin = 0;
		clipYMin = 0;
		clipXMax = pageWidth;
		clipYMax = pageHeight;
	}

	private GfxState() {
	}

	/**
	 * The copy is the state to use from now on; this state becomes its parent and stays unchanged
	 * until restore.
	 */
	GfxState save() {
		GfxState s = copy();
		s.saved = this;
		return s;
	}

	GfxState restore() {
		// restore with nothing saved returns the same state.
		if (saved == null)
			return this;
		GfxState s = saved;
		// the path is not part of the saved state
		s.path = path;
		s.curX = curX;
		s.curY = curY;
		s.lineX = lineX;
		s.lineY = lineY;
		return s;
	}

	boolean hasSaves() {
		return saved != null;
	}

	GfxState copy() {
		GfxState s;
		try {
			// clone copies fields shallowly, so the matrices, colours and path that are changed in
			// place get their own copies. Colour spaces, patterns, font, lineDash and clipPath
			// stay shared.
			s = (GfxState) super.clone();
		} catch (CloneNotSupportedException e) {
			s = new GfxState();
		}
		s.ctm = ctm.clone();
		s.textMat = textMat.clone();
		s.fillColor = (GfxColor) fillColor.clone();
		s.strokeColor = (GfxColor) strokeColor.clone();
		s.path = path.copy();
		return s;
	}

	/**
	 * The CTM with each entry x100 as an int.
	 */
	int[] getCTM() {
		// Each entry is rounded after scaling; e.g. 2.5 becomes 250.
		int[] r = new int[6];
		for (int i = 0; i < 6; i++)
			r[i] = Math.round(ctm[i] * 100);
		return r;
	}

	float[] getCTMFloat() {
		return ctm;
	}

	void concatCTM(float a, float b, float c, float d, float e, float f) {
		float[] m = ctm;
		// Computes [a b c d e f] times ctm, so the given matrix acts first on user coordinates.
		ctm = new float[] { a * m[0] + b * m[2], a * m[1] + b * m[3], c * m[0] + d * m[2], c * m[1] + d * m[3],
				e * m[0] + f * m[2] + m[4], e * m[1] + f * m[3] + m[5] };
	}

	void setCTM(float[] m) {
		ctm = m.clone();
	}

	float transformX(float x, float y) {
		return ctm[0] * x + ctm[2] * y + ctm[4];
	}

	float transformY(float x, float y) {
		return ctm[1] * x + ctm[3] * y + ctm[5];
	}

	float transformWidth(float w) {
		// Scales w by the length of the transformed (1,1) vector divided by root 2; e.g. a CTM
		// scaling by 2, flipped or not, turns width 1 into 2.
		float x = ctm[0] + ctm[2], y = ctm[1] + ctm[3];
		return (float) (w * Math.sqrt(0.5 * (x * x + y * y)));
	}

	float getTransformedFontSize() {
		// Transforms the text matrix's y axis, scaled by the font size, and returns its device
		// length; e.g. an identity text matrix, size 12 and a CTM scale of 2 give 24.
		float x = textMat[2] * fontSize, y = textMat[3] * fontSize;
		float x2 = ctm[0] * x + ctm[2] * y, y2 = ctm[1] * x + ctm[3] * y;
		return (float) Math.sqrt(x2 * x2 + y2 * y2);
	}

	int getFillARGB() {
		return argb(fillColorSpace, fillColor, fillOpacity);
	}

	int getStrokeARGB() {
		return argb(strokeColorSpace, strokeColor, strokeOpacity);
	}

	static int argb(GfxColorSpace cs, GfxColor c, float opacity) {
		GfxRGB rgb = new GfxRGB();
		// A null colour space leaves the colour black.
		if (cs != null)
			cs.getRGB(c, rgb);
		// Opacity is clamped to 0..255 and replaces the opaque alpha; e.g. 0.5 gives 128.
		int a = Math.max(0, Math.min(255, Math.round(opacity * 255)));
		return (rgb.toARGB() & 0xffffff) | a << 24;
	}

	void moveTo(float x, float y) {
		path.moveTo(x, y);
		curX = x;
		curY = y;
	}

	void lineTo(float x, float y) {
		path.lineTo(x, y);
		curX = x;
		curY = y;
	}

	void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		path.curveTo(x1, y1, x2, y2, x3, y3);
		curX = x3;
		curY = y3;
	}

	void closePath() {
		path.close();
	}

	void clearPath() {
		path = new GfxPath();
	}

	void textMoveTo(float tx, float ty) {
		// A text move sets both the line start and the current point.
		lineX = tx;
		lineY = ty;
		curX = tx;
		curY = ty;
	}

	void shift(float dx, float dy) {
		curX += dx;
		curY += dy;
	}

	/**
	 * Text space origin (curX, curY + rise) through the text matrix and CTM, in device space.
	 */
	float[] textToDevice(float tx, float ty) {
		// tx and ty go through the text matrix into user space and then through the CTM.
		float ux = textMat[0] * tx + textMat[2] * ty + textMat[4];
		float uy = textMat[1] * tx + textMat[3] * ty + textMat[5];
		return new float[] { transformX(ux, uy), transformY(ux, uy) };
	}

	/**
	 * The device path of the current path.
	 */
	android.graphics.Path getDevicePath() {
		return path.toAndroidPath(ctm);
	}

	void clipToRect(float x0, float y0, float x1, float y1) {
		// Intersects the clip box with the given corners in either order; an empty intersection
		// leaves min above max.
		clipXMin = Math.max(clipXMin, Math.min(x0, x1));
		clipYMin = Math.max(clipYMin, Math.min(y0, y1));
		clipXMax = Math.min(clipXMax, Math.max(x0, x1));
		clipYMax = Math.min(clipYMax, Math.max(y0, y1));
	}

	GfxFont getFont() {
		return font;
	}

	float getFontSize() {
		return fontSize;
	}

	float[] getTextMat() {
		return textMat;
	}

	float getLineWidth() {
		return lineWidth;
	}

	float getPageWidth() {
		return pageWidth;
	}

	float getPageHeight() {
		return pageHeight;
	}
}

/**
 * A path: lists of points per subpath; curves are kept as cubic Beziers.
 */
class GfxPath {
	/** ops: 0 move, 1 line, 2 curve (3 points), 3 close; coords in pts. */
	ArrayList<Object> segs = new ArrayList<Object>();
	/**
	 * Counts moves, lines and curves but not closes.
	 */
	int numSegments;
	boolean hasCurves;
	float lastMoveX, lastMoveY;
	boolean open;

	void moveTo(float x, float y) {
		segs.add(new float[] { 0, x, y });
		lastMoveX = x;
		lastMoveY = y;
		open = true;
		numSegments++;
	}

	void lineTo(float x, float y) {
		// A line with no open subpath opens one at its own end point, so its first segment has
		// zero length.
		if (!open)
			moveTo(x, y);
		segs.add(new float[] { 1, x, y });
		numSegments++;
	}

	void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		segs.add(new float[] { 2, x1, y1, x2, y2, x3, y3 });
		hasCurves = true;
		numSegments++;
	}

	void close() {
		segs.add(new float[] { 3 });
		// After a close, the next lineTo opens a new subpath.
		open = false;
	}

	boolean isEmpty() {
		return segs.isEmpty();
	}

	GfxPath copy() {
		GfxPath p = new GfxPath();
		// The list is new but its segment arrays are shared; the code shown never writes to a
		// segment after adding it.
		p.segs = new ArrayList<Object>(segs);
		p.numSegments = numSegments;
		p.hasCurves = hasCurves;
		p.lastMoveX = lastMoveX;
		p.lastMoveY = lastMoveY;
		p.open = open;
		return p;
	}

	/**
	 * If the path is one axis-aligned rectangle (x0,y0,x1,y1 in user space, for an unrotated CTM),
	 * its corners; else null.
	 */
	android.graphics.Path toAndroidPath(float[] m) {
		// Each point goes through m as in GfxState.transformX/Y, and any op other than 0, 1 or 2
		// closes the subpath.
		android.graphics.Path p = new android.graphics.Path();
		for (Object o : segs) {
			float[] s = (float[]) o;
			switch ((int) s[0]) {
			case 0:
				p.moveTo(m[0] * s[1] + m[2] * s[2] + m[4], m[1] * s[1] + m[3] * s[2] + m[5]);
				break;
			case 1:
				p.lineTo(m[0] * s[1] + m[2] * s[2] + m[4], m[1] * s[1] + m[3] * s[2] + m[5]);
				break;
			case 2:
				p.cubicTo(m[0] * s[1] + m[2] * s[2] + m[4], m[1] * s[1] + m[3] * s[2] + m[5],
						m[0] * s[3] + m[2] * s[4] + m[4], m[1] * s[3] + m[3] * s[4] + m[5],
						m[0] * s[5] + m[2] * s[6] + m[4], m[1] * s[5] + m[3] * s[6] + m[5]);
				break;
			default:
				p.close();
			}
		}
		return p;
	}
}
