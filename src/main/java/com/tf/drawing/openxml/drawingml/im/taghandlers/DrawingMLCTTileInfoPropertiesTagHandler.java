/*
 * Reads the six tile attributes tx, ty, sx, sy, flip and algn into a new tile info model in start;
 * no child elements are handled.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * [1] CT_TileInfoProperties description from DrawingML reference.
 *
 */
public class DrawingMLCTTileInfoPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTTileInfoProperties> {

	public DrawingMLCTTileInfoPropertiesTagHandler(DrawingMLImportContext context){
		super(context);
	}
	
	@Override
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);
		
		// The model is created before any attribute is read so each setter below has a target; an
		// attribute absent from the element leaves its field unset.
		object = new DrawingMLCTTileInfoProperties();
		
		// tx and ty are parsed through DrawingMLSTCoordinate and sx and sy through
		// DrawingMLSTPercentage, so each pair must keep its own factory.
		if (attributes.getValue("tx") != null) {
			DrawingMLSTCoordinate value = 
					DrawingMLSTCoordinate.createObjectFromString(attributes.getValue("tx"));
			
			object.setTx(value);
		}

		if (attributes.getValue("ty") != null) {
			DrawingMLSTCoordinate value = 
					DrawingMLSTCoordinate.createObjectFromString(attributes.getValue("ty"));
			
			object.setTy(value);
		}
		
		if (attributes.getValue("sx") != null) {
			DrawingMLSTPercentage value = 
					DrawingMLSTPercentage.createObjectFromString(attributes.getValue("sx"));
			
			object.setSx(value);
		}

		if (attributes.getValue("sy") != null) {
			DrawingMLSTPercentage value = 
					DrawingMLSTPercentage.createObjectFromString(attributes.getValue("sy"));
			
			object.setSy(value);
		}
		
		// flip and algn are stored as the raw attribute strings with no parsing, so whatever text
		// the file holds reaches the model unchanged.
		if (attributes.getValue("flip") != null) {
			String value = attributes.getValue("flip");
			
			object.setFlip(value);
		}
		
		if (attributes.getValue("algn") != null) {
			String value = attributes.getValue("algn");
			
			object.setAlgn(value);
		}
		
	}
}
