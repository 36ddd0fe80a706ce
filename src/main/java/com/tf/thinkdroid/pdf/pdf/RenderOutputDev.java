/*
 * Records a page's drawing as a list of render objects. Every path, shading, text run and image
 * becomes a PathObj, TextObj or ImageObj, added to objs in drawing order, and objsSize sums their
 * sizes. drawChar appends characters to an open run, and flushText turns that run into one
 * TextObj. Every other output call, the end of a text object, a state restore and endPage flush
 * first, so a run always lands before whatever was drawn after it. startPage resets the list, the
 * run and the per-page font map.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Path;
import android.graphics.RectF;

import com.tf.thinkdroid.pdf.render.FontObj;
import com.tf.thinkdroid.pdf.render.ImageObj;
import com.tf.thinkdroid.pdf.render.PDFObserver;
import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.TextObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

/**
 * The output device of the viewer: turns a page's paths, text and images into render objects
 * (PathObj, TextObj, ImageObj) in device units of the user dpi, origin top left. Text is
 * gathered per run of characters on one line in one font, size, colour and direction.
 */
public class RenderOutputDev extends OutputDev {
	private Vector objs;
	private int objsSize;
	private Vector annotRenderObjs = new Vector();
	private int pageWidth, pageHeight;

	/**
	 * The open text run, null when there is none. xs, ys and advs hold each character's device
	 * origin and advance, and the run* fields hold what every character in the run shares.
	 */
	private StringBuilder text;
	private float[] xs = new float[64], ys = new float[64], advs = new float[64];
	private float runSize;
	private float[] runDir;
	private int runColor;
	private FontObj runFont;
	private boolean runInvisible;
	private RectF runBox;
	private GfxState runState;
	/**
	 * The FontObj for each GfxFont on the current page. It is cleared at each startPage and is
	 * consulted before the renderer's wider cache.
	 */
	private final java.util.HashMap<GfxFont, FontObj> pageFonts = new java.util.HashMap<GfxFont, FontObj>();

	public RenderOutputDev(CpdfRender pdfRender) {
		this.pdfRender = pdfRender;
	}

	boolean upsideDown() {
		return true;
	}

	boolean useDrawChar() {
		return true;
	}

	void startPage(int page, GfxState state) {
		super.startPage(page, state);
		objs = new Vector();
		objsSize = 0;
		annotRenderObjs = new Vector();
		pageFonts.clear();
		// Stored x100 and rounded, so a width of 612.3 gives 61230.
		pageWidth = Math.round(state.getPageWidth() * 100);
		pageHeight = Math.round(state.getPageHeight() * 100);
		text = null;
	}

	void endPage() {
		flushText();
	}

	public Vector getObjs() {
		return objs;
	}

	public int getObjsSize() {
		return objsSize;
	}

	public void setObjs(Vector objs) {
		this.objs = objs;
		if (objs == null)
			objsSize = 0;
	}

	public Vector getAnnotRenderObjs() {
		return annotRenderObjs;
	}

	public void setAnnotRenderObjs(Vector v) {
		annotRenderObjs = v != null ? v : new Vector();
	}

	/**
	 * Page size in device units x100.
	 */
	public int getPageWidth() {
		return pageWidth;
	}

	public int getPageHeight() {
		return pageHeight;
	}

	public void recycleObjs(Vector v) {
		if (v == null)
			return;
		for (int i = 0; i < v.size(); i++)
			if (v.elementAt(i) instanceof RenderObj)
				((RenderObj) v.elementAt(i)).clearBitmaps();
	}

	public void close() {
		objs = null;
		annotRenderObjs = new Vector();
	}

	private void add(RenderObj obj) {
		if (objs == null)
			objs = new Vector();
		objs.addElement(obj);
		objsSize += obj.getObjSize();
	}

