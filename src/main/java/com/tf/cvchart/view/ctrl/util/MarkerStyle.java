/*
 * Draws one chart data-point marker. drawMarker picks a back shape and a front shape from the
 * marker type, and drawMarkerShape then fills or strokes them on a ChartGraphics. The size comes
 * in as a point size in twips; it is converted to pixels, scaled by the zoom ratio, and every
 * corner or edge coordinate is rounded to a whole pixel around the centre. All shape builders
 * write into three shared static objects: one path, one rectangle and one ellipse. A returned
 * Shape therefore stays valid only until the next builder that reuses the same object, and
 * concurrent drawing would share these objects.
 */
package com.tf.cvchart.view.ctrl.util;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvcalc.base.util.CVUnitConverter;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class MarkerStyle {
	/**
	 * Reset and refilled by the triangle, diamond, X, star and plus builders instead of allocating
	 * a new path per call.
	 */
	private static GeneralPath path = new GeneralPath();

	/**
	 * Overwritten by the square, padded rectangle, Dow Jones and standard deviation builders.
	 */
	private static Rectangle rectangle = new Rectangle();

	private static Ellipse2D.Float ellipse = new Ellipse2D.Float();

	private MarkerStyle() {
	}

	public static final void drawMarker(ChartGraphics<?> graphics, Point2D center,
	                                    int size, byte markerType,
	                                    int markerBorderColor, int markerFillColor,
	                                    boolean useShadow, float zoomRatio,
	                                    boolean noBorderLine, boolean noFillColor) {
		Shape midShape = null; 
		Shape frontShape = null;
		
		boolean needFill = false;
		
		// Types 4, 5 and 9 put a padded rectangle behind a line figure; the two come from
		// different shared objects, so building the front does not overwrite the back. Types 1, 2,
		// 3 and 8 use one shape for both layers. Types 6 and 7 have no back layer and fill their
		// bar in the border colour. Type 0 and unknown values leave both shapes null, so nothing
		// is drawn.
		switch (markerType) {
			case 1: // square
				midShape = newSquare(center, size, zoomRatio);
				frontShape = midShape;
				break;
			case 2: // diamond
				midShape = newDiamond(center, size, zoomRatio);
				frontShape = midShape;
				
				break;
			case 3: // triangle
				midShape = newTriangle(center, size, zoomRatio);
				frontShape = midShape;
				
				break;
			case 4: // X
				midShape = newRectangle(center, size, zoomRatio);
				frontShape = newX(center, size, zoomRatio);
				
				break;
			case 5: // star
				midShape = newRectangle(center, size, zoomRatio);
				frontShape = newStar(center, size, zoomRatio);
				
				break;
			case 6: // dow jones
				frontShape = newDowJones(center, size, zoomRatio);
				needFill = true;
				
				break;
			case 7: // standard deviation
				frontShape = newStandardDeviation(center, size, zoomRatio);
				needFill = true;
				
				break;
			case 8: // circle
				midShape = newCircle(center, size, zoomRatio);
				frontShape = midShape;
				
				break;
			case 9: // plus
				midShape = newRectangle(center, size, zoomRatio);
				frontShape = newPlus(center, size, zoomRatio);
				
				break;
			case 0: // none
			default:
				break;
		}
		drawMarkerShape(graphics, midShape, frontShape, markerBorderColor,
		                markerFillColor, useShadow, needFill, noBorderLine,
		                noFillColor, markerType);
	}
	
	private static final void drawMarkerShape(
			ChartGraphics<?> graphics, Shape midShape, Shape frontShape,
			int markerBorderColor, int markerFillColor, boolean useShadow,
			boolean fill, boolean noBorderLine, boolean noFillColor, byte markerType)
	{
	    // A colour of 0 disables this layer, and so does noFillColor. The shadow is painted first
	    // so that the fill covers it.
	    if (midShape != null && markerFillColor != 0 && !noFillColor) {
		    if (useShadow) {
		    	graphics.fillBlackShadow(midShape, null, null, null);
		    }
		    graphics.fillShape(midShape, markerFillColor);
		}
	    
		if (frontShape != null && markerBorderColor != 0 && !noBorderLine) {
			// The solid bars of types 6 and 7 are filled with the border colour instead of
			// stroked, and they never get a shadow.
			if (fill) {
				graphics.fillShape(frontShape, markerBorderColor);
			}
			else {
				// shadow only for the X marker
				if (useShadow && markerType == 4) {
					graphics.drawBlackShadow(frontShape);
				}
				graphics.drawShape(frontShape, markerBorderColor);
			}
		}
	}

	// Make Triangle
	private static Shape newTriangle(Point2D center, int ptSize, float zoomRatio) {
		// The apex sits at the top centre and the base runs along the bottom edge; the outline is
		// closed by drawing back to the apex, not with closePath.
		path.reset();

		double x = topCenterX(center);
		double y = topCenterY(center, ptSize, zoomRatio);
		path.moveTo(x, y);
		path.lineTo(bottomLeftX(center, ptSize, zoomRatio),
		            bottomLeftY(center, ptSize, zoomRatio));

		path.lineTo(bottomRightX(center, ptSize, zoomRatio),
				bottomRightY(center, ptSize, zoomRatio));

		x = topCenterX(center);
		y = topCenterY(center, ptSize, zoomRatio);
		path.lineTo(x, y);

		return path;
	}

	// Make Square
	private static Shape newSquare(Point2D center, int ptSize, float zoomRatio) {
		rectangle.setBounds(topLeftX(center, ptSize, zoomRatio), topLeftY(center, ptSize, zoomRatio),
				side(ptSize, zoomRatio), side(ptSize, zoomRatio));

		return rectangle;
	}

	// Make Diamond
	private static Shape newDiamond(Point2D center, int ptSize, float zoomRatio) {
		path.reset();

		path.moveTo(topCenterX(center), topCenterY(center, ptSize, zoomRatio));
		path.lineTo(middleLeftX(center, ptSize, zoomRatio), middleLeftY(center));

		path.lineTo(bottomCenterX(center), bottomCenterY(center, ptSize, zoomRatio));

		path.lineTo(middleRightX(center, ptSize, zoomRatio), middleRightY(center));

		path.lineTo(topCenterX(center), topCenterY(center, ptSize, zoomRatio));
		
		return path;
	}

	// Make X
	private static Shape newX(Point2D center, int ptSize, float zoomRatio) {
		path.reset();

		// Two separate diagonal subpaths, so the shape only makes sense when stroked, not filled.
		path.moveTo(topLeftX(center, ptSize, zoomRatio), topLeftY(center, ptSize, zoomRatio));
		path.lineTo(bottomRightX(center, ptSize, zoomRatio), bottomRightY(center, ptSize, zoomRatio));

		path.moveTo(topRightX(center, ptSize, zoomRatio), topRightY(center, ptSize, zoomRatio));
		path.lineTo(bottomLeftX(center, ptSize, zoomRatio), bottomLeftY(center, ptSize, zoomRatio));

		return path;
	}

	// Make rectangle
	private static Shape newRectangle(Point2D center, int ptSize, float zoomRatio) {
		// Grows the square by 2 pixels on every side. For a 10-pixel marker at (50,50), halfSide
		// is 5, so x = 45 - 2 = 43 and the width is 10 + 4 = 14.
		rectangle.setBounds(
				topLeftX(center, ptSize, zoomRatio) - 2,
				topLeftY(center, ptSize, zoomRatio) - 2,
				side(ptSize, zoomRatio) + 4,
				side(ptSize, zoomRatio) + 4);

		return rectangle;
	}

	// Make Star
	private static Shape newStar(Point2D center, int ptSize, float zoomRatio) {
		path.reset();

		// The same two diagonals as the X, plus a vertical stroke through the centre.
		path.moveTo(topLeftX(center, ptSize, zoomRatio), topLeftY(center, ptSize, zoomRatio));
		path.lineTo(bottomRightX(center, ptSize, zoomRatio), bottomRightY(center, ptSize, zoomRatio));

		path.moveTo(topRightX(center, ptSize, zoomRatio), topRightY(center, ptSize, zoomRatio));
		path.lineTo(bottomLeftX(center, ptSize, zoomRatio), bottomLeftY(center, ptSize, zoomRatio));

		path.moveTo(topCenterX(center), topCenterY(center, ptSize, zoomRatio));
		path.lineTo(bottomCenterX(center), bottomCenterY(center, ptSize, zoomRatio));

		return path;
	}

	// Make dow jones
	private static Shape newDowJones(Point2D center, int ptSize, float zoomRatio) {
		// A bar that starts at the centre and runs right for half a side, with its bottom on the
		// centre line and a height of one fifth of a side.
		rectangle.setBounds(
				middleCenterX(center), 
				middleCenterY(center) - oneFifthSide(ptSize, zoomRatio), 
				halfSide(ptSize, zoomRatio),
				oneFifthSide(ptSize, zoomRatio));

		return rectangle;
	}

	// Make StandardDeviation
	private static Shape newStandardDeviation(Point2D center, int ptSize, float zoomRatio) {
		// A full-width bar starting at the left edge, one fifth of a side tall, with its bottom on
		// the centre line.
		rectangle.setBounds(
				middleLeftX(center, ptSize, zoomRatio), 
				middleRightY(center) - oneFifthSide(ptSize, zoomRatio),
				getMarkerSize(ptSize, zoomRatio), 
				oneFifthSide(ptSize, zoomRatio));
		
		return rectangle;
	}

	// Make Circle
	private static Shape newCircle(Point2D center, int ptSize, float zoomRatio) {
		ellipse.setFrame(
				topLeftX(center, ptSize, zoomRatio), 
				topLeftY(center, ptSize, zoomRatio),
				side(ptSize, zoomRatio), 
				side(ptSize, zoomRatio));
		
		return ellipse;
	}

	// Make Plus
	private static Shape newPlus(Point2D center, int ptSize, float zoomRatio) {
		path.reset();

		path.moveTo(topCenterX(center), topCenterY(center, ptSize, zoomRatio));
		path.lineTo(bottomCenterX(center), bottomCenterY(center, ptSize, zoomRatio));

		path.moveTo(middleLeftX(center, ptSize, zoomRatio), middleLeftY(center));
		path.lineTo(middleRightX(center, ptSize, zoomRatio), middleRightY(center));

		return path;
	}
	
	
	// -------------- int methods ----------------------
	private static int topLeftX(Point2D c, int ptSize, float zoomRatio) {
		return (int)Math.round(c.getX() - halfSide(ptSize, zoomRatio));
	}

	private static int topLeftY(Point2D c, int ptSize, float zoomRatio) {
		return (int)Math.round(c.getY() - halfSide(ptSize, zoomRatio));
	}

	private static int topCenterX(Point2D c) {
		return (int)Math.round(c.getX());
	}

	private static int topCenterY(Point2D c, int ptSize, float zoomRatio) {
		return (int)Math.round(c.getY() - halfSide(ptSize, zoomRatio));
	}
	
	private static int topRightX(Point2D c, int ptSize, float zoomRatio) {
		return (int)Math.round(c.getX() + halfSide(ptSize, zoomRatio));
	}

	private static int topRightY(Point2D c, int ptSize, float zoomRatio) {
		return (int)Math.round(c.getY() - halfSide(ptSize, zoomRatio));
	}

	private static int middleLeftX(Point2D c, int ptSize, float zoomRatio) {
		return (int)Math.round(c.getX() - halfSide(ptSize, zoomRatio));
	}

	private static int middleLeftY(Point2D c) {
		return (int)Math.round(c.getY());
	}
	
	private static int middleCenterX(Point2D c) {
		return (int)Math.round(c.getX());
	}

	private static int middleCenterY(Point2D c) {
		return (int)Math.round(c.getY());
	}
	
	private static int middleRightX(Point2D c, int ptSize, float zoomRatio) {
		return (int)Math.round(c.getX() + halfSide(ptSize, zoomRatio));
	}

	private static int middleRightY(Point2D c) {
		return (int)Math.round(c.getY());
	}

	private static int bottomLeftX(Point2D c, int ptSize, float zoomRatio) {
		return (int)Math.round(c.getX() - halfSide(ptSize, zoomRatio));
	}

	private static int bottomLeftY(Point2D c, int ptSize, float zoomRatio) {
		return (int)Math.round(c.getY() + halfSide(ptSize, zoomRatio));
	}
	
	private static int bottomCenterX(Point2D c) {
		return (int)Math.round(c.getX());
	}

	private static int bottomCenterY(Point2D c, int ptSize, float zoomRatio) {
		return (int)Math.round(c.getY() + halfSide(ptSize, zoomRatio));
	}

	private static int bottomRightX(Point2D c, int ptSize, float zoomRatio) {
		return (int)Math.round(c.getX() + halfSide(ptSize, zoomRatio));
	}

	private static int bottomRightY(Point2D c, int ptSize, float zoomRatio) {
		return (int)Math.round(c.getY() + halfSide(ptSize, zoomRatio));
	}
	
	private static int side(final int ptSize, float zoomRatio) {
		return getMarkerSize(ptSize, zoomRatio);
	}
	
	/**
	 * Below 6 pixels the half side is fixed at 2, so a 4-pixel marker still reaches 2 pixels each
	 * way. Otherwise the half is rounded: a 9-pixel size gives 4.5, which rounds to 5.
	 */
	private static int halfSide(final int ptSize, float zoomRatio) {
		int size = getMarkerSize(ptSize, zoomRatio);
		
		if (size < 6) {
			return Math.round(2);
		}
		else {
			return Math.round(size / 2.0f);
		}
	}
	
	private static int oneFifthSide(final int ptSize, float zoomRatio) {
		int size = getMarkerSize(ptSize, zoomRatio);

		// Below 10 pixels the bar height is fixed at 2. Otherwise size / 5 is truncated, so 14
		// gives 2 and 25 gives 5.
		return (int)(size < 10 ? 2 : size / 5.0f );
	}
	
	private static int getMarkerSize(final int size, float zoomRatio) {
		// The size is narrowed to short first, so values beyond 32767 wrap. The product with the
		// zoom is truncated, so 7 pixels at zoom 1.5 gives 10.
		return (int)(CVUnitConverter.twipToPixel((short)size) * zoomRatio);
	}
}
