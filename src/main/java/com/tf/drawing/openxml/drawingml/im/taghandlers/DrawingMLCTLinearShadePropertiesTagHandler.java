/*
 * Reads the ang and scaled attributes of a linear shade element into a new
 * DrawingMLCTLinearShadeProperties. For PICTURE imports it also creates a FillFormatContext and
 * copies the angle into it in degrees. Only start is overridden, so child elements are left to the
 * base handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 * CT_LinearShadeProperties
 * 
 */
public class DrawingMLCTLinearShadePropertiesTagHandler 
				extends DrawingMLTagHandler<DrawingMLCTLinearShadeProperties> {
	
	/**
	 * Non-null only after start runs during a PICTURE import.
	 */
	private FillFormatContext fillFormatContext = null;
	
	/**
	 * @return FillFormatContext
	 */
	public FillFormatContext getFillFormatContext() {
		return fillFormatContext;
	}
	
	/**
	 * DrawingMLCTLinearShadePropertiesTagHandler
	 */
	public DrawingMLCTLinearShadePropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		object = new DrawingMLCTLinearShadeProperties();
		
		// ang
		if ( attributes.getValue("ang") != null ) {
			object.setAng( DrawingMLSTPositiveFixedAngle.createObjectFromString( attributes.getValue("ang") ) );
		}
		
		// scaled
		if ( attributes.getValue("scaled") != null ) {
			// The text is turned into a boolean by the inherited stringToBoolean.
			object.setScaled( stringToBoolean(attributes.getValue("scaled")) );
		}
		
		// Without an ang attribute the context is still created, but its gradient angle stays
		// unset.
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			
			fillFormatContext = new FillFormatContext();
			
			if (object.getAng() != null) {
				// getValueInDegree converts the parsed fixed-angle value into degrees for the fill
				// context.
				fillFormatContext.setGradientAngle(object.getAng().getValueInDegree());
			}
			
		}

	}
	
}
