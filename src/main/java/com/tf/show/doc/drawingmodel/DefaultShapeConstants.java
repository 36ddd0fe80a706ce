/*
 * Lists the default placeholder layouts. Each constant pairs a placeholder type, size, index,
 * orientation and text type with a rectangle in default page coordinates. getPlaceholderProp
 * builds a fresh PlaceholderProperty from the four placeholder values. getBounds returns that
 * rectangle scaled by the ratio of the given paper size to the default page setup's paper size, or
 * an unscaled copy when no scaling applies.
 */
package com.tf.show.doc.drawingmodel;

import com.tf.show.doc.PageSetup;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * The default shape and text setting.
 */
public enum DefaultShapeConstants {

	/**
	 * The arguments are phType, phSize, phIdx, phOrient, txType, then the bounds as x, y, width
	 * and height; TITLE, SECTION_TITLE, CAPTION_TITLE and PICTURE_TITLE share type 1 and differ
	 * only in text type or bounds.
	 */
	TITLE(1, 0, 0, 0, 0, new Rectangle2D.Double(720, 432.50079345703125, 12960,    1800)),
	BODY(2, 0, 1, 0, 1, new Rectangle2D.Double(720, 2520,   12960,    7127.5009765625)),
	OBJECT(9, 0, 1, 0, 1, new Rectangle2D.Double(720, 2520,   12960,    7127.5009765625)),
	DATEANDTIME(3, 1, 2, 0, 4, new Rectangle2D.Double(720,  10010,    3360,    575)),
	FOOTER(5, 2, 3, 0, 4, new Rectangle2D.Double(4920, 10010,    4560,    575)),
	SLIDENUMBER(4, 2, 4, 0, 4, new Rectangle2D.Double(10320, 10010,    3360,    575)),
	CENTER_TITLE(7, 0, 0, 0, 6, new Rectangle2D.Double(1080, 3355,   12240,    2315)),
	CENTER_SUBTITLE(8, 0, 1, 0, 5, new Rectangle2D.Double(2160, 6120,   10080,    2760)),
	SECTION_TITLE(1, 0, 0, 0, 0, new Rectangle2D.Double(1137.500732421875, 6940,   12240,    2145)),
	SECTION_BODY(2, 0, 1, 0, 5, new Rectangle2D.Double(1137.500732421875, 4577.5009765625,   12240,    2362.499267578125)),
	LEFT_HALF_OBJECT(9, 1, 1, 0, 7, new Rectangle2D.Double(720, 2520,   6360,    7127.5009765625)),
	RIGHT_HALF_OBJECT(9, 1, 2, 0, 7, new Rectangle2D.Double(7320, 2520,   6360,    7127.50097656255)),
	QUARTER_BODY_1(2, 0, 1, 0, 1, new Rectangle2D.Double(720, 2417.500732421875, 6362.5009765625,    1007.4992065429688)),
	QUARTER_BODY_2(9, 1, 2, 0, 7, new Rectangle2D.Double(720, 3425,   6362.5009765625,    6222.5009765625)),
	QUARTER_BODY_3(2, 2, 3, 0, 1, new Rectangle2D.Double(7315, 2417.500732421875, 6365.0,    1007.4992065429688)),
	QUARTER_BODY_4(9, 2, 4, 0, 8, new Rectangle2D.Double(7315, 3425,   6365.0,    6222.5009765625)),
	CAPTION_TITLE(1, 0, 0, 0, 0, new Rectangle2D.Double(720, 430,   4737.5009765625,    1830)),
	CAPTION_BODY(9, 0, 1, 0, 1, new Rectangle2D.Double(5630, 430,   8050,    9217.5009765625)),
	CAPTION_HALF_BODY(2, 1, 2, 0, 7, new Rectangle2D.Double(720, 2260,   4737.5009765625,    7387.5009765625)),
	PICTURE_TITLE(1, 0, 0, 0, 0, new Rectangle2D.Double(2822.500732421875, 7560,   8640,    892.5007934570312)),
	/**
	 * This is the only constant with type 16 and the only one with text type -1.
	 */
	PICTURE(16, 0, 1, 0, -1, new Rectangle2D.Double(2822.500732421875, 965,   8640,    6480)),
	PICTURE_BODY(2, 1, 2, 0, 7, new Rectangle2D.Double(2822.500732421875, 8452.5009765625,   8640,    1267.499267578125)),
	/**
	 * Orientation 1 is used only by the VERTICAL_ constants; every other constant uses 0.
	 */
	VERTICAL_BODY(2, 0, 1, 1, 1, new Rectangle2D.Double(720, 2520,   12960,    7127.5009765625)),
	VERTICAL_TITLE(1, 0, 0, 1, 0, new Rectangle2D.Double(10440, 432.50079345703125, 3240,    9215)),
	VERTICAL_BODY_2(2, 0, 1, 1, 1, new Rectangle2D.Double(720, 432.50079345703125, 9480,    9215)),
	QUARTER_OBJECT_1(9, 2, 1, 0, 8, new Rectangle2D.Double(720, 2520,   6360,    3442.500732421875)),
	QUARTER_OBJECT_2(9, 2, 2, 0, 8, new Rectangle2D.Double(7320, 2520,   6360,    3442.500732421875)),
	QUARTER_OBJECT_3(9, 2, 3, 0, 8, new Rectangle2D.Double(720, 6202.5009765625,   6360,    3442.500732421875)),
	QUARTER_OBJECT_4(9, 2, 4, 0, 8, new Rectangle2D.Double(7320, 6202.5009765625,   6360,    3442.500732421875)),
	TOP_HALF_OBJECT(9, 1, 1, 0, 7, new Rectangle2D.Double(720, 2520,   12960,    3442.500732421875)),
	BOTTOM_HALF_OBJECT(9, 1, 2, 0, 7, new Rectangle2D.Double(720, 6202.5009765625,   12960,    3445)),
	VERTICAL_BODY_3(2, 1, 1, 1, 7, new Rectangle2D.Double(720, 432.500934570315, 9480,    4487.4990234375)),
	CHART(10, 1, 2, 0, 7, new Rectangle2D.Double(720, 5160,   9480,    4487.5009765625)),
	VERTICAL_RIGHT_HALF_BODY(2, 1, 2, 1, 7, new Rectangle2D.Double(7320, 2520,   6360,    7127.50097656255));
	
