package com.tf.write.view;

import com.tf.common.renderer.Attr;
import com.tf.write.model.Document;
import com.tf.write.model.Story;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Underline;
import com.tf.write.util.Converter;

/**
 * Converts run properties of the model into renderer attributes.
 */
public final class Prop2Attr {
	
	public static void applyZoomFactor(Attr attr, float zoomFactor){
		// The current size is scaled in place, so repeated calls compound: 12 at 1.5 twice gives
		// 27.
		float fontSize = attr.getFontSize();
		attr.setFontSize(fontSize*zoomFactor);
	}

	/**
	 * Convert the text attributes to attr.
	 * 
	 * @param runEl The run element whose text attributes are converted.
	 * @param attr The output attributes.
	 * @param zoomFactor The zoom factor applied to the font size.
	 */
	public static void convert(Story.Element runEl, Attr attr, float zoomFactor) {

		convertFormattingOnly(runEl, attr, zoomFactor);

		attr.setStrikethrough(RunPropertiesResolver.isStrike(runEl));
		attr.setDStrikethrough(RunPropertiesResolver.isDStrike(runEl));
		attr.setShadow(RunPropertiesResolver.isShadow(runEl));
		attr.setOutline(RunPropertiesResolver.isOutline(runEl));
		attr.setEmboss(RunPropertiesResolver.isEmboss(runEl));
		attr.setEngrave(RunPropertiesResolver.isImprint(runEl));
		// The color must be set before the underline, because an AUTO underline copies
		// attr.getColor().
		attr.setColor(RunPropertiesResolver.getColor(runEl));

		// Convert the underline type and color to attr.
		Underline underline = RunPropertiesResolver.getUnderline(runEl);
		if(underline!= null){
			int color;
			if(underline.getColor() == AutoableColor.AUTO){
				color = attr.getColor();
			}
			else{
				// Forces the alpha byte to fully opaque.
				color = 0xFF000000 | underline.getColor().getRGB();
			}
			attr.setUnderline(new com.tf.common.renderer.Underline(underline.getType(), color));
		}
	}

	public static void convertFormattingOnly(Story.Element runEl, Attr attr, float zoomFactor) {
		attr.setBold(RunPropertiesResolver.isBold(runEl));
		attr.setItalic(RunPropertiesResolver.isItalic(runEl));
		// 1: superscript, 2: subscript
		attr.setSuperscript(RunPropertiesResolver.getVertAlign(runEl).intValue() == 1);
		attr.setSubscript(RunPropertiesResolver.getVertAlign(runEl).intValue() == 2);
		// Get the text size from the text attributes and convert it.
		float fontSize = (float)RunPropertiesResolver.getSize(runEl)/2f;
		// Zoom is applied before the unit conversion.
		if(zoomFactor != 1f) fontSize = fontSize * zoomFactor;
		attr.setFontSize(Converter.convert(1, fontSize, 5));
		attr.setSmallCaps(RunPropertiesResolver.isSmallCaps(runEl));
		attr.setAllCaps(RunPropertiesResolver.isCaps(runEl));
	}

	public static void convertPlainTextOnly(Document doc, Attr attr, float zoomFactor) {
		// Get default font size
		float defaultFontSize = 10f;
		// Falls back to 10 whenever the pool, the default style or its run properties are missing.
		if (doc != null && doc.getPropertiesPool() != null && doc.getPropertiesPool().getDefaultParagraphStyle() != null) {
			// -1, the key's default, means the default style has no run properties.
			int defaultRProIdx = doc.getPropertiesPool().getDefaultParagraphStyle().getRunProperties(true);
			if (defaultRProIdx != -1) {
				RunProperties rProps = doc.getPropertiesPool().getRunProperties(defaultRProIdx);
				if(rProps != null)
					defaultFontSize = (float)rProps.getSize(true) / 2f;
			}
		}
		if(zoomFactor != 1f)
			defaultFontSize = defaultFontSize * zoomFactor;
		attr.setFontSize(Converter.convert(1, defaultFontSize, 5));
	}
	
	/**
	 * @return 0.8 times the font size of attr
	 */
	public static float getSmallCapsFontSize(Attr attr){
		// For example, 10 gives 8.
		return attr.getFontSize()*0.8f;
	}
}
