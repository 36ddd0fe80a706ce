/*
 * Plays metafile records onto a platform canvas: state, mapping and object records go to the
 * shared GDIState, while drawing records map logical points to device units, build a Shape and
 * pass it to the abstract paint, drawText or drawImage. Between beginPath and endPath, shapes are
 * added to one path Shape instead, and fillPath, strokePath or strokeAndFillPath paint it and then
 * drop it. Selecting an object first lets the subclass prepare its painter, then the object sets
 * it up through setSelectedBy. Setting a canvas or restoring a saved state reselects the current
 * pen, brush and font so the painter matches the state.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.data.Xform;

/**
 * The device context metafile records play on: it keeps the {@link GDIState} (mapping, objects,
 * colours, clip), maps logical coordinates to the device, turns lines, shapes and curves into
 * {@link Shape}s and hands them to the platform's drawing. EMF paths (BeginPath...EndPath) collect
 * the shapes instead of drawing them.
 *
 * @param <CANVAS> what is drawn on
 * @param <PAINTER> what the selected objects set up
 * @param <IMAGE> the image an off-screen drawing gives
 * @param <REGION> the clip region
 */
public abstract class JDC<CANVAS, PAINTER, IMAGE, REGION> implements DrawingCanvas {

	public static final int TA_UPDATECP = 1;
	public static final int TA_RIGHT = 2;
	public static final int TA_CENTER = 6;
	public static final int TA_BOTTOM = 8;
	public static final int TA_BASELINE = 24;

	/**
	 * A figure in device units: a sequence of moveTo (x, y), lineTo (x, y), cubicTo (three points)
	 * and close operations.
	 */
	public static final class Shape {
		/**
		 * Codes share the float array with coordinates; a reader walks ops up to size and takes 2,
		 * 2, 6 or 0 values after MOVE, LINE, CUBIC or CLOSE.
		 */
		public static final float MOVE = 0, LINE = 1, CUBIC = 2, CLOSE = 3;

		/**
		 * Growable buffer of codes and coordinates; only the first size entries are meaningful.
		 */
		private float[] ops = new float[64];
		private int size;

		private void add(float... v) {
			// Grows to double the length, or to exactly what is needed if that is larger: with 62
			// of 64 used, adding a move (3 values) grows the array to 128.
			if (size + v.length > ops.length)
				ops = java.util.Arrays.copyOf(ops, Math.max(ops.length * 2, size + v.length));
			System.arraycopy(v, 0, ops, size, v.length);
			size += v.length;
		}

		public void moveTo(float x, float y) {
			add(MOVE, x, y);
		}

		public void lineTo(float x, float y) {
			add(LINE, x, y);
		}

		public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
			add(CUBIC, x1, y1, x2, y2, x3, y3);
		}

		public void close() {
			add(CLOSE);
		}

		public void append(Shape s) {
			// Copies only the used part of the other shape, so its spare capacity is not appended.
			add(java.util.Arrays.copyOf(s.ops, s.size));
		}

		/**
		 * Appends the shape without its first moveTo, so that it continues the current figure.
		 */
		void continueWith(Shape s) {
			// A leading move takes three values (code, x, y), hence the offset 3; a shape that
			// does not start with a move is appended whole.
			int from = s.size > 0 && s.ops[0] == MOVE ? 3 : 0;
			add(java.util.Arrays.copyOfRange(s.ops, from, s.size));
		}

		public boolean isEmpty() {
			return size == 0;
		}

