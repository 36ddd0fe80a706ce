/*
 * Lists line end decorations, each with a numeric type code, two factors cp and tp, and a
 * unit-sized path built once in the constructor around the origin. get turns a stored type code
 * into a style. getPaint makes a paint suited to drawing that style's path.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * A line end style.
 */
enum LineEndStyle {
	NONE(0, 0, 0),
	TRIANGLE(1, .9f, 1),
	STEALTH(2, .5f, .5f),
	DIAMOND(3, 0, .5f),
	OVAL(4, 0, .5f),
	ARROW(5, 0.5f, 0.1f);

	final int type;
	final float cp;
	final float tp;
	final Path path;

	private LineEndStyle(final int type, final float cp, final float tp) {
		this.type = type;
		this.cp = cp;
		this.tp = tp;
		this.path = createPath(type);
	}

	/**
	 * Linear search over the constants, so an unknown code such as 7 gives NONE rather than null.
	 */
	static LineEndStyle get(final int type) {
		for (final LineEndStyle style : values()) {
			if (style.type == type) {
				return style;
			}
		}
		return NONE;
	}

	/**
	 * Works on a copy, so the caller's base paint is left as it was. ARROW's path is open, so it
	 * is stroked with any path effect cleared; every other style is filled.
	 */
	Paint getPaint(final Paint base) {
		final Paint paint = new Paint(base);

		if (ARROW.equals(this)) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.MITER);
			paint.setPathEffect(null);
		} else {
			paint.setStyle(Paint.Style.FILL);
		}

		return paint;
	}

	/**
	 * Codes 1 to 5 build paths; any other code, including NONE's 0, leaves the path null.
	 */
	private static Path createPath(final int type) {
		Path path = null;
		switch (type) {
			case 1:
				/*
				 *   /|
				 *  / |
				 * •---
				 *  \ |
				 *   \|
			 	 */
				path = new Path();
				path.moveTo(0, 0);
				path.lineTo(-1f, 0.5f);
				path.lineTo(-1f, -0.5f);
				path.close();
				break;
			case 2:
				/*
				 *   /|
				 *  / |
				 * •--L=
				 *  \ |
				 *   \|
			 	 */
				path = new Path();
				// The point at (-0.5, 0) cuts a notch into the triangle's back edge.
				path.moveTo(0, 0);
				path.lineTo(-1f, 0.5f);
				path.lineTo(-0.5f, 0);
				path.lineTo(-1f, -0.5f);
				path.close();
				break;
			case 3:
				/*
				 *   /\
				 *  /  \
				 * < • >
				 *  \  /
				 *   \/
			 	 */
				path = new Path();
				path.moveTo(0.5f, 0);
				path.lineTo(0, 0.5f);
				path.lineTo(-0.5f, 0);
				path.lineTo(0, -0.5f);
				path.close();
				break;
			case 4:
				path = new Path();
				// A radius of 0.5 gives the circle the same unit size as the other shapes.
				path.addCircle(0, 0, 0.5f, Path.Direction.CW);
				break;
			case 5:
				path = new Path();
				// There is no close(), so this stays an open chevron with its tip at (-0.35, 0).
				path.moveTo(-1.35f, -0.65f);
				path.lineTo(-0.35f, 0);
				path.lineTo(-1.35f, 0.65f);
				break;
		}
		return path;
	}

}
