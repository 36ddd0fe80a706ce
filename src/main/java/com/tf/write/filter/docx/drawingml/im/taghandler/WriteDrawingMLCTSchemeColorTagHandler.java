/*
 * Handles a DrawingML scheme-color element during import. It copies the element's val onto the
 * parsed object. When the import context is a picture, it also resolves that name against the
 * theme's color scheme to an AWT color and sets it as the MSO color context's input color.
 * Resolution runs from start through getSchemeColor and mapSchemeColor, which rewrites alias names
 * to slot names, then getSchemeColorRGB, which picks the slot, and finally makeColorFromCTColor,
 * which converts whichever color choice that slot holds. The style sheet given to the constructor
 * is the only source of theme colors.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.common.awt.HSLColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.GammaCorrection;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.PresetColorConvertor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.SystemColorConvertor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSchemeColorTagHandler;

import java.awt.Color;

import org.xml.sax.Attributes;

public class WriteDrawingMLCTSchemeColorTagHandler extends DrawingMLCTSchemeColorTagHandler {
	
	/**
	 * Supplies the theme color scheme through getThemeElements().getClrScheme(); it is read only
	 * when a picture context resolves a scheme color.
	 */
	private DrawingMLCTOfficeStyleSheet sheet;
	
	/**
	 * @param context
	 * @param sheet
	 */
	public WriteDrawingMLCTSchemeColorTagHandler(DrawingMLImportContext context, DrawingMLCTOfficeStyleSheet sheet) {
		super(context);
		this.sheet = sheet;
	}

	@Override
	public void start(String namespace, Attributes atts) {
		super.start(namespace, atts);
		
		String val = atts.getValue("val");
		// A missing val attribute leaves the object's val as it was and also skips color
		// resolution below.
		if (val != null) {
			object.setVal(val);
		}
		
		// Only picture imports turn the name into an RGB input color; every other context just
		// records the name.
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE && val != null) {
			// An unrecognised name makes getSchemeColorRGB return null, and that null is what gets
			// wrapped in the DrawingMLMSOColor.
			DrawingMLMSOColor solidFill = getSchemeColor(val);
			getMSOColorContext().setInputColor(solidFill);
		}		
	}

	private DrawingMLMSOColor getSchemeColor(String clrName) {
		// Aliases must be rewritten first because getSchemeColorRGB knows only slot names; for
		// example "bg1" becomes "lt1" and yields the scheme's lt1 color.
		clrName = mapSchemeColor(clrName);
		return new DrawingMLMSOColor(getSchemeColorRGB(clrName));
	}
	
	/**
	 * Map the scheme color to an attribute.<br>
	 * Because the color name is same as to the attribute of ColorScheme, use it directly.
	 *	<blockquote><tt>bg1</tt> => <tt>lt1</tt></blockquote>
	 *  <blockquote><tt>tx1</tt> => <tt>dk1</tt></blockquote>
	 *  <blockquote><tt>bg2</tt> => <tt>lt2</tt></blockquote>
	 *  <blockquote><tt>tx2</tt> => <tt>dk2</tt></blockquote>
	 *  <blockquote><tt>phClr</tt> => <tt>dk1</tt></blockquote>
	 */
	private String mapSchemeColor(String clrName) {
		// The comparisons are case-sensitive. Names not listed here, such as accent1 to accent6,
		// hlink and folHlink, pass through unchanged.
		if (clrName.equals("tx1")) {
			return "dk1";
		} else if (clrName.equals("bg1")) {
			return "lt1";
		} else if (clrName.equals("tx2")) {
			return "dk2";
		} else if (clrName.equals("bg2")) {
			return "lt2";
		} else if (clrName.equals("phClr")) {
			return "dk1";
		} else {
			// toString on a String returns the same string, so the name is returned as given.
			return clrName.toString();
		}
	}

	private Color getSchemeColorRGB(String clrName) {
		// expects a name already mapped by mapSchemeColor:
		// lt1, lt2, dk1, dk2, accent1 ... folHlink
		String mappedName = clrName;
		// Dereferences the sheet, its theme elements and its color scheme on every call, so all
		// three must be present whenever a picture scheme color is parsed.
		DrawingMLCTColorScheme clrScheme = sheet.getThemeElements().getClrScheme();
		
		// Selects one of twelve scheme slots; any other name, for example "accent7" or an alias
		// that was not mapped first such as "tx1", yields null.
		return (mappedName.equals("dk1"))         ? makeColorFromCTColor(clrScheme.getDk1()) :
			   (mappedName.equals("lt1"))         ? makeColorFromCTColor(clrScheme.getLt1()) :
			   (mappedName.equals("dk2"))         ? makeColorFromCTColor(clrScheme.getDk2()) :
			   (mappedName.equals("lt2"))         ? makeColorFromCTColor(clrScheme.getLt2()) :
			   (mappedName.equals("accent1"))     ? makeColorFromCTColor(clrScheme.getAccent1()) :
			   (mappedName.equals("accent2"))     ? makeColorFromCTColor(clrScheme.getAccent2()) :
			   (mappedName.equals("accent3"))     ? makeColorFromCTColor(clrScheme.getAccent3()) :
			   (mappedName.equals("accent4"))     ? makeColorFromCTColor(clrScheme.getAccent4()) :
			   (mappedName.equals("accent5"))     ? makeColorFromCTColor(clrScheme.getAccent5()) :
			   (mappedName.equals("accent6"))     ? makeColorFromCTColor(clrScheme.getAccent6()) :
			   (mappedName.equals("hlink"))       ? makeColorFromCTColor(clrScheme.getHlink()) :
			   (mappedName.equals("folHlink"))    ? makeColorFromCTColor(clrScheme.getFolHlink()) : null;
	}

	/**
	 * Makes the DrawingMLCTColor to java.awt.Color.
	 * 
	 * @param color the DrawingMLCTColor of the color scheme
	 */
	private Color makeColorFromCTColor(DrawingMLCTColor color) {
		// Each scheme entry holds one color choice object, and its runtime type decides the
		// conversion used below.
		final Object colorSelectChoice = color.getObject();
		
		Color aColor;
		// HSL entries are converted here. All other entries go through the conditional below,
		// where an sRGB value goes through Color(int), which ignores the top 8 bits and so gives
		// an opaque color (0xFF0000 gives red). An unknown choice type gives null.
		if (colorSelectChoice instanceof DrawingMLCTHslColor) {
			float[] rgb = HSLColor.HSLtoRGB(
					((DrawingMLCTHslColor) colorSelectChoice).getHue().getValue().getValue().intValue(),
					((DrawingMLCTHslColor) colorSelectChoice).getSat().getValue().intValue(),
					((DrawingMLCTHslColor) colorSelectChoice).getLum().getValue().intValue()
					);
			// The float constructor needs each HSLtoRGB component in 0..1; otherwise it throws
			// IllegalArgumentException.
			aColor = new Color(rgb[0], rgb[1], rgb[2]);
		} else {
			// A scheme entry that names another scheme color is resolved recursively, so such
			// references must not form a cycle. Color(float, float, float) needs each applyGamma
			// result within 0..1.
			aColor = 
        	(colorSelectChoice instanceof DrawingMLCTPresetColor)   ? 
        			new Color(
        					PresetColorConvertor.convert(
        							((DrawingMLCTPresetColor) colorSelectChoice).getVal()
        							)
        					) :
        	(colorSelectChoice instanceof DrawingMLCTSchemeColor)   ? getSchemeColorRGB(
        																mapSchemeColor(
        																		((DrawingMLCTSchemeColor) colorSelectChoice).getVal()
        																		)
        																) : 
        	(colorSelectChoice instanceof DrawingMLCTScRgbColor)    ? 
        			new Color(
        					GammaCorrection.applyGamma(((DrawingMLCTScRgbColor) colorSelectChoice).getR().getFloatValue()),
        					GammaCorrection.applyGamma(((DrawingMLCTScRgbColor) colorSelectChoice).getG().getFloatValue()),        					
        					GammaCorrection.applyGamma(((DrawingMLCTScRgbColor) colorSelectChoice).getB().getFloatValue())        					
                            ) :
        	(colorSelectChoice instanceof DrawingMLCTSRgbColor)     ? new Color(
                            	((DrawingMLCTSRgbColor) colorSelectChoice).getVal().getValue().getInteger()
                            	) : 
        	(colorSelectChoice instanceof DrawingMLCTSystemColor)   ? 
        			new Color(
        					SystemColorConvertor.convert(
        							((DrawingMLCTSystemColor) colorSelectChoice).getVal()
        							)
        					) :        	
        	null;
		}
        
        // May be null for an unknown choice type or an unresolvable scheme reference; callers pass
        // it on without a check.
        return aColor;
	}

}
