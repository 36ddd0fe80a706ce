/*
 * Builds a DrawingMLEGText3D holding one text 3-D choice, either an "sp3d" element or a "flatTx"
 * element. start creates the model, and getNewHandler creates a handler for only the first of
 * these children. notifyElementEnd copies the finished child object into the setter that matches
 * its name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFlatText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGText3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLEGText3DTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGText3D> {
	// a:sp3d, a:flatTx

	private boolean isReadObject = false;	
	
	
	public DrawingMLEGText3DTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#start(java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		object = new DrawingMLEGText3D();
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#getNewHandler(java.lang.String)
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		// isReadObject flips on the first "sp3d" or "flatTx", so a later child of either name gets
		// null and the model holds a single choice.
		if(!isReadObject) {
			if(name.compareTo("sp3d") == 0) {
				DrawingMLCTShape3DTagHandler th = new DrawingMLCTShape3DTagHandler(getContext());
				th.setParent(this);
				isReadObject = true;
				return th;
			}
			if(name.compareTo("flatTx") == 0) {
				DrawingMLCTFlatTextTagHandler th = new DrawingMLCTFlatTextTagHandler(getContext());
				th.setParent(this);
				isReadObject = true;
				return th;
			}
		}
		
		// Names other than "sp3d" and "flatTx" also get null.
		return null;
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#notifyElementEnd(java.lang.String, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler)
	 */
	@Override
	public void notifyElementEnd(String name, DrawingMLTagHandler th) {
		// The child handler's object is cast to the model type for its element name; start must
		// have run so that object is set.
		if(name.compareTo("sp3d") == 0) {
			object.setSp3d((DrawingMLCTShape3D)th.getObject());
		}
		
		if(name.compareTo("flatTx") == 0) {
			object.setFlatTx((DrawingMLCTFlatText)th.getObject());
		}
		
		super.notifyElementEnd(name, th);
	}

}