	/**
	 * Snaps a float box outward to whole units, at least 1 wide and high. For example, (10.2, 5.7,
	 * 10.4, 5.9) gives x 10, y 5, width 1, height 1.
	 */
	private static XYRect rect(RectF r) {
		int x = (int) Math.floor(r.left), y = (int) Math.floor(r.top);
		return new XYRect(x, y, Math.max(1, (int) Math.ceil(r.right) - x), Math.max(1, (int) Math.ceil(r.bottom) - y));
	}

	private XYRect clipBox(GfxState s) {
		if (s.clipXMin <= 0 && s.clipYMin <= 0 && s.clipXMax >= s.getPageWidth() && s.clipYMax >= s.getPageHeight())
			return null;
		return rect(new RectF(s.clipXMin, s.clipYMin, s.clipXMax, s.clipYMax));
	}

	private static Path clipPath(GfxState s) {
		return s.clipPath != null ? new Path(s.clipPath) : null;
	}

	private static int opaque(int argb) {
		return argb | 0xff000000;
	}

	// paths

	void fill(GfxState s, boolean isClipped) {
		doPath(s, 1);
	}

	void eoFill(GfxState s, boolean isClipped) {
		doPath(s, 5);
	}

	void stroke(GfxState s) {
		doPath(s, 2);
	}

	void fillStroke(GfxState s, boolean isClipped) {
		doPath(s, 3);
	}

	void eoFillStroke(GfxState s, boolean isClipped) {
		doPath(s, 7);
	}

	/**
	 * In flags, bit 1 fills and bit 2 strokes. eoFill and eoFillStroke also set bit 4, which only
	 * PathObj reads.
	 */
	private void doPath(GfxState s, int flags) {
		flushText();
		Path p = s.getDevicePath();
		RectF b = new RectF();
		p.computeBounds(b, true);
		float lw = s.transformWidth(s.getLineWidth());
		if ((flags & 2) != 0)
			b.inset(-lw / 2 - 1, -lw / 2 - 1);
		// Paths wholly off the page are dropped and add nothing.
		if (b.right < 0 || b.bottom < 0 || b.left > s.getPageWidth() || b.top > s.getPageHeight())
			return;
		boolean fill = (flags & 1) != 0;
		// The main colour is the fill colour when the path fills and the stroke colour otherwise.
		// The stroke colour is also set on its own, for fill-and-stroke.
		PathObj obj = new PathObj(rect(b), opaque(fill ? s.getFillARGB() : s.getStrokeARGB()), lw, p, flags,
				s.path.numSegments, clipBox(s), clipPath(s), null);
		obj.strokeColor = opaque(s.getStrokeARGB());
		obj.lineCap = s.lineCap;
		obj.lineJoin = s.lineJoin;
		float opacity = fill ? s.fillOpacity : s.strokeOpacity;
		if (opacity < 1)
			obj.setFillOpacity(opacity);
		if (s.blendMode != 0)
			obj.setBlendMode(s.blendMode);
		if ((flags & 2) != 0 && s.lineDash != null) {
			float[] d = new float[s.lineDash.length];
			for (int i = 0; i < d.length; i++)
				d[i] = s.transformWidth(s.lineDash[i]);
			obj.setPathEffect(d, s.transformWidth(s.lineDashStart));
		}
		add(obj);
	}

	// shadings: a gradient over the clip, in shading space mapped by the CTM

	boolean useShadedFills() {
		return true;
	}

	boolean axialShadedFill(GfxState s, GfxAxialShading sh) {
		Object[] c = gradientColors(s, sh, sh.funcs, sh.t0, sh.t1, sh.extend0, sh.extend1);
		return shadedFill(s, new android.graphics.LinearGradient(sh.x0, sh.y0, sh.x1, sh.y1, (int[]) c[0],
				(float[]) c[1], android.graphics.Shader.TileMode.CLAMP));
	}

