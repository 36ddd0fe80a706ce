/*
 * Reads a 2D transform effect's six attributes into a new model in start, with no child elements:
 * sx and sy through DrawingMLSTPercentage, kx and ky through DrawingMLSTFixedAngle, and tx and ty
 * through DrawingMLSTCoordinate.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransformEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * [1] CT_TransformEffect description from DrawingML reference.
 * 
 * This element specifies an arbitrary 2-d transform.
 * 
 *
 */
public class DrawingMLCTTransformEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTTransformEffect> {

	public DrawingMLCTTransformEffectTagHandler(DrawingMLImportContext context){
		super(context);
	}
	
	@Override
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);
		
		// Created before the attribute checks so every setter has a target; an attribute missing
		// from the element is simply not set, so the model keeps whatever it holds for that field.
		object = new DrawingMLCTTransformEffect();
		
		if (attributes.getValue("sx") != null){
			String value = attributes.getValue("sx");
			object.setSx(DrawingMLSTPercentage.createObjectFromString(value));
		}
		
		if (attributes.getValue("sy") != null){
			String value = attributes.getValue("sy");
			object.setSy(DrawingMLSTPercentage.createObjectFromString(value));
		}
		
		// kx and ky use the fixed-angle type rather than the coordinate type used for tx and ty,
		// so each pair must keep its own factory when this is changed.
		if (attributes.getValue("kx") != null){
			String value = attributes.getValue("kx");
			object.setKx(DrawingMLSTFixedAngle.createObjectFromString(value));
		}

		if (attributes.getValue("ky") != null){
			String value = attributes.getValue("ky");
			object.setKy(DrawingMLSTFixedAngle.createObjectFromString(value));
		}
		
		if (attributes.getValue("tx") != null){
			String value = attributes.getValue("tx");
			object.setTx(DrawingMLSTCoordinate.createObjectFromString(value));
		}
		
		if (attributes.getValue("ty") != null){
			String value = attributes.getValue("ty");
			object.setTy(DrawingMLSTCoordinate.createObjectFromString(value));
		}
	}
}