		/**
		 * @return the operations: an operation code followed by its coordinates, size() values
		 */
		public float[] ops() {
			// Gives the backing array itself, which may be longer than size() and is replaced when
			// the shape grows, so read it once building is done.
			return ops;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Passed to every selected object; holds the mapping, selected objects, colours, current
	 * position and clip.
	 */
	protected final GDIState<REGION> state;
	/**
	 * When set, textOut draws in shadowColor instead of the text colour; shapes are not affected
	 * here.
	 */
	protected boolean drawShadow;
	protected MFColor shadowColor = MFColor.gray;
	/**
	 * The path being collected; it stays non-null after endPath so a following fill or stroke can
	 * still paint it.
	 */
	private Shape path;
	/**
	 * True only between beginPath and endPath, a path paint or flush; while true, drawing calls
	 * add to path instead of painting.
	 */
	private boolean inPath;

	protected JDC(GDIState<REGION> state) {
		this.state = state;
	}

	public GDIState<REGION> getState() {
		return state;
	}

	// ---- what the metafile sets up before playing

	public void setWindowExt(double w, double h) {
		state.setWindowExt(w, h);
	}

	public void setShadowColor(MFColor color) {
		// A null colour is ignored, keeping the previous shadow colour, gray by default.
		if (color != null)
			shadowColor = color;
	}

	public void setShadowMode(boolean on) {
		drawShadow = on;
	}

	/**
	 * Exclude-clip rectangles are taken out of the clip region one by one as they come, so a run
	 * of them is already united.
	 */
	public void uniteExcludeClipRects() {
	}

	/**
	 * Forgets the objects, saved states, window, viewport and clip of a former play.
	 */
	public void flush() {
		state.flush();
		path = null;
		// Reset with the state so a path left open by an earlier play is neither continued nor
		// painted.
		inPath = false;
	}

	/**
	 * Draws straight onto the canvas, w by h device units.
	 */
	public void setOnScreenMode(CANVAS canvas, int w, int h) {
		setCanvas(canvas, w, h);
		// The new canvas has its own painter state, so the current objects are selected again onto
		// it.
		selectCurrentObjects();
	}

	/**
	 * Draws into a new image of that size, which {@link #getImage()} then gives.
	 */
	public void setOffScreenMode(Dim size) {
		// The subclass creates the image canvas, which then receives all later drawing.
		setCanvas(createImageCanvas(size.width, size.height), size.width, size.height);
		selectCurrentObjects();
	}

	public void setViewSize(double x, double y, double w, double h) {
		state.setViewSize(x, y, w, h);
	}

	public void setOriginalSize(double x, double y, double w, double h) {
		state.setOriginalSize(x, y, w, h);
	}

	public void setFrameSize(MFRectF frame) {
		state.setFrameSize(frame);
	}

	/**
	 * The reference device of an EMF: its size in pixels and in millimetres.
	 */
	public void setReferenceDevice(Dim pixels, Dim millimeters) {
		state.setRefPix(pixels);
		state.setRefMill(millimeters);
	}

	public void initObjectTable(int size) {
		state.initGDIObjectContainer(size);
	}

	// ---- state records

	public void setMapMode(int mode) {
		state.setMappingMode(mode);
	}

	public void setWindowOrg(double x, double y) {
		state.setWindowOrg(x, y);
	}

	public void setViewportOrg(double x, double y) {
		state.setViewportOrg(x, y);
	}

	public void setViewportExt(double w, double h) {
		state.setViewportExt(w, h);
	}

	public void offsetWindowOrg(double dx, double dy) {
		state.offsetWindowOrg(dx, dy);
	}

	public void offsetViewportOrg(double dx, double dy) {
		state.offsetViewportOrg(dx, dy);
	}

	public void scaleWindowExt(double xNum, double xDenom, double yNum, double yDenom) {
		state.scaleWindowExt(xNum, xDenom, yNum, yDenom);
	}

	public void scaleViewportExt(double xNum, double xDenom, double yNum, double yDenom) {
		state.scaleViewportExt(xNum, xDenom, yNum, yDenom);
	}

	public void setWorldTransform(Xform xform) {
		state.setWorldTransform(xform);
	}

	public void modifyWorldTransform(Xform xform, int mode) {
		state.modifyWorldTransform(xform, mode);
	}

	public void saveDC() {
		state.saveDC();
	}

	public void restoreDC(int saveCount) {
		state.restoreDC(saveCount);
		// Restoring may bring back other pen, brush and font objects, so they are reselected to
		// update the painter.
		selectCurrentObjects();
	}

	public void setTextColor(MFColor c) {
		state.setTextColor(c);
	}

	public void setBkColor(MFColor c) {
		state.setBKColor(c);
	}

	public void setBkMode(int mode) {
		state.setBKMode(mode);
	}

	public void setTextAlign(int align) {
		state.setTextAlign(align);
	}

	public void setPolyFillMode(int mode) {
		state.setPolyFillMode(mode);
	}

	public void setROP2(int rop) {
		state.setROP2(rop);
	}

	public void setStretchBltMode(int mode) {
		state.setStretchBltMode(mode);
	}

	// ---- objects

	/**
	 * @param index the EMF handle; ignored by WMF, whose objects take the lowest free slot
	 */
	public void createPen(int index, int style, double width, MFColor color) {
		state.put(index, state.createGDIPen(style, width, color));
	}

	public void createBrush(int index, int style, MFColor color, int hatch) {
		// A null-style brush is created with no colour; every other style gets the given colour.
		GDIBrush brush = state.createGDIBrush(style == GDIBrush.BS_NULL ? null : color);
		// Only hatched and null styles are kept; any other value, including the pattern style 3,
		// becomes solid.
		brush.style = style == GDIBrush.BS_HATCHED || style == GDIBrush.BS_NULL ? style : GDIBrush.BS_SOLID;
		brush.hatchStyle = hatch;
		state.put(index, brush);
	}

	/**
	 * The height is mapped to device units here, with the window the font is made in.
	 */
	public void createFont(int index, int height, int width, int escapement, int weight, boolean italic,
			boolean underline, boolean strikeout, int charset, byte pitchAndFamily, String name) {
		// The mapped height is made positive and rounded, so a mapped -15.6 gives 16; a result of
		// 0 falls back to 12.
		int h = (int) Math.round(Math.abs(state.mapHeight(height)));
		state.put(index, state.createGDIFont(h == 0 ? 12 : h, width, escapement, weight, italic, underline,
				strikeout, charset, pitchAndFamily, name));
	}

	public void createExtPen(int index, int style, int width, int brushStyle, MFColor color, int hatch, float[] dash) {
		state.put(index, newExtGDIPen(style, width, brushStyle, color, hatch, dash));
	}

	public void selectObject(int index) {
		GDIObject go = state.get(index);
		// When the slot holds no object, nothing is selected and the current selection stays.
		if (go != null)
			select(go);
	}

	public void deleteObject(int index) {
		state.deleteObject(index);
	}

	private void select(GDIObject go) {
		// prepareSelect runs first so that getPainter gives the painter meant for this object when
		// setSelectedBy asks for it.
		prepareSelect(go);
		go.setSelectedBy(this, state);
	}

	private void selectCurrentObjects() {
		// Selection order is pen, brush, then font; kinds with no current object are skipped.
		for (GDIObject go : new GDIObject[] { state.getPen(), state.getBrush(), state.getFont() }) {
			if (go != null)
				select(go);
		}
	}

	// ---- clipping

	public void intersectClipRect(double l, double t, double r, double b) {
		// The rectangle is mapped to device units and normalised before it is combined with the
		// current clip.
		clip(map(l, t, r, b), true);
	}

	public void excludeClipRect(double l, double t, double r, double b) {
		clip(map(l, t, r, b), false);
	}

	public void resetClip() {
		// A null clip means none, which is also what combineClip accepts as its starting clip.
		state.setClip(null);
	}

	// ---- drawing

	public void moveTo(double x, double y) {
		state.moveTo(x, y);
		// Inside a path, a move also starts a new figure in the path at the mapped point.
		if (inPath)
			path.moveTo(mapX(x, y), mapY(x, y));
	}

	public void lineTo(double x, double y) {
		// The segment starts at the current position, which is then moved to the end point.
		MFPointF from = state.getCurrentPosition();
		Shape s = new Shape();
		s.moveTo(mapX(from.x, from.y), mapY(from.x, from.y));
		s.lineTo(mapX(x, y), mapY(x, y));
		state.moveTo(x, y);
		// In a path only a lineTo is added, continuing the figure the path holds; the shape s is
		// used only when painting directly.
		if (inPath)
			path.lineTo(mapX(x, y), mapY(x, y));
		else
			draw(s, false);
	}

	public void polyline(MFPointF[] pts) {
		draw(poly(pts, false), false);
	}

	/**
	 * Continues the figure from the current position (EMR_POLYLINETO).
	 */
	public void polylineTo(MFPointF[] pts) {
		MFPointF from = state.getCurrentPosition();
		// The current position is put first, so the first segment runs from it to pts[0]; in a
		// path, continuePath drops that leading move so the figure goes on.
		MFPointF[] all = new MFPointF[pts.length + 1];
		all[0] = from;
		System.arraycopy(pts, 0, all, 1, pts.length);
		draw(poly(all, false), false, true);
		// An empty pts leaves the current position unchanged.
		if (pts.length > 0)
			state.moveTo(pts[pts.length - 1].x, pts[pts.length - 1].y);
	}

	public void polygon(MFPointF[] pts) {
		draw(poly(pts, true), true);
	}

	public void polyPolygon(MFPointF[][] polys) {
		Shape s = new Shape();
		// Each sub-polygon is closed on its own and keeps its own move, so the polygon fill mode
		// decides how overlaps fill.
		for (MFPointF[] p : polys)
			s.append(poly(p, true));
		draw(s, true);
	}

	public void polyPolyline(MFPointF[][] polys) {
		Shape s = new Shape();
		for (MFPointF[] p : polys)
			s.append(poly(p, false));
		draw(s, false);
	}

	/**
	 * Cubic Bézier curves: a start point and three points per curve; with toCurrent, the curves
	 * start at the current position instead.
	 */
	public void polyBezier(MFPointF[] pts, boolean toCurrent) {
		Shape s = new Shape();
		int i = 0;
		if (toCurrent) {
			MFPointF c = state.getCurrentPosition();
			s.moveTo(mapX(c.x, c.y), mapY(c.x, c.y));
		} else if (pts.length > 0) {
			s.moveTo(mapX(pts[0].x, pts[0].y), mapY(pts[0].x, pts[0].y));
			i = 1;
		}
		// Only full groups of three points make a curve: with 7 points and no toCurrent, pts[0]
		// starts, and the curves use 1-3 and 4-6; with 8, the last point is not drawn.
		for (; i + 2 < pts.length; i += 3) {
			s.cubicTo(mapX(pts[i].x, pts[i].y), mapY(pts[i].x, pts[i].y), mapX(pts[i + 1].x, pts[i + 1].y),
					mapY(pts[i + 1].x, pts[i + 1].y), mapX(pts[i + 2].x, pts[i + 2].y), mapY(pts[i + 2].x, pts[i + 2].y));
		}
		// The current position becomes the last point given, even when that point was left over
		// from an incomplete group.
		if (pts.length > 0)
			state.moveTo(pts[pts.length - 1].x, pts[pts.length - 1].y);
		// In a path, the toCurrent form continues the current figure rather than starting a new
		// one.
		draw(s, false, toCurrent);
	}

	public void rectangle(double l, double t, double r, double b) {
		draw(poly(new MFPointF[] { new MFPointF((float) l, (float) t), new MFPointF((float) r, (float) t),
				new MFPointF((float) r, (float) b), new MFPointF((float) l, (float) b) }, true), true);
	}

	public void roundRect(double l, double t, double r, double b, double w, double h) {
		// Corner radii are half the corner size, capped at half the box: a 100-wide box with w 20
		// gives rx 10, and with w 300 gives rx 50.
		double rx = Math.min(Math.abs(w), Math.abs(r - l)) / 2, ry = Math.min(Math.abs(h), Math.abs(b - t)) / 2;
		// Edges are ordered so that reversed coordinates give the same rectangle.
		double x0 = Math.min(l, r), y0 = Math.min(t, b), x1 = Math.max(l, r), y1 = Math.max(t, b);
		java.util.List<MFPointF> pts = new java.util.ArrayList<MFPointF>();
		// Corners go top-right, bottom-right, bottom-left, top-left, each a 90-degree arc in
		// y-down angles, and poly joins them with straight edges.
		arcPoints(pts, x1 - rx, y0 + ry, rx, ry, -90, 90);
		arcPoints(pts, x1 - rx, y1 - ry, rx, ry, 0, 90);
		arcPoints(pts, x0 + rx, y1 - ry, rx, ry, 90, 90);
		arcPoints(pts, x0 + rx, y0 + ry, rx, ry, 180, 90);
		draw(poly(pts.toArray(new MFPointF[pts.size()]), true), true);
	}

	public void ellipse(double l, double t, double r, double b) {
		java.util.List<MFPointF> pts = new java.util.ArrayList<MFPointF>();
		// A 360-degree sweep gives 61 points, the last equal to the first, and the figure is then
		// closed.
		arcPoints(pts, (l + r) / 2, (t + b) / 2, Math.abs(r - l) / 2, Math.abs(b - t) / 2, 0, 360);
		draw(poly(pts.toArray(new MFPointF[pts.size()]), true), true);
	}

	/**
	 * An arc (kind 0), chord (1) or pie (2) of the ellipse in the box, counter-clockwise from the
	 * start radial to the end radial.
	 */
	public void arc(int kind, double l, double t, double r, double b, double xs, double ys, double xe, double ye) {
		double cx = (l + r) / 2, cy = (t + b) / 2;
		// The y difference is inverted so angles run counter-clockwise on a y-down device: a start
		// point straight above the centre gives 90.
		double a0 = Math.toDegrees(Math.atan2(cy - ys, xs - cx));
		double a1 = Math.toDegrees(Math.atan2(cy - ye, xe - cx));
		double sweep = a1 - a0;
		// A zero or negative sweep is wrapped, so equal start and end radials draw the whole
		// ellipse, and start 90 with end 0 sweeps 270.
		if (sweep <= 0)
			sweep += 360;
		java.util.List<MFPointF> pts = new java.util.ArrayList<MFPointF>();
		// arcPoints measures angles clockwise (y down), the radials counter-clockwise
		arcPoints(pts, cx, cy, Math.abs(r - l) / 2, Math.abs(b - t) / 2, -a0, -sweep);
		// A pie adds the centre, so closing draws both radii; a chord closes straight from end to
		// start.
		if (kind == 2)
			pts.add(new MFPointF((float) cx, (float) cy));
		draw(poly(pts.toArray(new MFPointF[pts.size()]), kind != 0), kind != 0);
	}

	/**
	 * Text at (x, y), placed as the text alignment says; with TA_UPDATECP at the current position.
	 */
	public void textOut(double x, double y, String text) {
		int align = state.getTextAlign();
		// With update-current-position set, x and y are replaced by the current position, which
		// this method does not advance afterwards.
		if ((align & TA_UPDATECP) != 0) {
			MFPointF c = state.getCurrentPosition();
			x = c.x;
			y = c.y;
		}
		// Shadow mode swaps the text colour for shadowColor; the background is filled only when
		// the background mode is 2.
		MFColor color = drawShadow ? shadowColor : state.getTextColor();
		drawText(text, mapX(x, y), mapY(x, y), align, state.getTextAngle(), color,
				state.getBKMode() == 2 ? state.getBKColor() : null);
	}

	/**
	 * Draws a bitmap into the destination rectangle (logical units).
	 */
	public void drawBitmap(MetaBMP bmp, double x, double y, double w, double h) {
		// Nothing is drawn when the bitmap or its image is missing; the mapped box is normalised,
		// so a negative w or h gives the same box as its mirror and no flip reaches drawImage.
		if (bmp != null && bmp.getImage() != null)
			drawImage(bmp, map(x, y, x + w, y + h));
	}

	// ---- paths

	public void beginPath() {
		// A new path discards any earlier one that was not painted.
		path = new Shape();
		inPath = true;
	}

	public void endPath() {
		inPath = false;
	}

	public void closeFigure() {
		// Closing works after endPath too, since the path is kept until it is painted.
		if (path != null)
			path.close();
	}

	public void fillPath() {
		drawPath(true, false);
	}

	public void strokePath() {
		drawPath(false, true);
	}

	public void strokeAndFillPath() {
		drawPath(true, true);
	}

	private void drawPath(boolean fill, boolean stroke) {
		// Fill needs a non-null brush and stroke a non-null pen; an empty path paints nothing.
		if (path != null && !path.isEmpty())
			paint(path, fill && !isNullBrush(), stroke && !isNullPen());
		// The path is used up either way, so a second fill after a stroke finds nothing.
		path = null;
		inPath = false;
	}

	// ---- mapping

	private float mapX(double x, double y) {
		// mapX and mapY each map the whole point and keep one coordinate, so every point is mapped
		// twice.
		return state.mapPoint(new MFPointF((float) x, (float) y)).x;
	}

	private float mapY(double x, double y) {
		return state.mapPoint(new MFPointF((float) x, (float) y)).y;
	}

	private MFRectF map(double l, double t, double r, double b) {
		MFPointF p0 = state.mapPoint(new MFPointF((float) l, (float) t));
		MFPointF p1 = state.mapPoint(new MFPointF((float) r, (float) b));
		// Corners are ordered after mapping, since a flipped mapping can put the second point left
		// of or above the first.
		return new MFRectF(Math.min(p0.x, p1.x), Math.min(p0.y, p1.y), Math.max(p0.x, p1.x), Math.max(p0.y, p1.y));
	}

	private Shape poly(MFPointF[] pts, boolean close) {
		Shape s = new Shape();
		// The first point starts the figure and the rest are straight lines; an empty array gives
		// an empty shape that is not closed.
		for (int i = 0; i < pts.length; i++) {
			float x = mapX(pts[i].x, pts[i].y), y = mapY(pts[i].x, pts[i].y);
			if (i == 0)
				s.moveTo(x, y);
			else
				s.lineTo(x, y);
		}
		if (close && pts.length > 0)
			s.close();
		return s;
	}

	private static void arcPoints(java.util.List<MFPointF> pts, double cx, double cy, double rx, double ry,
			double startDeg, double sweepDeg) {
		// About one segment per 6 degrees, at least 4: a 90-degree sweep gives 15 segments (16
		// points), and 10 degrees gives 4.
		int n = Math.max(4, (int) Math.ceil(Math.abs(sweepDeg) / 6));
		for (int i = 0; i <= n; i++) {
			double a = Math.toRadians(startDeg + sweepDeg * i / n);
			// Angles follow cos and sin on a y-down device, so a positive sweep turns clockwise on
			// screen.
			pts.add(new MFPointF((float) (cx + rx * Math.cos(a)), (float) (cy + ry * Math.sin(a))));
		}
	}

	private void draw(Shape s, boolean closedFigure) {
		draw(s, closedFigure, false);
	}

	private void draw(Shape s, boolean closedFigure, boolean continuePath) {
		// Inside a path nothing is painted; the shape is added either as a new figure or as a
		// continuation of the last one.
		if (inPath) {
			if (continuePath)
				path.continueWith(s);
			else
				path.append(s);
			return;
		}
		// Open figures are never filled; with no brush selected there is no fill, but with no pen
		// selected the shape is still stroked.
		paint(s, closedFigure && !isNullBrush(), !isNullPen());
	}

	private boolean isNullPen() {
		GDIObject pen = state.getPen();
		return pen instanceof GDIPen && ((GDIPen) pen).isNullPen();
	}

	private boolean isNullBrush() {
		GDIObject brush = state.getBrush();
		// Anything other than a GDIBrush, including no brush at all, counts as null.
		return !(brush instanceof GDIBrush) || ((GDIBrush) brush).isNullBrush();
	}

	private void clip(MFRectF r, boolean intersect) {
		// The subclass combines the current clip with the rectangle, and the result replaces the
		// state's clip.
		state.setClip(combineClip(state.getClip(), r, intersect));
	}

	// ---- the platform's part

	/**
	 * Gets the painter ready for the object about to be selected; {@link #getPainter()} then gives
	 * it.
	 */
	protected abstract void prepareSelect(GDIObject go);

	/**
	 * Called by createExtPen so that the platform builds its own pen and brush types.
	 */
	protected abstract ExtGDIPen newExtGDIPen(int style, int width, int brushStyle, MFColor color, int hatch, float[] dash);

	/**
	 * Called when switching to on-screen or off-screen mode, just before the current objects are
	 * reselected.
	 */
	protected abstract void setCanvas(CANVAS canvas, int w, int h);

	protected abstract CANVAS createImageCanvas(int w, int h);

	/**
	 * @return the image drawn in off-screen mode
	 */
	public abstract IMAGE getImage();

	/**
	 * Fills the shape with the selected brush (by the polygon fill mode) and strokes it with the
	 * selected pen, clipped by the state's clip.
	 */
	protected abstract void paint(Shape shape, boolean fill, boolean stroke);

	/**
	 * @param background the background colour behind the text, or null for none
	 */
	protected abstract void drawText(String text, float x, float y, int align, double angle, MFColor color,
			MFColor background);

	/**
	 * dst is already in device units, with its corners ordered.
	 */
	protected abstract void drawImage(MetaBMP bmp, MFRectF dst);

	/**
	 * @param clip the clip so far, or null for none
	 * @return the clip intersected with, or without, the rectangle
	 */
	protected abstract REGION combineClip(REGION clip, MFRectF r, boolean intersect);
}
