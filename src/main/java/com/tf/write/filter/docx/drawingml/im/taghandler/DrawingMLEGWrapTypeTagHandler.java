/*
 * Resolves which kind of text wrapping a drawing uses from its child elements: wrapNone,
 * wrapSquare, wrapTight, wrapThrough or wrapTopAndBottom. getNewHandler maps the child name to its
 * dedicated handler, which parses that element into its own model. notifyElementEnd stores that
 * model through the matching setter of DrawingMLImportEGWrapType. isReadObject is set by whichever
 * recognized wrap element comes first, so any later wrap element gets no handler.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapNone;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapSquare;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapThrough;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapTight;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapTopBottom;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportEGWrapType;

import org.xml.sax.Attributes;

/**
 * EG_WrapType
 *
 */
public class DrawingMLEGWrapTypeTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLImportEGWrapType> {

	/**
	 * Shared by all five branches, so a wrapSquare after a wrapNone is refused exactly like a
	 * second wrapNone.
	 */
	private boolean isReadObject = false;

	public DrawingMLEGWrapTypeTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		object = new DrawingMLImportEGWrapType();
		// there is now no attiributes of EG_WrapType.
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		
		DrawingMLTagHandler tagHandler = null;
		
		// Once a wrap element has been taken, every name, known or not, returns null here.
		if (isReadObject) {
			return tagHandler;
		}
		
		// Names are matched exactly with compareTo. An unrecognized name leaves the flag false, so
		// a recognized wrap element after it can still be read.
		if (name.compareTo("wrapNone") == 0) {
			tagHandler = new DrawingMLCTWrapNoneTagHandler(getContext());
			tagHandler.setParent(this);
			isReadObject = true;
		} else if (name.compareTo("wrapSquare") == 0) {
			tagHandler = new DrawingMLCTWrapSquareTagHandler(getContext());
			tagHandler.setParent(this);
			isReadObject = true;
		}else if (name.compareTo("wrapTight") == 0) {
			tagHandler = new DrawingMLCTWrapTightTagHandler(getContext());
			tagHandler.setParent(this);
			isReadObject = true;
		}else if (name.compareTo("wrapThrough") == 0) {
			tagHandler = new DrawingMLCTWrapThroughTagHandler(getContext());
			tagHandler.setParent(this);
			isReadObject = true;
		}else if (name.compareTo("wrapTopAndBottom") == 0) {
			tagHandler = new DrawingMLCTWrapTopBottomTagHandler(getContext());
			tagHandler.setParent(this);
			isReadObject = true;
		}
		return tagHandler;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void notifyElementEnd(String name, DrawingMLTagHandler subTagHandler) {
		// The names and casts here mirror the branches of getNewHandler one to one. Adding a wrap
		// kind means extending both chains with the same name, handler and model type.
		if(name.compareTo("wrapNone") == 0) {
			object.setWrapNone((DrawingMLImportCTWrapNone)subTagHandler.getObject());
			
		} else if(name.compareTo("wrapSquare") == 0) {
			object.setWrapSquare((DrawingMLImportCTWrapSquare)subTagHandler.getObject());
			
		}else if(name.compareTo("wrapTight") == 0) {
			object.setWrapTight((DrawingMLImportCTWrapTight)subTagHandler.getObject());
			
		}
		else if(name.compareTo("wrapThrough") == 0) {
			object.setWrapThrough((DrawingMLImportCTWrapThrough)subTagHandler.getObject());
			
		}else if(name.compareTo("wrapTopAndBottom") == 0) {
			object.setWrapTopAndBottom((DrawingMLImportCTWrapTopBottom)subTagHandler.getObject());
			
		}
		super.notifyElementEnd(name, subTagHandler);
	}
}
