/*
 * Carries out the abstract Renderer drawing calls on an Android Canvas. Every stroke, fill and
 * text call uses the one Paint held by the current AndroidAttr. setAttr copies color, antialias
 * and stroke settings into that Paint, and outline and fill calls force a Paint style only for
 * their own draw. Shape drawing is handed to AndroidShapeRenderer on the same canvas. Clipping
 * keeps a stack of rectangles whose base is the canvas clip bounds at the first push, and the
 * rectangle on top replaces the canvas clip.
 */
package com.tf.thinkdroid.renderer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.common.renderer.StrokeCap;
import com.tf.common.renderer.StrokeJoin;
import com.tf.drawing.IShape;

import java.util.Stack;

public class AndroidRenderer extends Renderer {
	private Canvas canvas;

	/**
	 * Shared drawing state: each draw call reads its Paint, and setAttr swaps in a new object
	 * instead of copying into this one.
	 */
	private AndroidAttr attr = new AndroidAttr();
	private Stack<Rect> clipStack;
	/**
	 * Kept here so setAttr can reapply it to each newly set attribute's Paint.
	 */
	private boolean antialias;

	public AndroidRenderer(Canvas canvas) {
		this.antialias = false;
		this.clipStack = new Stack<Rect>();

		this.canvas = canvas;
	}

	/**
	 * Returns null unless at least two intervals are given; for example {5, 3} gives 5 on and 3
	 * off, while {5} or null gives null. A null result leaves the Paint's earlier path effect in
	 * place.
	 */
	static private DashPathEffect createDashPathEffect(float[] intervals,
	        float phase) {
		if (intervals != null && intervals.length > 1) {
			return new DashPathEffect(intervals, phase);
		}
		return null;
	}

	/**
	 * A null cap, or any case not listed, maps to BUTT; the join mapping below falls back to MITER
	 * the same way.
	 */
	static private Paint.Cap getStrokeCap(StrokeCap cap) {
		Paint.Cap strokeCap = Paint.Cap.BUTT;
		if (cap != null) {
			switch (cap) {
			case BUTT:
				strokeCap = Paint.Cap.BUTT;
				break;
			case ROUND:
				strokeCap = Paint.Cap.ROUND;
				break;
			case SQUARE:
				strokeCap = Paint.Cap.SQUARE;
				break;
			}
		}

		return strokeCap;
	}

	static private Paint.Join getStrokeJoin(StrokeJoin join) {
		Paint.Join strokeJoin = Paint.Join.MITER;
		if (join != null) {
			switch (join) {
			case MITER:
				strokeJoin = Paint.Join.MITER;
				break;
			case ROUND:
				strokeJoin = Paint.Join.ROUND;
				break;
			case BEVEL:
				strokeJoin = Paint.Join.BEVEL;
				break;
			}
		}

		return strokeJoin;
	}

	@Override
	public void drawCircle(float x, float y, float r) {
		Paint paint = attr.getPaint();
		// The style is saved and restored because the Paint is shared with fill and text calls,
		// which would otherwise inherit STROKE.
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(x, y, r, paint);
		paint.setStyle(oldStyle);
	}

	@Override
	public void drawLine(float x1, float y1, float x2, float y2) {
		Paint paint = attr.getPaint();
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(x1, y1, x2, y2, paint);
		paint.setStyle(oldStyle);
	}

	@Override
	public void drawRect(int x, int y, int w, int h) {
		Paint paint = attr.getPaint();
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		// Canvas wants right and bottom edges, so (10, 20, 30, 40) becomes the box from (10, 20)
		// to (40, 60).
		canvas.drawRect(x, y, x + w, y + h, paint);
		paint.setStyle(oldStyle);
	}

	@Override
	public void drawShape(IShape shape, int x, int y, int w, int h, float angle) {
		AndroidShapeRenderer.drawShape(canvas, shape, x, y, w, h, angle);
	}

