/*
 * Collects the shading choice of a gradient fill, either linear ("lin") or path ("path"). start
 * creates the model object and, only when the import context is of type PICTURE, a
 * FillFormatContext. getNewHandler hands at most one of the two children to a dedicated handler.
 * notifyElementEnd then routes that child's result by context type: picture imports merge the
 * child's FillFormatContext into this handler's own, which getFillFormatContext exposes, while
 * other imports store the child's model object on the DrawingMLEGShadeProperties.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLEGShadePropertiesTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGShadeProperties> {
	// a:lin, a:path

	private FillFormatContext fillFormatContext = null;
	
	/**
	 * Set when the first "lin" or "path" child gets a handler; later children of either name then
	 * get null, so only one shade choice is read.
	 */
	private boolean isReadObject = false;	
	
	public DrawingMLEGShadePropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	/**
	 * Returns null unless start ran in a PICTURE context, since only that branch creates the
	 * context.
	 */
	public FillFormatContext getFillFormatContext() {
		return fillFormatContext;
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#start(java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		object = new DrawingMLEGShadeProperties();
		
		if(getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			fillFormatContext = new FillFormatContext();
		}
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#getNewHandler(java.lang.String)
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		if(!isReadObject) {
			if(name.compareTo("lin") == 0) {
				DrawingMLCTLinearShadePropertiesTagHandler th = new DrawingMLCTLinearShadePropertiesTagHandler(getContext());
				th.setParent(this);
				isReadObject = true;
				return th;
			}
			else if(name.compareTo("path") == 0) {
				DrawingMLCTPathShadePropertiesTagHandler th = new DrawingMLCTPathShadePropertiesTagHandler(getContext());
				th.setParent(this);
				isReadObject = true;
				return th;
			}
		}
		
		return null;
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#notifyElementEnd(java.lang.String, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler)
	 */
	@Override
	public void notifyElementEnd(String name, DrawingMLTagHandler th) {
		// Picture imports fill only fillFormatContext and leave lin and path on object unset;
		// other imports do the reverse.
		if(getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			if(name.compareTo("lin") == 0) {
				fillFormatContext.merge(((DrawingMLCTLinearShadePropertiesTagHandler) th).getFillFormatContext());
			}
			if(name.compareTo("path") == 0) {
				fillFormatContext.merge(((DrawingMLCTPathShadePropertiesTagHandler) th).getFillFormatContext());
			}
		} else {
			if(name.compareTo("lin") == 0) {
				object.setLin(((DrawingMLCTLinearShadeProperties)th.getObject()));
			}
			if(name.compareTo("path") == 0) {
				object.setPath(((DrawingMLCTPathShadeProperties)th.getObject()));
			}
		}
		
		super.notifyElementEnd(name, th);
	}

}
