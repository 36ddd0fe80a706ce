/*
 * Turns document text properties into renderer Attr settings. convertFormattingOnly sets what
 * affects measuring: weight, slant, super/subscript, pixel size times zoom, and a fixed serif
 * font. convert adds shadow, emboss, color and underline for drawing. Point sizes become pixels
 * through SCALE.
 */
package com.tf.thinkdroid.show.text;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Underline;
import com.tf.drawing.IShape;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.show.ShowUtils;

/**
 * Text Properties > Formatting Attributes
 */
public class Prop2Attr {

	/**
	 * Rounds the scaled size, so 11 at zoom 1.5 becomes 17.
	 */
	public static void applyZoomFactor(Attr attr, float zoomFactor) {
		// Text
		attr.setFontSize(Math.round(attr.getFontSize() * zoomFactor));
	}

	/**
	 * Pixels per point: at 144 DPI, 2, so 12pt becomes 24 pixels.
	 */
	private static final float SCALE = TFConfiguration.DPI / 72f;
	
	/**
	 * Converts a font size in points to pixels
	 */
	public static float getFontSizeInPixel(float fontSize) {
		return fontSize*SCALE;
	}
	
	public static float getBulletSizeInPixel(Element elem) {
		// Uses the first child's font size scaled by the paragraph's bullet-size percentage:
		// 20px-equivalent at 50 gives 10.
		return getFontSizeInPixel(ShowStyleConstants.getFontSize(elem.getElement(0).getAttributes())) * ShowStyleConstants.getBulletSize(elem.getAttributes()) * 0.01f;
	}

	public static void convert(IShape shape, Element ic, Attr attr, float zoomFactor) {
		convertFormattingOnly(ic, attr, zoomFactor);
		
		AttributeSet chAttr = ic.getAttributes();
		
		// Special Styles
		attr.setShadow(ShowStyleConstants.isShadow(chAttr));
		attr.setEmboss(ShowStyleConstants.isEmboss(chAttr));
		
		// Font Color
		int fontColor = ShowUtils.getFontRGBColor(chAttr, shape);
		attr.setColor(fontColor);
		
		// Underline
		if (ShowStyleConstants.isUnderline(chAttr)) {
			// The underline takes the text's own color.
			attr.setUnderline(new Underline(0, fontColor));
		}
		 
	}

	public static void convertFormattingOnly(Element ic, Attr attr, float zoomFactor) {
		// From character properties
		AttributeSet chAttr = ic.getAttributes();
		
		// Weight 
		attr.setBold(ShowStyleConstants.isBold(chAttr));
		
		// Slant
		attr.setItalic(ShowStyleConstants.isItalic(chAttr));
		attr.setSuperscript(ShowStyleConstants.isSuperscript(chAttr));
		attr.setSubscript(ShowStyleConstants.isSubscript(chAttr));
		
		// Font Size
		attr.setFontSize(getFontSizeInPixel(ShowStyleConstants.getFontSize(chAttr))* zoomFactor);
		
		// Font Name
		attr.setFontName("serif");
	}

}