	/**
	 * One rectangle per constant is shared by all callers, so the getters hand out copies and
	 * never this instance.
	 */
	private Rectangle2D bounds = null;
	
	private int phType;
	
	private int phSize;
	
	private int phIdx;
	
	private int phOrient;
	
	private int txType;
	
	DefaultShapeConstants(final int phType, final int phSize, final int phIdx, final int phOrient, final int txType, final Rectangle2D bounds) {
		
		this.phType = phType;
		this.phSize = phSize;
		this.phIdx = phIdx;
		this.phOrient = phOrient;
		this.txType = txType;
		this.bounds = bounds;
	}
	
	/**
	 * @return the placeholder property of this enum.
	 */
	public PlaceholderProperty getPlaceholderProp() {

		// A new object is built on each call, so a caller may change it without touching the
		// constant; PlaceholderProperty.equals compares all four values.
		return new PlaceholderProperty(phType, phSize, phIdx, phOrient);
	}

	/**
	 * @return the text type of this enum.
	 */
	public int getTextType() {

		return txType;
	}
	
	/**
	 * @return the default rectangle of this enum.
	 */
	public Rectangle2D getDefaultPageSetupBounds() {
		
		// getBounds2D on a Rectangle2D.Double returns a new copy, so callers cannot alter the
		// stored bounds.
		return bounds.getBounds2D();
	}
	
	/**
	 * @return the rectangle of this enum scaled to the given page setup.
	 */
	public Rectangle2D getBounds(PageSetup pageSetup) {
		Rectangle2D result = null;
		// A null setup or one equal to the default page setup takes the unscaled branch.
		if (pageSetup != null && !pageSetup.equals(PageSetup.getDefaultPageSetup())) {
			Dimension defaultPaperSize = PageSetup.getDefaultPageSetup().getPaperSize();
			Dimension paperSize = pageSetup.getPaperSize();
			
			// Width and height are scaled separately, so the aspect ratio can change: with twice
			// the default width and the same height, TITLE (720, 432.5, 12960, 1800) becomes
			// (1440, 432.5, 25920, 1800).
			double widthRatio = (paperSize.getWidth() / defaultPaperSize.getWidth());
			double heightRatio = (paperSize.getHeight() / defaultPaperSize.getHeight());
			
			Rectangle2D bound = bounds.getBounds2D();
			AffineTransform trans = AffineTransform.getScaleInstance(widthRatio, heightRatio);
			// The scale is about the origin, so the position is scaled along with the size;
			// getBounds2D turns the transformed shape back into an axis-aligned rectangle.
			result = trans.createTransformedShape(bound).getBounds2D();
		} else {
			result = getDefaultPageSetupBounds();
		}
		return result;
	}
}