	boolean radialShadedFill(GfxState s, GfxRadialShading sh) {
		Object[] c = gradientColors(s, sh, sh.funcs, sh.t0, sh.t1, sh.extend0, sh.extend1);
		int[] argb = (int[]) c[0];
		long[] colors = new long[argb.length];
		for (int i = 0; i < argb.length; i++)
			colors[i] = android.graphics.Color.pack(argb[i]);
		return shadedFill(s, new android.graphics.RadialGradient(sh.x0, sh.y0, Math.max(0, sh.r0), sh.x1, sh.y1,
				Math.max(1e-3f, sh.r1), colors, (float[]) c[1], android.graphics.Shader.TileMode.CLAMP));
	}

	/**
	 * The colours of t0..t1 in 64 steps over the gradient's 0..1, with a transparent stop beyond
	 * each end that does not extend.
	 */
	private static Object[] gradientColors(GfxState s, GfxShading sh, Function[] funcs, float t0, float t1,
			boolean extend0, boolean extend1) {
		// With n = 64 there are 65 colour stops, at positions 0, 1/64 .. 1, for t running from t0
		// to t1. When the start does not extend, first shifts them by one, so slot 0 stays 0, a
		// fully transparent colour, at position 0. When neither end extends there are 67 stops,
		// and the last, also 0, is set to position 1, so CLAMP tiling yields that transparent stop
		// beyond a non-extended end.
		int n = 64, first = extend0 ? 0 : 1;
		int[] colors = new int[n + 1 + first + (extend1 ? 0 : 1)];
		float[] pos = new float[colors.length];
		GfxColor c = new GfxColor();
		for (int i = 0; i <= n; i++) {
			GfxAxialShading.getColor(funcs, t0 + (t1 - t0) * i / n, c);
			colors[first + i] = GfxState.argb(sh.getColorSpace(), c, s.fillOpacity);
			pos[first + i] = (float) i / n;
		}
		if (!extend1)
			pos[colors.length - 1] = 1;
		return new Object[] { colors, pos };
	}

	private boolean shadedFill(GfxState s, android.graphics.Shader shader) {
		flushText();
		float[] m = s.getCTMFloat();
		android.graphics.Matrix ctm = new android.graphics.Matrix();
		// The CTM's a b c d e f go into Android's row-major 3x3 as [a c e; b d f; 0 0 1], so a
		// shader defined in shading space is mapped into device space.
		ctm.setValues(new float[] { m[0], m[2], m[4], m[1], m[3], m[5], 0, 0, 1 });
		shader.setLocalMatrix(ctm);
		// The shading fills the clip's bounding box, and the clip box and path are attached as
		// well.
		RectF b = new RectF(s.clipXMin, s.clipYMin, s.clipXMax, s.clipYMax);
		Path p = new Path();
		p.addRect(b, Path.Direction.CW);
		PathObj obj = new PathObj(rect(b), 0xff000000, 0, p, 1, 4, clipBox(s), clipPath(s), null);
		obj.shader = shader;
		if (s.blendMode != 0)
			obj.setBlendMode(s.blendMode);
		add(obj);
		return true;
	}

	// text

	private FontObj getFontObj(GfxFont font) {
		FontObj known = pageFonts.get(font);
		if (known != null)
			return known;
		// The renderer's cache is keyed by the font's object number, or by hashCode for a font
		// with no object ID.
		int key = font.getID() != null ? font.getID().getNum() : font.hashCode();
		FontObj f = pdfRender != null ? pdfRender.fontObjCacheGet(key) : null;
		if (f == null) {
			java.io.File dir = GlobalParams.workDir != null ? new java.io.File(GlobalParams.workDir) : null;
			f = new FontObj(null, font.getName(), font.isSerif(), font.isFixedWidth(), font.isBold(), font.isItalic(),
					font.getEmbeddedFont(), dir != null && dir.isDirectory() ? dir : null);
			if (pdfRender != null)
				pdfRender.fontObjCachePut(key, f);
		}
		pageFonts.put(font, f);
		return f;
	}

