package com.tf.show.filter;

import com.tf.drawing.Dimension2DDouble;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.TransformUtil;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.PageSetup;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.drawingmodel.DefaultShapeConstants;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

/**
 * Contains methods for rearranging the shapes.
 */
public class DefaultPageSetupUtil {
	
	/**
	 * Rearranges the shape's bounds and font size when an author changes the page setup.
	 * <br>
	 * <br>
	 * @param slide	The slide to be rearranged
	 * @param newPageSetup	The new page setup 
	 * @param oldPageSetup	The old page setup
	 */
	public static void rearrangeShapes(Slide slide, PageSetup newPageSetup, PageSetup oldPageSetup) {
		
		// Rearrange the font size
		float fontRatio = getFontRatio(newPageSetup, oldPageSetup);
		// The font pass walks a flattened copy of the shape tree, so text inside grouped shapes is
		// scaled too. The bounds pass below visits only top-level shapes.
		if (fontRatio != 1.0f) {
			IShapeList sl = DrawingUtil.treeToLinearList(slide.getShapeList());
			for (int i = 0; i < sl.size(); i++) {
				rearrangeShapeFontSize(sl.get(i), fontRatio);
			}
		}
		
		// Rearrange the top-left and size of shapes
		Dimension2D ratio = getPageRatio(newPageSetup, oldPageSetup);
		// Each axis scales by old/new paper size on its own. For example, old width 800 and new
		// width 400 give 2.0, which doubles every x and width.
		if (ratio.getWidth() != 1.0d || ratio.getHeight() != 1.0d) {
			IShapeList sl = slide.getShapeList();
			for (int i = 0; i < sl.size(); i++) {
				rearrangeShapeBounds(sl.get(i), ratio.getWidth(), ratio.getHeight());
			}
		}
	}
	
	/**
	 * Rearranges the shape's bounds.
	 * <br>
	 * <br>
	 * @param shape  The shape to be rearranged
	 * @param widthRatio The ratio between the old page width and the new one
	 * @param heightRatio The ratio between the old page height and the new one
	 */
	public static void rearrangeShapeBounds(IShape shape, double widthRatio, double heightRatio) {
		
		if (widthRatio == 1 && heightRatio == 1) {
			return;
		}
		
		if (shape.isDefined(IShape.BOUNDS)) {
			IClientBounds clientBounds = (IClientBounds)shape.get(IShape.BOUNDS);
			// Only RectangularBounds are scaled; any other bounds type is left unchanged.
			if (clientBounds instanceof RectangularBounds) {
				// Casting truncates toward zero, so fractional units are dropped.
				int x = (int)(((RectangularBounds)clientBounds).getX() * widthRatio);
				int y = (int)(((RectangularBounds)clientBounds).getY() * heightRatio);
				int w = (int)(((RectangularBounds)clientBounds).getWidth() * widthRatio);
				int h = (int)(((RectangularBounds)clientBounds).getHeight() * heightRatio);
				
				if (TransformUtil.isTransformed(shape)) {
					Rectangle beforeBounds = ((RectangularBounds)clientBounds).getBounds();
					double rotation = shape.getRotation();
					// A single mirror reverses the apparent turning direction and two mirrors
					// cancel, so only an XOR flip negates the angle.
					if (shape.isFlipH() ^ shape.isFlipV()) {
						rotation = -rotation;
					}
					
					// Rotates the rectangle
					Shape rotated = null;
					// Rotating about the box centre gives the outline as drawn on the page, and
					// that outline is what must follow the page axes when scaling.
					AffineTransform aft = AffineTransform.getRotateInstance(Math.toRadians(rotation), beforeBounds.getCenterX(), beforeBounds.getCenterY());
					rotated = aft.createTransformedShape(beforeBounds);
					
					// Scales the rotated rectangle
					aft = AffineTransform.getScaleInstance(widthRatio, heightRatio);
					// The scale is about the page origin, so the outline's position moves by the
					// same ratios as x and y do in the plain branch.
					rotated = aft.createTransformedShape(rotated);
					
					// Counter-rotates the scaled rectangle
					Rectangle scaledRotatedBounds = rotated.getBounds();
					// Undoing the rotation about the scaled outline's centre gives back an
					// unrotated shape. With unequal ratios and a non-right angle the outline is a
					// parallelogram, and getBounds keeps its enclosing integer rectangle.
					aft = AffineTransform.getRotateInstance(Math.toRadians(-rotation), scaledRotatedBounds.getCenterX(), scaledRotatedBounds.getCenterY());
					Shape counterRotated = aft.createTransformedShape(rotated);
					// Sets the counter-rotated rectangle
					shape.setBounds(new RectangularBounds(counterRotated.getBounds()));
				} else {
					shape.setBounds(new RectangularBounds(new Rectangle(x, y, w, h)));
				}
			}
		}
	}
	
