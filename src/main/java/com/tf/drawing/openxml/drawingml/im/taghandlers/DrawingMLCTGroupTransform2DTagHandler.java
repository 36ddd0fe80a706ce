/*
 * Builds the model of a group transform element and can turn it into a ShapeContext. start reads
 * the rot, flipH and flipV attributes into a new model. getNewHandler hands out one child handler
 * per off, ext, chOff or chExt element, and notifyElementEnd stores each finished child's object
 * on the model. getResultShapeContext then converts the model into rotation in degrees, flips,
 * bounds in twips and a child coordinate space in twips. It must run after start has created the
 * model, and it sees only the children whose end has already been reported.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import org.xml.sax.Attributes;

/**
 * This class is the tag handler of DrawingML CT_GroupTransform2D type. <br>
 * <br>
 * It has 3 attributes and 4 sub elements and each of them is defined by
 * following. <br>
 * <p>
 * <b>Here is a list of attributes:</b>
 * <ul>
 * <li>rot (Angle) - [Optional]</li>
 * <li>flipH (boolean) - [Optional]</li>
 * <li>flipV (boolean) - [Optional]</li>
 * </ul>
 * <p>
 * <b>Here is a list of sub elements:</b>
 * <ul>
 * <li>off (Offset) - [Optional]</li>
 * <li>ext (Extents) - [Optional]</li>
 * <li>chOff (Child Offset) - [Optional]</li>
 * <li>chExt (Child Extents) - [Optional]</li>
 * </ul>
 * <p>
 * 
 * This class is belong to {@link DrawingMLCTGroupTransform2D} class.
 */
public class DrawingMLCTGroupTransform2DTagHandler extends
		DrawingMLTagHandler<DrawingMLCTGroupTransform2D> {

	/**
	 * Each flag lets getNewHandler accept only the first element of its name; a repeated off, ext,
	 * chOff or chExt gets a null handler, so the first occurrence wins.
	 */
	private boolean isReadOff = false;
	private boolean isReadExt = false;
	private boolean isReadChOff = false;
	private boolean isReadChExt = false;

	public DrawingMLCTGroupTransform2DTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * Each call creates a new model, so anything stored by earlier children is discarded;
	 * attributes that are absent leave rot and the flips unset, and getResultShapeContext skips
	 * them when they are null.
	 */
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTGroupTransform2D();
		if (attributes.getValue("rot") != null) {
			object.setRot(DrawingMLSTAngle.createObjectFromString(attributes.getValue("rot")));
		}
		if (attributes.getValue("flipH") != null) {
			object.setFlipH(stringToBoolean(attributes.getValue("flipH")));
		}
		if (attributes.getValue("flipV") != null) {
			object.setFlipV(stringToBoolean(attributes.getValue("flipV")));
		}
	}
	
	/**
	 * off and chOff use the same point handler type, and ext and chExt use the same size handler
	 * type, so only the element name passed later to notifyElementEnd tells them apart.
	 */
	public DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;
		if (name.compareTo("off") == 0 && !isReadOff) {
			DrawingMLCTPoint2DTagHandler tagHandler = new DrawingMLCTPoint2DTagHandler(getContext());
			handler = tagHandler;
			tagHandler.setParent(this);
			isReadOff = true;
		} else if (name.compareTo("ext") == 0 && !isReadExt) {
			DrawingMLCTPositiveSize2DTagHandler tagHandler = new DrawingMLCTPositiveSize2DTagHandler(getContext());
			handler = tagHandler;
			tagHandler.setParent(this);
			isReadExt = true;
		} else if (name.compareTo("chOff") == 0 && !isReadChOff) {
			DrawingMLCTPoint2DTagHandler tagHandler = new DrawingMLCTPoint2DTagHandler(getContext());
			handler = tagHandler;
			tagHandler.setParent(this);
			isReadChOff = true;
		} else if (name.compareTo("chExt") == 0 && !isReadChExt) {
			DrawingMLCTPositiveSize2DTagHandler tagHandler = new DrawingMLCTPositiveSize2DTagHandler(getContext());
			handler = tagHandler;
			tagHandler.setParent(this);
			isReadChExt = true;
		}
		return handler;
	}
	
	/**
	 * The casts hold because getNewHandler made the handler type that belongs to each name; any
	 * other name is ignored.
	 */
	public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
		if (name.compareTo("off") == 0) {
			object.setOff((DrawingMLCTPoint2D) handler.getObject());
		}
		if (name.compareTo("ext") == 0) {
			object.setExt((DrawingMLCTPositiveSize2D) handler.getObject());
		}
		if (name.compareTo("chOff") == 0) {
			object.setChOff((DrawingMLCTPoint2D) handler.getObject());
		}
		if (name.compareTo("chExt") == 0) {
			object.setChExt((DrawingMLCTPositiveSize2D) handler.getObject());
		}
	}
	
	/**
	 * Reads the model directly, so calling this before start throws on a null object; every part
	 * of the result is set only when its source value is present.
	 */
	public ShapeContext getResultShapeContext() {
		ShapeContext res = new ShapeContext();

    	if(object.getRot() != null){
			//Store Rotation
    		float rotionValue = (float) object.getRot().getValueInDegree();
			res.setDrawingMLRotation(rotionValue);
		}
		if(object.getFlipH() != null){
    	// store FlipH
			res.setFlipH(object.getFlipH());
		}
		if(object.getFlipV() != null){
    	//store FlipV
			res.setFlipV(object.getFlipV());
		}
    	// Bounds and the coordinate space are created lazily, so a transform without off and ext
    	// leaves the result's bounds unset rather than setting an empty rectangle.
    	FloatRectangularBounds bounds = null;
		CoordinateSpace coordSpace = null;

		if(object.getOff() != null){
        	// store xfrm x and y
			if(bounds == null){
				bounds = new FloatRectangularBounds();
			}
			
			// Offsets and extents are converted to twips, so the bounds and the child space share
			// one unit.
			float xLeft = object.getOff().getX().getValueInTwip();
			float yLeft = object.getOff().getY().getValueInTwip();
			bounds.setX(xLeft);
			bounds.setY(yLeft);
		}
		if(object.getExt() != null){
        	// store xfrm width and height
			if(bounds == null){
				bounds = new FloatRectangularBounds();
			}
			
			float width = object.getExt().getCx().getValueInTwip();
			float height = object.getExt().getCy().getValueInTwip();
			
			bounds.setWidth(width);
			bounds.setHeight(height);
		}
		if(bounds != null){
			res.setBounds(bounds);
		}
    	
		// store xfrm children x and y
		if(object.getChOff() != null){
			// chOff and chExt fill one CoordinateSpace, the child coordinate space of the group,
			// which is kept apart from the group's own bounds; if only one of them is present,
			// only its fields are set.
			if(coordSpace == null){
				coordSpace = new CoordinateSpace();
			}
			
			float x = object.getChOff().getX().getValueInTwip();
			float y = object.getChOff().getY().getValueInTwip();
			coordSpace.setLocation(x, y);
		}
		if(object.getChExt() != null){
			if(coordSpace == null){
				coordSpace = new CoordinateSpace();
			}
			
			float width = object.getChExt().getCx().getValueInTwip();
			float height = object.getChExt().getCy().getValueInTwip();
			coordSpace.setWidth(width);
			coordSpace.setHeight(height);
		}
		if(coordSpace != null){
			res.setCoordSpace(coordSpace);
		}
		// A transform with no attributes and no children yields a ShapeContext with nothing set.
		return res;
	}
	
}
