/*
 * Routes start, characters and end callbacks for DrawingML content to a stack of tag handlers. For
 * the outermost element, its name picks the handler: theme, graphic, extLst, graphicFrameLocks,
 * hlinkClick or hlinkHover. Each of these is given parentHandler as its parent. For nested
 * elements, the handler on top of the stack supplies the handler through getHandler. When the
 * parent is the default DrawingMLResultHandler, its notifyElementEnd stores finished theme and
 * graphic results on this instance, where getResultTheme and getResultShapeContext read them.
 */
package com.tf.drawing.openxml.drawingml.im;

import com.tf.common.openxml.NSHandler;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGraphicalObjectFrameLockingTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGraphicalObjectTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTHyperlinkTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTOfficeArtExtensionListTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTOfficeStyleSheetTagHandler;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DrawingMLImportHandler implements NSHandler{

	DrawingMLImportContext context = null;

	/**
	 * Holds the handlers of the open elements, innermost on top. start pushes one and end pops
	 * one, so the callbacks must come in balanced pairs.
	 */
	protected Stack<DrawingMLTagHandler> workingHandlers = new Stack<DrawingMLTagHandler>();
	private DrawingMLCTOfficeStyleSheet theme = null;
	private DrawingMLTagHandler parentHandler = null;

	private ShapeContext shapeContext = null;
	/**
	 * Passed only to the graphic handler. It stays null when the one-argument constructor is used.
	 */
	private DrawingMLTagHandler anyTagHandler = null;

	public DrawingMLImportHandler(DrawingMLImportContext context){
	    this.context = context;
		parentHandler = new DrawingMLResultHandler(this);
	}

    public DrawingMLImportHandler(DrawingMLImportContext context, DrawingMLTagHandler anyTagHandler){
        this.context = context;
        this.anyTagHandler = anyTagHandler;
        parentHandler = new DrawingMLResultHandler(this);


    }

	/** @see com.tf.common.openxml.NSHandler#characters(java.lang.String) */
	public void characters(String info) throws SAXException {
		// Text that arrives while no element is open is dropped.
		if( !workingHandlers.empty() ){
			workingHandlers.lastElement().characters(info);
		}
	}

	/** @see com.tf.common.openxml.NSHandler#end(java.lang.String, java.lang.String) */
	public void end(String nsURI, String name) throws SAXException {
		// Requires a matching start to have pushed a handler. On an empty stack, lastElement
		// throws NoSuchElementException.
		workingHandlers.lastElement().end(name);
		workingHandlers.pop();
	}

	public DrawingMLCTOfficeStyleSheet getResultTheme() {
		return theme;
	}

	/**
	 * The shape read from the last "graphic" element in the PICTURE context, or null.
	 */
	public ShapeContext getResultShapeContext() {
		return shapeContext;
	}

	/**
	 * Restores a result handler bound to this instance, so top-level results land in theme and
	 * shapeContext again. Only handlers created after this call get the new parent.
	 */
	public void setDefaultParentHandler(){
    	parentHandler = new DrawingMLImportHandler.DrawingMLResultHandler(this);
    }

    /**
     * Top-level handlers created after this call report their element ends to the given parent
     * instead of to this instance.
     */
    public void setParentHandler(DrawingMLTagHandler parentHandler){
    	this.parentHandler = parentHandler;
    }






	/** @see com.tf.common.openxml.NSHandler#start(java.lang.String, java.lang.String, org.xml.sax.Attributes) */
	public void start(String nsURI, String name, Attributes atts) throws SAXException {
		DrawingMLTagHandler tagHandler = null;
		// Only the outermost element is matched by name, and compareTo returning 0 means the
		// strings are equal. hlinkClick and hlinkHover use the same handler type.
		if( workingHandlers.size() == 0 ){
			if(name.compareTo("theme") == 0){
				tagHandler = new DrawingMLCTOfficeStyleSheetTagHandler(context);
				tagHandler.setParent(parentHandler);
			}else if(name.compareTo("graphic") == 0){
                tagHandler = new DrawingMLCTGraphicalObjectTagHandler(context, anyTagHandler);
                tagHandler.setParent(parentHandler);
            }else if(name.compareTo("extLst") == 0){
                tagHandler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
                tagHandler.setParent(parentHandler);
            }else if(name.compareTo("graphicFrameLocks") == 0){
                tagHandler = new DrawingMLCTGraphicalObjectFrameLockingTagHandler(context);
                tagHandler.setParent(parentHandler);
            }else if(name.compareTo("hlinkClick") == 0){
                tagHandler = new DrawingMLCTHyperlinkTagHandler(context);
                tagHandler.setParent(parentHandler);
            }else if(name.compareTo("hlinkHover") == 0){
                tagHandler = new DrawingMLCTHyperlinkTagHandler(context);
                tagHandler.setParent(parentHandler);
            }
		} else {
			// Inside an open element, the enclosing handler chooses the child's handler and may
			// return null.
			tagHandler = workingHandlers.lastElement().getHandler(name);
		}

		// Unknown elements get a handler that ignores their content
		if( tagHandler == null ){
			// A no-op handler is still pushed so that the matching end pops the right entry. It
			// gets parentHandler as its parent even when the element is nested.
			tagHandler = new DrawingMLTagHandler(context){
                public void characters(String str) throws SAXException {}
                public void start(String name, Attributes atts) {}
                public void end(String name) {}
            };
			tagHandler.setParent(parentHandler);
		}
		// start runs before the push, so a handler is not yet on the stack while its own start
		// executes.
		tagHandler.start(name, atts);
		workingHandlers.push(tagHandler);
	}


	public static class DrawingMLResultHandler extends DrawingMLTagHandler {
		private DrawingMLImportHandler owner = null;

		public DrawingMLResultHandler(DrawingMLImportHandler owner){
            super(null);
			this.owner = owner;
		}

		/**
		 * Names other than theme and graphic are ignored. The two checks are separate ifs, but one
		 * name cannot match both.
		 */
		public void notifyElementEnd(String name, DrawingMLTagHandler elementHandler) {
			if(name.compareTo("theme") == 0){
				// The theme handler holds the style sheet; the graphic handler the shape of a picture.
				// Any other type throws ClassCastException.
				owner.theme = (DrawingMLCTOfficeStyleSheet) elementHandler.getObject();
			}if(name.compareTo("graphic") == 0){
				owner.shapeContext = ((DrawingMLCTGraphicalObjectTagHandler)elementHandler).getShapeContext();
			}
		}
	}
}