	/**
	 * Rearranges the shape's text font size.
	 * 
	 * @param shape  The shape to be rearranged
	 * @param fontRatio The ratio between the old font size and the new one
	 */
	public static void rearrangeShapeFontSize(IShape shape, float fontRatio) {
		IClientTextbox textbox = shape.getClientTextbox();
		if (textbox != null && textbox instanceof ShowClientTextbox) {
			ShowClientTextbox slideTextbox = (ShowClientTextbox)textbox;
			DefaultStyledDocument doc = slideTextbox.getDoc();
			// Passing true limits scaling to runs with an explicit font size, so runs that inherit
			// their size are left untouched.
			rearrangeFontSizeForPageSetup(doc, fontRatio, true);
		}
	}
	
	/**
	 * Rearranges the text's font size.
	 * 
	 * @param doc  The document to be rearranged
	 * @param fontRatio The ratio between the old font size and the new one
	 * @param onlyDefined  Defines whether arranges the undefined font size or not
	 */
	public static void rearrangeFontSizeForPageSetup(DefaultStyledDocument doc, float fontRatio, boolean onlyDefined) {
		int end = 0;
		// getLength is read again on each pass, and start always moves on to the previous run's
		// end, including after continue.
		for (int start = 0; start < doc.getLength(); start = end) {
			Element e = doc.getCharacterElement(start);
			end = e.getEndOffset();
			
			// empty Element does not have any role.
			if (start == end)
				break;
			
			// only fontsize the shape has is target of rearranging
			AttributeSet atts = e.getAttributes();
			if (onlyDefined && !atts.isDefined(ShowStyleConstants.FontSize)) {
				continue;
			}
			// set rearranged fontsize to new SimpleAttributeSet
			SimpleAttributeSet newAtts = new SimpleAttributeSet();
			start = e.getStartOffset();
			float size = ShowStyleConstants.getFontSize(atts);
			// For example, size 18 with ratio 0.5 becomes 9.
			size = size * fontRatio;
			ShowStyleConstants.setFontSize(newAtts, size);
			
			// At least one character is always updated, even for a zero-length run.
			int len = Math.max(e.getEndOffset() - start, 1);
			// set rearranged attribute to Document
			doc.setCharacterAttributes1(start, len, newAtts, false);
		}
	}
	
    /**
     * Judges whether rearrangement is needed or not.
     * 
     * @param widthRatio
     * @param heightRatio
     * @return false if rearrangement is not needed
     */
    private static boolean isRearrangeNeeded(double widthRatio, double heightRatio) {
    	// Both ratios must be finite, positive and different from 1. A change in width alone, with
    	// the height unchanged, leaves fonts as they are.
    	return	isNumber(widthRatio) && (widthRatio > 0) && 
    			isNumber(heightRatio) && (heightRatio > 0) &&
    			(widthRatio != 1) && (heightRatio != 1);
    }

    /**
     * Judges whether the given parameter is a number or not.
     * 
     * @param arg
     * @return	true if the given parameter is a number
     */
    private static boolean isNumber(double arg) {
    	return !Double.isNaN(arg) && !Double.isInfinite(arg);
    }
    
	/**
	 * Returns a ratio between the old font size and the new one.
	 * <br>
	 * <br>
	 * @param newPageSetup
	 * @param oldPageSetup
	 * @return The ratio between the old font size and the new one
	 */
	public static float getFontRatio(PageSetup newPageSetup, PageSetup oldPageSetup) {
		
		Dimension newDim = newPageSetup.getPaperSize();
		Dimension oldDim = oldPageSetup.getPaperSize();
		double widthRatio = 1;
		double heightRatio = 1;
		
		double oldRawWidth = oldDim.getWidth();
		double oldRawHeight = oldDim.getHeight();
		double newRawWidth = newDim.getWidth();
		double newRawHeight = newDim.getHeight();
		
		// Only a change in both paper dimensions counts; otherwise the ratios stay 1 and the font
		// ratio is 1.0.
		if (oldRawWidth != newRawWidth && oldRawHeight != newRawHeight) {
			if (newPageSetup.isSlidePortrait() == oldPageSetup.isSlidePortrait()) {
				widthRatio = oldRawWidth / newRawWidth;
				heightRatio = oldRawHeight / newRawHeight;
			} else { // Consider the title's portrait/landscape
				// With the orientation switched, old height is matched against new width. Old
				// 1000x750 to new 750x1000 gives ratios 1 and 1, so fonts keep their size.
				widthRatio = oldRawHeight / newRawWidth;
				heightRatio = oldRawWidth / newRawHeight;
			}			
		}
		
		if (isRearrangeNeeded(widthRatio, heightRatio)) {
			return getFontRatio(newDim, oldDim);
		}
		return 1.0f;
	}

