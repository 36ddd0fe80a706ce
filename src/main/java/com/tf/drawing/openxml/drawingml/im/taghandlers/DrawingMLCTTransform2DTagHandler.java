/*
 * Turns a 2D transform element into a shape context. start records rot, flipH and flipV from the
 * attributes; getNewHandler gives the "off" and "ext" children to point and positive-size
 * handlers, and notifyElementEnd stores their results on the model. getResultShapeContext then
 * converts the model into a rotation in degrees, flip flags and bounds in twips, and it reads the
 * model that start creates, so it needs start to have run first.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import org.xml.sax.Attributes;

/**
 * [1] CT_Transform2D description from DrawingML reference.
 * 
 * A transform primarily used within non-visual shapes to allow for transformations
 * such as rotations, translations, flipping, etc. to be applied.
 * 
 */
public class DrawingMLCTTransform2DTagHandler extends DrawingMLTagHandler<DrawingMLCTTransform2D> {
	
	/**
	 * Constructor
	 */
	public DrawingMLCTTransform2DTagHandler(DrawingMLImportContext context){
		super(context);
	}
	
	/**
	 * Each flag lets only the first off or ext child be parsed; a repeated one gets a null handler
	 * and its content is not stored.
	 */
	private boolean isReadOff = false;
	private boolean isReadExt = false;
	
	@Override
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);
		object = new DrawingMLCTTransform2D();
		
		if (attributes.getValue("rot") != null) {
			String value = attributes.getValue("rot");
			object.setRot(DrawingMLSTAngle.createObjectFromString(value));
		}
		
		if (attributes.getValue("flipH") != null) {
			String value = attributes.getValue("flipH");
			object.setFlipH( stringToBoolean( value ) );
		}

		if (attributes.getValue("flipV") != null) {
			String value = attributes.getValue("flipV");
			object.setFlipV( stringToBoolean( value ) );
		}		
		
		return;
	}
	
	@Override
	public DrawingMLTagHandler getNewHandler(String qName){

		DrawingMLTagHandler handler = null;
		
		if (qName.compareTo("off") == 0){
			if (!isReadOff){
				handler = new DrawingMLCTPoint2DTagHandler(this.getContext());
				handler.setParent(this);
				isReadOff = true;
			}
		} else if(qName.compareTo("ext") == 0) {
			if (!isReadExt){
				handler = new DrawingMLCTPositiveSize2DTagHandler(this.getContext());
				handler.setParent(this);
				isReadExt = true;
			}
		}
		return handler;
	}

	@Override
	public void notifyElementEnd(String qName, DrawingMLTagHandler subHandler) {
		if (qName.compareTo("off") == 0) {
			// save values
			object.setOff((DrawingMLCTPoint2D) subHandler.getObject());
		} else if (qName.compareTo("ext") == 0) {
			object.setExt((DrawingMLCTPositiveSize2D) subHandler.getObject());
		}
		return;
	}
	
	/**
	 * Only rot, flipH and flipV that were present are copied, leaving the context's own values
	 * otherwise. Bounds are set in every case, even when neither off nor ext was read, and then
	 * they are just a freshly constructed FloatRectangularBounds.
	 */
	public ShapeContext getResultShapeContext() {
		ShapeContext shapeContext = new ShapeContext();
		
		if (object.getRot() != null) {
			// The angle is converted with getValueInDegree rather than passed on in its stored
			// form.
			shapeContext.setDrawingMLRotation(object.getRot().getValueInDegree());
		}
		if (object.getFlipH() != null) {
			shapeContext.setFlipH(object.getFlipH());
		}
		if (object.getFlipV() != null) {
			shapeContext.setFlipV(object.getFlipV());
		}
		
		
		FloatRectangularBounds bound = new FloatRectangularBounds();

		// Off supplies x and y and ext supplies width and height, each converted to twips; the two
		// are independent, so an element with only ext yields a size with the bounds' unchanged
		// position.
		if (object.getOff() != null)
		{
			if (bound == null) {
				bound = new FloatRectangularBounds();
			}
			// position in twips
			bound.setX(object.getOff().getX().getValueInTwip());
			bound.setY(object.getOff().getY().getValueInTwip());		
		}
		
		if (object.getExt() != null)
		{
			if (bound == null) {
				bound = new FloatRectangularBounds();
			}
			// size in twips
			bound.setWidth(object.getExt().getCx().getValueInTwip());
			bound.setHeight(object.getExt().getCy().getValueInTwip());
		}
		
		shapeContext.setBounds(bound);
				
		return shapeContext;
	}
}