	void drawChar(GfxState s, float x, float y, float dx, float dy, float originX, float originY, char c, int nBytes, char u) {
		GfxFont font = s.getFont();
		if (font == null)
			return;
		float size = s.getTransformedFontSize();
		if (size <= 0.01f)
			return;
		float[] tm = s.getTextMat();
		float[] ctm = s.getCTMFloat();
		// baseline and up directions in device space, as unit vectors
		float bx = ctm[0] * tm[0] + ctm[2] * tm[1], by = ctm[1] * tm[0] + ctm[3] * tm[1];
		float ux = ctm[0] * tm[2] + ctm[2] * tm[3], uy = ctm[1] * tm[2] + ctm[3] * tm[3];
		float bl = (float) Math.hypot(bx, by), ul = (float) Math.hypot(ux, uy);
		// A degenerate matrix has no direction, so the character is dropped.
		if (bl == 0 || ul == 0)
			return;
		float[] dir = { bx / bl, by / bl, ux / ul, uy / ul };
		// Render mode 1 takes the stroke colour. Modes 3 and 7 are still added to the run, with
		// invisible set.
		int color = opaque(s.render == 1 ? s.getStrokeARGB() : s.getFillARGB());
		boolean invisible = s.render == 3 || s.render == 7;
		FontObj fo = getFontObj(font);
		float px = s.transformX(x, y), py = s.transformY(x, y);
		// a run holds one line: it ends where the baseline moves
		boolean newLine = text != null && text.length() > 0 && Math.abs((px - xs[text.length() - 1]) * dir[2]
				+ (py - ys[text.length() - 1]) * dir[3]) > size * 0.3f;
		// The new origin is measured against the last character's origin along the up vector. With
		// size 12 and up (0, -1), a move from y 100 to y 114 gives 14, which is over 3.6, so the
		// run ends. A change of font, size, colour, visibility or direction also ends it.
		if (text != null && (newLine || fo != runFont || Math.abs(size - runSize) > 0.01f || color != runColor
				|| invisible != runInvisible || !sameDir(dir, runDir)))
			flushText();
		if (text == null) {
			text = new StringBuilder();
			runFont = fo;
			runSize = size;
			runColor = color;
			runDir = dir;
			runInvisible = invisible;
			runBox = null;
			runState = s;
		}
		// The advance is the device length of (dx, dy) through the CTM's linear part, without its
		// translation.
		float adv = (float) Math.hypot(ctm[0] * dx + ctm[2] * dy, ctm[1] * dx + ctm[3] * dy);
		int n = text.length();
		// Full arrays double in size, 64 to 128 and so on, and are reused by later runs.
		if (n == xs.length) {
			xs = java.util.Arrays.copyOf(xs, n * 2);
			ys = java.util.Arrays.copyOf(ys, n * 2);
			advs = java.util.Arrays.copyOf(advs, n * 2);
		}
		xs[n] = px;
		ys[n] = py;
		advs[n] = adv;
		// The run stores the Unicode value u, not the character code c.
		text.append(u);
		// the glyph box: advance along the baseline, ascent to descent along the up vector
		float asc = size * font.ascent, desc = size * font.descent;
		// A glyph with zero advance still gets a box 0.1 size wide.
		float w = Math.max(adv, size * 0.1f);
		float[][] pts = { { px + dir[2] * asc, py + dir[3] * asc }, { px + dir[2] * desc, py + dir[3] * desc },
				{ px + dir[0] * w + dir[2] * asc, py + dir[1] * w + dir[3] * asc },
				{ px + dir[0] * w + dir[2] * desc, py + dir[1] * w + dir[3] * desc } };
		// The run's box is the union of every glyph's four corners, so it follows rotated text.
		for (float[] pt : pts) {
			if (runBox == null)
				runBox = new RectF(pt[0], pt[1], pt[0], pt[1]);
			else
				runBox.union(pt[0], pt[1]);
		}
	}