	/**
	 * Returns a ratio between the old font size and the new one.
	 * <br>
	 * <br>
	 * @param newDim
	 * @param oldDim
	 * @return The ratio between the old font size and the new one
	 */
	private static float getFontRatio(Dimension newDim, Dimension oldDim) {
		// The diagonal is the same when width and height swap, so orientation needs no handling
		// here. For example, old 6x8 (diagonal 10) to new 3x4 (diagonal 5) gives 2.0.
		double newDiag = Math.hypot(newDim.getWidth(), newDim.getHeight());
		double oldDiag = Math.hypot(oldDim.getWidth(), oldDim.getHeight());
		return (float) (oldDiag / newDiag);
	}

	/**
	 * Returns a ratio between the old page size and the new one.
	 * <br>
	 * <br>
	 * @param newPageSetup
	 * @param oldPageSetup
	 * @return The ratio between the old page size and the new one
	 */
	public static Dimension2D getPageRatio(PageSetup newPageSetup, PageSetup oldPageSetup) {
		Dimension newDim = newPageSetup.getPaperSize();
		Dimension oldDim = oldPageSetup.getPaperSize();
		
		double oldRawWidth = oldDim.getWidth();
		double oldRawHeight = oldDim.getHeight();
		double newRawWidth = newDim.getWidth();
		double newRawHeight = newDim.getHeight();
		
		// New paper sizes must be non-zero; a zero width or height yields Infinity or NaN ratios.
		return new Dimension2DDouble(oldRawWidth / newRawWidth, oldRawHeight / newRawHeight);
	}
	
