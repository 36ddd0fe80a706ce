package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTintEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 * [1] CT_TintEffect description from DrawingML reference.
 * 
 * tint
 * This element specifies a tinting effect for a color. Tinting changes the hue of a color based
 * on the luminance of the original color. Dark colors (and thus low luminance values) shift
 * towards the target hue more than light colors (and thus light luminance values).
 * 
 *
 */
public class DrawingMLCTTintEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTTintEffect> {

	public DrawingMLCTTintEffectTagHandler(DrawingMLImportContext context){
		super(context);
	}
	
	@Override
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);
		
		object = new DrawingMLCTTintEffect();
		
		// hue is parsed as a positive fixed angle and amt as a fixed percentage. A missing
		// attribute leaves its field unset, so readers of the model must allow for it being
		// absent.
		if (attributes.getValue("hue") != null){
			String value = attributes.getValue("hue");
			object.setHue(DrawingMLSTPositiveFixedAngle.createObjectFromString(value));
		}
		
		if (attributes.getValue("amt") != null){
			String value = attributes.getValue("amt");
			object.setAmt(DrawingMLSTFixedPercentage.createObjectFromString(value));
		}
	}
}