	private static boolean sameDir(float[] a, float[] b) {
		for (int i = 0; i < 4; i++)
			if (Math.abs(a[i] - b[i]) > 0.001f)
				return false;
		return true;
	}

	void endTextObject(GfxState s) {
		flushText();
	}

	void restoreState(GfxState s) {
		flushText();
	}

	/**
	 * Adds the run as one TextObj with copies of the first n origins and advances, clipped by the
	 * state of its first character, and then closes the run. A run with no box adds nothing.
	 */
	private void flushText() {
		if (text == null)
			return;
		int n = text.length();
		if (n > 0 && runBox != null) {
			TextObj t = new TextObj(rect(runBox), runColor, text.toString(), java.util.Arrays.copyOf(xs, n),
					java.util.Arrays.copyOf(ys, n), java.util.Arrays.copyOf(advs, n), runSize, runDir, runFont,
					clipBox(runState), clipPath(runState));
			t.invisible = runInvisible;
			if (runState.fillOpacity < 1)
				t.setFillOpacity(runState.fillOpacity);
			add(t);
		}
		text = null;
	}

	// images

	private ImageObj addImage(GfxState s, EncImageObj enc, int color) {
		flushText();
		int[] m = s.getCTM();
		float[] c = s.getCTMFloat();
		// The box is the union of the four corners of the unit square mapped by the CTM: the
		// translation (c[4], c[5]), and that translation plus each column and both columns.
		RectF b = new RectF(c[4], c[5], c[4], c[5]);
		b.union(c[0] + c[4], c[1] + c[5]);
		b.union(c[2] + c[4], c[3] + c[5]);
		b.union(c[0] + c[2] + c[4], c[1] + c[3] + c[5]);
		// The int CTM from getCTM becomes the image matrix, which ImageObj reads as values x100.
		ImageObj obj = new ImageObj(rect(b), color, 0, enc, m, clipBox(s), clipPath(s), null);
		if (s.fillOpacity < 1)
			obj.setFillOpacity(s.fillOpacity);
		add(obj);
		if (pdfRender != null)
			pdfRender.addToCache(obj, pdfObserver);
		return obj;
	}

	ImageObj drawImage(GfxState s, Object ref, PDFStream str, int width, int height, GfxImageColorMap colorMap,
			int maskColors[], boolean inlineImg, boolean setObserver) {
		return addImage(s, new EncImageObj(str, width, height, colorMap, null, false, false, 0, maskColors, 0, 0), 0);
	}

	ImageObj drawImageMask(GfxState s, Object ref, PDFStream str, int width, int height, boolean invert,
			boolean inlineImg, boolean interpolate) {
		int color = opaque(s.getFillARGB());
		return addImage(s, new EncImageObj(str, width, height, null, null, true, invert, color, null, 0, 0), color);
	}

	ImageObj drawMaskedImage(GfxState s, Object ref, PDFStream str, int width, int height, GfxImageColorMap colorMap,
			PDFStream maskStr, int maskWidth, int maskHeight, boolean maskInvert, boolean setObserver) {
		return addImage(s, new EncImageObj(str, width, height, colorMap, maskStr, false, maskInvert, 0, null, maskWidth,
				maskHeight), 0);
	}

	ImageObj drawSoftMaskedImage(PDFObserver observer, GfxState s, Object ref, PDFStream str, int width, int height,
			GfxImageColorMap colorMap, PDFStream maskStr, int maskWidth, int maskHeight, GfxImageColorMap maskColorMap,
			boolean setObserver) {
		EncImageObj enc = new EncImageObj(str, width, height, colorMap, maskStr, false, false, 0, null, maskWidth, maskHeight);
		enc.softMaskColorMap = maskColorMap;
		return addImage(s, enc, 0);
	}
}
