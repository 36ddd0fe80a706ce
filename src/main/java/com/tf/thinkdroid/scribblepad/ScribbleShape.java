/*
 * Builds a freehand stroke from moveTo, lineTo and close calls and keeps it in two path objects at
 * once. Every mutator updates both: the android Path serves draw, computeBounds and isEmpty, and
 * the Path2D copy is read only by toSerializedString. transform resizes both paths together. A
 * null fill or line colour means that part is neither painted nor written, and it is written as
 * "none".
 */
package com.tf.thinkdroid.scribblepad;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.io.IOException;

/**
 * A drawn stroke: a path with an optional fill colour, an optional line colour and a line width.
 * The path is kept twice: as an android Path to draw and as a geometric path to write out.
 */
public class ScribbleShape {

	/**
	 * Any new mutator must change path and geom alike, or what is drawn and what is written out
	 * drift apart.
	 */
	private final Path path = new Path();
	private final Path2D.Float geom = new Path2D.Float();
	private Integer fillColor;
	private Integer lineColor;
	private float lineWidth;

	/**
	 * @param src the shape whose path is copied, or null for an empty path
	 */
	public ScribbleShape(ScribbleShape src, Integer fillColor, Integer lineColor, float lineWidth) {
		if (src != null) {
			path.set(src.path);
			// The false flag appends the copied segments without joining them to earlier ones by a
			// line.
			geom.append(src.geom, false);
		}
		this.fillColor = fillColor;
		this.lineColor = lineColor;
		this.lineWidth = lineWidth;
	}

	public void moveTo(float x, float y) {
		path.moveTo(x, y);
		geom.moveTo(x, y);
	}

	public void lineTo(float x, float y) {
		path.lineTo(x, y);
		geom.lineTo(x, y);
	}

	public void close() {
		path.close();
		geom.closePath();
	}

	public void reset() {
		path.reset();
		geom.reset();
	}

	public boolean isEmpty() {
		return path.isEmpty();
	}

	public void computeBounds(RectF bounds, boolean exact) {
		path.computeBounds(bounds, exact);
	}

	/**
	 * Maps the path from one rectangle onto another (a move and a scale).
	 */
	public void transform(RectF from, RectF to) {
		// A zero-sized source side keeps the scale at 1 to avoid dividing by zero, so a perfectly
		// flat stroke is only shifted on that axis.
		float sx = from.width() == 0 ? 1 : to.width() / from.width();
		float sy = from.height() == 0 ? 1 : to.height() / from.height();
		Matrix m = new Matrix();
		m.setTranslate(-from.left, -from.top);
		m.postScale(sx, sy);
		m.postTranslate(to.left, to.top);
		path.transform(m);
		// This is the same mapping as m, written out as x' = sx*x + (to.left - from.left*sx): from
		// 0,0-10,10 to 5,5-25,25 gives sx 2, and x 10 maps to 25.
		AffineTransform at = new AffineTransform(sx, 0, 0, sy, to.left - from.left * sx, to.top - from.top * sy);
		geom.transform(at);
	}

	public void draw(Canvas canvas) {
		// The fill is painted before the stroke, so the line stays on top.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (fillColor != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fillColor);
			canvas.drawPath(path, paint);
		}
		if (lineColor != null) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(lineWidth);
			paint.setColor(lineColor);
			canvas.drawPath(path, paint);
		}
	}

	public Integer getFillColor() {
		return fillColor;
	}

	public void setFillColor(Integer fillColor) {
		this.fillColor = fillColor;
	}

	public Integer getLineColor() {
		return lineColor;
	}

	public void setLineColor(Integer lineColor) {
		this.lineColor = lineColor;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	/**
	 * Writes the shape on one line: fill colour, line colour (ARGB hex, or "none"), line width,
	 * then the path as "M x y", "L x y" and "Z" segments, with points closer than a pixel to their
	 * neighbours dropped. For example "none,ff000000,10.0,M 1.0 2.0 L 30.0 40.0".
	 */
	public void toSerializedString(Appendable out) throws IOException {
		out.append(colorString(fillColor)).append(',').append(colorString(lineColor)).append(',');
		out.append(String.valueOf(lineWidth)).append(',');
		// The points are taken from geom, not path, and OptimizingPathIterator does the dropping
		// of close points.
		PathIterator it = new OptimizingPathIterator(geom.getPathIterator(null), 1f, 0.5f);
		float[] c = new float[6];
		boolean first = true;
		// A space goes before every segment but the first, so there is no leading or trailing
		// space.
		for (; !it.isDone(); it.next()) {
			if (!first) {
				out.append(' ');
			}
			first = false;
			switch (it.currentSegment(c)) {
			case PathIterator.SEG_MOVETO:
				out.append("M ").append(String.valueOf(c[0])).append(' ').append(String.valueOf(c[1]));
				break;
			case PathIterator.SEG_LINETO:
				out.append("L ").append(String.valueOf(c[0])).append(' ').append(String.valueOf(c[1]));
				break;
			case PathIterator.SEG_CLOSE:
				out.append('Z');
				break;
			default:
				first = true;
				break;
			}
		}
	}

	private static String colorString(Integer color) {
		// toHexString writes the unsigned bits without leading zeros: 0xff000000 gives "ff000000",
		// but 0x000000ff gives only "ff".
		return color == null ? "none" : Integer.toHexString(color);
	}
}
