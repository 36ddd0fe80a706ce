package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObject;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObjectData;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * This class is the tag handler of DrawingML CT_GraphicalObject type. <br>
 * <br>
 * It has 0 attribute and 1 sub element and each of them is defined by
 * following. <br>
 * <p>
 * <b>Here is a list of attributes:</b>
 * <ul>
 * </ul>
 * <p>
 * <b>Here is a list of sub elements:</b>
 * <ul>
 * <li>graphicData (DrawingML_CT_GraphicalObjectData_Tag) - [Required]</li>
 * </ul>
 * <p>
 * 
 * This class is belong to {@link DrawingMLCTGraphicalObject} class.
 */
public class DrawingMLCTGraphicalObjectTagHandler extends
		DrawingMLTagHandler<DrawingMLCTGraphicalObject> {
	
	/**
	 * Created only in PICTURE mode. There, graphicData's shape context is merged into it instead
	 * of the model being filled.
	 */
	private ShapeContext shapeContext = null;
	/**
	 * Passed unchanged to every graphicData handler this creates, which uses it for children other
	 * than pic.
	 */
	private DrawingMLTagHandler anyTagHandler = null;
	private boolean isReadGraphicData = false;

	public DrawingMLCTGraphicalObjectTagHandler(DrawingMLImportContext context, DrawingMLTagHandler anyTagHandler) {
		super(context);
		this.anyTagHandler = anyTagHandler;
	}
	public ShapeContext getShapeContext(){
		return shapeContext;
	}

	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTGraphicalObject();
		if(getContext().getType() == DrawingMLImportContext.Type.PICTURE){
			this.shapeContext = new ShapeContext();
		}
	}
	
	public DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;
		// Only the first graphicData is handled; later ones return null.
		if (name.compareTo("graphicData") == 0 && !isReadGraphicData) {
			DrawingMLCTGraphicalObjectDataTagHandler tagHandler = new DrawingMLCTGraphicalObjectDataTagHandler(getContext(), this.anyTagHandler);
			handler = tagHandler;
			tagHandler.setParent(this);
			isReadGraphicData = true;
		}
		return handler;
	}
	
	public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
		if(getContext().getType() == DrawingMLImportContext.Type.PICTURE){
			DrawingMLCTGraphicalObjectDataTagHandler temp = (DrawingMLCTGraphicalObjectDataTagHandler)handler;
			// graphicData without a picture (a chart) has no shape format to merge
			if (name.compareTo("graphicData") == 0 && temp.getShapeContext() != null) {
				this.shapeContext.merge(temp.getShapeContext());
			}
		}else
			if (name.compareTo("graphicData") == 0) {
			object.setGraphicData((DrawingMLCTGraphicalObjectData) handler.getObject());
		}
	}
}
