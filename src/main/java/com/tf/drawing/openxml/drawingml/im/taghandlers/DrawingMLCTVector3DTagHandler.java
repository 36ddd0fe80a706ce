package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTVector3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

/**
 * [1] CT_Vector3D description from DrawingML reference.
 * 
 * This is an extension of the Point3d complex type, which allows the width and length of an extrusion,
 * or the height of a material, to be specified in a 3D shape.
 * 
 *
 */
public class DrawingMLCTVector3DTagHandler extends DrawingMLTagHandler<DrawingMLCTVector3D> {

	public DrawingMLCTVector3DTagHandler(DrawingMLImportContext context){
		super(context);
	}
	
	@Override
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);
		object = new DrawingMLCTVector3D();
		
		// dx, dy and dz are each optional and parsed as coordinates. A missing component is simply
		// not set here.
		if (attributes.getValue("dx") != null){
			String value = attributes.getValue("dx");
			object.setDx(DrawingMLSTCoordinate.createObjectFromString(value));
		}
		
		if (attributes.getValue("dy") != null){
			String value = attributes.getValue("dy");
			object.setDy(DrawingMLSTCoordinate.createObjectFromString(value));
		}
		
		if (attributes.getValue("dz") != null){
			String value = attributes.getValue("dz");
			object.setDz(DrawingMLSTCoordinate.createObjectFromString(value));
		}
	}
}