	/**
	 * Rearranges the layout's placeholders' positions.
	 * <br>
	 * <br>
	 * @param layout
	 */
	public static void arrangePlaceholderBounds(Layout layout) {
		// Layout placeholders are placed from the master's title and body placeholders, not from
		// their own current bounds.
		Master master = layout.getDocument().getMaster(layout);

		// placeholder types: 1 = title, 2 = body
		IShape masterTitle = PlaceholderUtil.findPlaceholderShape(master, 1);
		IShape masterBody = PlaceholderUtil.findPlaceholderShape(master, 2);

		SlideLayoutType type = layout.getSlideLayoutType();
		switch (type) {
		case CLIP_ART_AND_TEXT:
		case CLIP_ART_AND_VERTICAL_TEXT:
		case OBJECT_AND_TEXT:
		case MEDIA_AND_TEXT:
		case TEXT_AND_CLIP_ART:
		case TEXT_AND_MEDIA:
		case TEXT_AND_OBJECT:
		case TWO_OBJECTS:
			// left and right halves
			if (masterBody != null) {
				// The layout must hold at least as many body placeholders as the indices read
				// below, and they are assigned in list order.
				IShapeList placeholders = PlaceholderUtil.findPlaceholderShapes(layout, 2);
				IShape first = placeholders.get(0);
				IShape second = placeholders.get(1);
				Rectangle baseBounds = ShowUtil.getBounds(masterBody);
				// left
				Rectangle leftBounds = createLayoutPlaceholderBounds(baseBounds, 2);
				first.setBounds(new RectangularBounds(leftBounds));
				// right
				Rectangle rightBounds = createLayoutPlaceholderBounds(baseBounds, 8);
				second.setBounds(new RectangularBounds(rightBounds));

			}
			break;
		case OBJECT_OVER_TEXT:
		case TEXT_OVER_OBJECT:
			// top and bottom halves
			if (masterBody != null) {
				IShapeList placeholders = PlaceholderUtil.findPlaceholderShapes(layout, 2);
				IShape top = placeholders.get(0);
				IShape bottom = placeholders.get(1);
				Rectangle baseBounds = ShowUtil.getBounds(masterBody);
				// top
				Rectangle topBounds = createLayoutPlaceholderBounds(baseBounds, 1);
				top.setBounds(new RectangularBounds(topBounds));
				// bottom
				Rectangle bottomBounds = createLayoutPlaceholderBounds(baseBounds, 4);
				bottom.setBounds(new RectangularBounds(bottomBounds));

			}
			break;
		case TWO_OBJECTS_OVER_TEXT:
			// 2 objects (top) & 1 object (bottom)
			if (masterBody != null) {
				IShapeList placeholders = PlaceholderUtil.findPlaceholderShapes(layout, 2);
				IShape topLeft = placeholders.get(0);
				IShape topRight = placeholders.get(1);
				IShape bottom = placeholders.get(2);
				Rectangle baseBounds = ShowUtil.getBounds(masterBody);
				// top boxes
				Rectangle topLeftBounds = createLayoutPlaceholderBounds(baseBounds, 3);
				topLeft.setBounds(new RectangularBounds(topLeftBounds));
				Rectangle topRightBounds = createLayoutPlaceholderBounds(baseBounds, 9);
				topRight.setBounds(new RectangularBounds(topRightBounds));
				// bottom box
				Rectangle bottomBounds = createLayoutPlaceholderBounds(baseBounds, 4);
				bottom.setBounds(new RectangularBounds(bottomBounds));

			}
			break;
		case OBJECT_AND_TWO_OBJECT:
		case TEXT_AND_TWO_OBJECTS:
			// 1 object (left) + 2 objects (right)
			if (masterBody != null) {
				IShapeList placeholders = PlaceholderUtil.findPlaceholderShapes(layout, 2);
				IShape left = placeholders.get(0);
				IShape topRight = placeholders.get(1);
				IShape bottomRight = placeholders.get(2);
				Rectangle baseBounds = ShowUtil.getBounds(masterBody);
				// left box
				Rectangle leftBounds = createLayoutPlaceholderBounds(baseBounds, 2);
				left.setBounds(new RectangularBounds(leftBounds));
				// right boxes
				Rectangle topRightBounds = createLayoutPlaceholderBounds(baseBounds, 9);
				topRight.setBounds(new RectangularBounds(topRightBounds));
				Rectangle bottomRightBounds = createLayoutPlaceholderBounds(baseBounds, 12);
				bottomRight.setBounds(new RectangularBounds(bottomRightBounds));

			}
			break;
		case TWO_OBJECTS_AND_OBJECT:
		case TWO_OBJECTS_AND_TEXT:
			// 2 objects (left) + 1 object (right)
			if (masterBody != null) {
				IShapeList placeholders = PlaceholderUtil.findPlaceholderShapes(layout, 2);
				IShape topLeft = placeholders.get(0);
				IShape bottomLeft = placeholders.get(1);
				IShape right = placeholders.get(2);
				Rectangle baseBounds = ShowUtil.getBounds(masterBody);
				// left boxes
				Rectangle topLeftBounds = createLayoutPlaceholderBounds(baseBounds, 3);
				topLeft.setBounds(new RectangularBounds(topLeftBounds));
				Rectangle bottomLeftBounds = createLayoutPlaceholderBounds(baseBounds, 6);
				bottomLeft.setBounds(new RectangularBounds(bottomLeftBounds));
				// right box
				Rectangle rightBounds = createLayoutPlaceholderBounds(baseBounds, 8);
				right.setBounds(new RectangularBounds(rightBounds));

			}
			break;
		case FOUR_OBJECTS:
			if (masterBody != null) {
				IShapeList placeholders = PlaceholderUtil.findPlaceholderShapes(layout, 2);
				// Here the list order goes column by column: the left pair first, then the right
				// pair.
				IShape topLeft = placeholders.get(0);
				IShape bottomLeft = placeholders.get(1);
				IShape topRight = placeholders.get(2);
				IShape bottomRight = placeholders.get(3);
				Rectangle baseBounds = ShowUtil.getBounds(masterBody);
				// left boxes
				Rectangle topLeftBounds = createLayoutPlaceholderBounds(baseBounds, 3);
				topLeft.setBounds(new RectangularBounds(topLeftBounds));
				Rectangle bottomLeftBounds = createLayoutPlaceholderBounds(baseBounds, 6);
				bottomLeft.setBounds(new RectangularBounds(bottomLeftBounds));
				// right boxes
				Rectangle topRightBounds = createLayoutPlaceholderBounds(baseBounds, 9);
				topRight.setBounds(new RectangularBounds(topRightBounds));
				Rectangle bottomRightBounds = createLayoutPlaceholderBounds(baseBounds, 12);
				bottomRight.setBounds(new RectangularBounds(bottomRightBounds));
			}
			break;
		case VERTICAL_TITLE_AND_TEXT_OVER_CHART:
		case VERTICAL_TITLE_AND_TEXT: {
			// Title and body each fall back to the default placeholder bounds for the page set
			// when the master lacks them, but at least one of them must exist.
			if (masterBody == null && masterTitle == null) {
				break;
			}

			Rectangle baseBounds;
			if (masterTitle != null) {
				baseBounds = ShowUtil.getBounds(masterTitle);
			} else {
				// default title bounds
				Rectangle2D rect = DefaultShapeConstants.TITLE.getBounds(master.getDocument().getPageSet());
				baseBounds = new Rectangle();
				baseBounds.x = (int) rect.getX();
				baseBounds.y = (int) rect.getY();
				baseBounds.width = (int) rect.getWidth();
				baseBounds.height = (int) rect.getHeight();
			}
			if (masterBody != null) {
				// The base is the union of title and body, so the vertical layout spans the whole
				// area both occupied.
				baseBounds.add(ShowUtil.getBounds(masterBody));
			} else {
				// default body bounds
				Rectangle2D rect = DefaultShapeConstants.BODY.getBounds(master.getDocument().getPageSet());
				baseBounds.add(rect);
			}

			// vertical title on the right
			IShape title = PlaceholderUtil.findFirstPlaceholderShape(layout, 1);
			Rectangle titleBounds = new Rectangle(baseBounds);
			// A gap of 240 separates body and title. For example, with base width 1240 the body
			// width is 750, and the title sits at x+990 with width 250. The clamp keeps x inside
			// the base, and widths never drop below 1.
			titleBounds.x = Math.min(baseBounds.x + (int) (0.75 * (baseBounds.width - 240)) + 240, baseBounds.x + baseBounds.width - 1);
			titleBounds.width = Math.max((int) (0.25 * (baseBounds.width - 240)), 1);
			title.setBounds(new RectangularBounds(titleBounds));
			// body on the left
			Rectangle vBodyBased = new Rectangle(baseBounds);
			vBodyBased.width = Math.max((int) (0.75 * (baseBounds.width - 240)), 1);
			IShapeList currentBody = PlaceholderUtil.findPlaceholderShapes(layout, 2);
			if (type == SlideLayoutType.VERTICAL_TITLE_AND_TEXT) {
				IShape vBody = currentBody.get(0);
				vBody.setBounds(new RectangularBounds(vBodyBased));
			} else {
				// VERTICAL_TITLE_AND_TEXT_OVER_CHART
				IShape top = currentBody.get(0);
				IShape bottom = currentBody.get(1);
				// In the chart variant the left body area is split again into top and bottom
				// halves.
				Rectangle topBounds = createLayoutPlaceholderBounds(vBodyBased, 1);
				top.setBounds(new RectangularBounds(topBounds));
				Rectangle bottomBounds = createLayoutPlaceholderBounds(vBodyBased, 4);
				bottom.setBounds(new RectangularBounds(bottomBounds));
			}
			break;
		}
		case TWO_TEXT_AND_TWO_OBJECTS:
			// Only the title is adjusted: when the master title differs from the default title
			// bounds, the layout title gets the default.
			if (masterTitle != null) {

				// use FloatRectangularBounds, not RectangularBounds
				FloatRectangularBounds rb =
					new FloatRectangularBounds(DefaultShapeConstants.TITLE.getBounds(master.getDocument().getPageSet()));

				// The master title's bounds must be RectangularBounds here, or the cast fails.
				if (!((RectangularBounds) masterTitle.getBounds()).equals(rb)) {

					IShape title = PlaceholderUtil.findFirstPlaceholderShape(layout, 1);

					title.setBounds(rb);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Splits the base bounds; type bits: 1 = top, 4 = bottom, 2 = left, 8 = right.
	 */
	private static Rectangle createLayoutPlaceholderBounds(Rectangle baseBounds, int type) {
		// Top beats bottom and left beats right when both bits are set; an axis with neither bit
		// keeps the base span.
		Rectangle result = new Rectangle(baseBounds);
		if ((type & 1) == 1) {
			result.height = Math.max((baseBounds.height - 240) / 2, 1);
		} else if ((type & 4) == 4) {
			// For example, base y 0 and height 1240 give a top height of 500 and a bottom at y 740
			// with height 500, leaving a 240 gap. Min and max keep small bases inside the base and
			// at least 1 high.
			result.y = Math.min(baseBounds.y + (baseBounds.height + 240) / 2, baseBounds.y + baseBounds.height - 1);
			result.height = Math.max((baseBounds.height - 240) / 2, 1);
		}
		if ((type & 2) == 2) {
			result.width = Math.max((baseBounds.width - 240) / 2, 1);
		} else if ((type & 8) == 8) {
			result.x = Math.min(baseBounds.x + (baseBounds.width + 240) / 2, baseBounds.x + baseBounds.width - 1);
			result.width = Math.max((baseBounds.width - 240) / 2, 1);
		}
		return result;
	}
}