	@Override
	public void drawShape(IShape shape, int viewWidth, int viewHeight, float x, float y, float w, float h, float zoom) {
		AndroidShapeRenderer.drawShape(canvas, shape, viewWidth, viewHeight, x, y, w, h, zoom);
	}

	@Override
	protected void drawSimpleText(String text, int x, int y) {
		Paint paint = attr.getPaint();
		canvas.drawText(text, x, y, paint);
	}

	@Override
	protected void drawSimpleTextPath(String text, int x, int y) {
		Paint paint = attr.getPaint();
		Path path = new Path();
		// Takes the glyph outline first, paints the text body white, then strokes the outline in
		// the original color; the color is restored before stroking and the style after.
		paint.getTextPath(text, 0, text.length(), x, y, path);

		int oldColor = paint.getColor();
		paint.setColor(0xFFFFFFFF);
		canvas.drawText(text, x, y, paint);

		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(oldColor);
		canvas.drawPath(path, paint);

		paint.setStyle(oldStyle);
	}

	@Override
	public void fillCircle(float x, float y, float r) {
		Paint paint = attr.getPaint();
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(x, y, r, paint);
		paint.setStyle(oldStyle);
	}

	@Override
	public void fillRect(int x, int y, int w, int h) {
		Paint paint = attr.getPaint();
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
		paint.setStyle(oldStyle);
	}

	@Override
	public Attr getAttr() {
		return attr;
	}

	@Override
	public Attr newAttr() {
		return new AndroidAttr();
	}

	@Override
	public void popClip() {
		if (!clipStack.isEmpty()) {
			clipStack.pop();
		}
		if (!clipStack.isEmpty()) {
			canvas.clipRect(clipStack.peek(), Region.Op.REPLACE);
		}
	}

	@Override
	public boolean pushClip(int x, int y, int w, int h) {
		// On the first push the canvas's clip bounds are saved as the base for later pops.
		if (clipStack.isEmpty() && canvas.getClipBounds() != null) {
			clipStack.push(canvas.getClipBounds());
		}

		Rect r = new Rect(x, y, x + w, y + h);
		// Rect.intersect shrinks r to its overlap with the top, so nested clips only narrow:
		// (0,0,100,100) pushed inside (50,50,200,200) becomes (50,50,100,100). With no overlap
		// nothing is pushed and false is returned.
		if (clipStack.isEmpty() || r.intersect(clipStack.peek())) {
			clipStack.push(r);
			canvas.clipRect(r, Region.Op.REPLACE);
			return true;
		}
		return false;
	}

	@Override
	public void setAntialiasing(boolean antialias) {
		this.antialias = antialias;
		if (attr.getPaint().isAntiAlias() != antialias) {
			attr.getPaint().setAntiAlias(antialias);
		}
	}

	@Override
	public void setAttr(Attr attr) {
		// The cast needs an attribute of this renderer's type, such as one from newAttr; its Paint
		// is then overwritten with the attribute's color and stroke values.
		this.attr = (AndroidAttr) attr;

		Paint paint = this.attr.getPaint();
		paint.setColor(attr.getColor());
		paint.setAntiAlias(antialias);

		// With no stroke, width, cap, join, miter and dash keep the values the Paint already had.
		if (attr.getStroke() != null) {
			Stroke stroke = attr.getStroke();
			paint.setStrokeWidth(stroke.getStrokeWidth());
			paint.setStrokeCap(getStrokeCap(stroke.getStrokeCap()));
			paint.setStrokeJoin(getStrokeJoin(stroke.getStrokeJoin()));
			paint.setStrokeMiter(stroke.getStrokeMiter());

			DashPathEffect dashPathEffect = createDashPathEffect(
			        stroke.getStrokeDash(), stroke.getStrokeDashPhase());
			if (dashPathEffect != null) {
				paint.setPathEffect(dashPathEffect);
			}
		}
	}
}
