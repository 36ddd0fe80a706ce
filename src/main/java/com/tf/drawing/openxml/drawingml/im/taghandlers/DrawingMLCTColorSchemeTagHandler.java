/*
 * Builds a DrawingMLCTColorScheme from a color-scheme element. start creates the model and reads
 * its name attribute. getNewHandler gives each of the twelve color slots (dk1, lt1, dk2, lt2,
 * accent1 to accent6, hlink, folHlink) a DrawingMLCTColorTagHandler, and gives extLst an
 * extension-list handler. notifyElementEnd stores each finished child's result in the slot of the
 * same name. A flag for each child name lets each slot be filled by its first occurrence only.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTColorSchemeTagHandler extends DrawingMLTagHandler<DrawingMLCTColorScheme> {
    /**
     * One flag per child element name, set when that name first gets a handler; a repeat of the
     * same name then falls through the chain and gets null.
     */
    private boolean isReadDk1 = false;
    private boolean isReadLt1 = false;
    private boolean isReadDk2 = false;
    private boolean isReadLt2 = false;
    private boolean isReadAccent1 = false;
    private boolean isReadAccent2 = false;
    private boolean isReadAccent3 = false;
    private boolean isReadAccent4 = false;
    private boolean isReadAccent5 = false;
    private boolean isReadAccent6 = false;
    private boolean isReadHlink = false;
    private boolean isReadFolHlink = false;
    private boolean isReadExtLst = false;
    
    public DrawingMLCTColorSchemeTagHandler(DrawingMLImportContext context) {
    	super(context);
    }

    @Override
	public void start(String namespaceURI, Attributes attr) {
    	super.start(namespaceURI, attr);
    	
    	// A fresh model for this element; the name attribute is copied only when present, so
    	// without it setName is never called.
    	this.object = new DrawingMLCTColorScheme();
    	// setting values
    	if (attr.getValue("name") != null) {
    		this.object.setName(attr.getValue("name"));
    	}
    }

    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
    	DrawingMLTagHandler handler = null;
    	// dk1
		if (name.compareTo("dk1") == 0 && !this.isReadDk1) {
			isReadDk1 = true;
	    	// All twelve color slots share DrawingMLCTColorTagHandler, so the child element name,
	    	// not the handler type, decides which slot the result lands in at notifyElementEnd.
	    	handler = new DrawingMLCTColorTagHandler(this.getContext());
	    	handler.setParent(this);
    	// lt1
		} else if (name.compareTo("lt1") == 0 && !this.isReadLt1) {
	    	isReadLt1 = true;
			handler = new DrawingMLCTColorTagHandler(this.getContext());
			handler.setParent(this);
    	// dk2
		} else if (name.compareTo("dk2") == 0 && !this.isReadDk2) {
	    	isReadDk2 = true;
			handler = new DrawingMLCTColorTagHandler(this.getContext());
			handler.setParent(this);
    	// lt2
		} else if (name.compareTo("lt2") == 0 && !this.isReadLt2) {
	    	isReadLt2 = true;
			handler = new DrawingMLCTColorTagHandler(this.getContext());
			handler.setParent(this);
    	// accent1
		} else if (name.compareTo("accent1") == 0 && !this.isReadAccent1) {
	    	isReadAccent1 = true;
			handler = new DrawingMLCTColorTagHandler(this.getContext());
			handler.setParent(this);
    	// accent2
		} else if (name.compareTo("accent2") == 0 && !this.isReadAccent2) {
	    	isReadAccent2 = true;
			handler = new DrawingMLCTColorTagHandler(this.getContext());
			handler.setParent(this);
    	// accent3
		} else if (name.compareTo("accent3") == 0 && !this.isReadAccent3) {
	    	isReadAccent3 = true;
			handler = new DrawingMLCTColorTagHandler(this.getContext());
			handler.setParent(this);
    	// accent4
		} else if (name.compareTo("accent4") == 0 && !this.isReadAccent4) {
	    	isReadAccent4 = true;
			handler = new DrawingMLCTColorTagHandler(this.getContext());
			handler.setParent(this);
    	// accent5
		} else if (name.compareTo("accent5") == 0 && !this.isReadAccent5) {
	    	isReadAccent5 = true;
			handler = new DrawingMLCTColorTagHandler(this.getContext());
			handler.setParent(this);
    	// accent6
		} else if (name.compareTo("accent6") == 0 && !this.isReadAccent6) {
	    	isReadAccent6 = true;
			handler = new DrawingMLCTColorTagHandler(this.getContext());
			handler.setParent(this);
    	// hlink
		} else if (name.compareTo("hlink") == 0 && !this.isReadHlink) {
	    	isReadHlink = true;
			handler = new DrawingMLCTColorTagHandler(this.getContext());
			handler.setParent(this);
    	// folHlink
		} else if (name.compareTo("folHlink") == 0 && !this.isReadFolHlink) {
	    	isReadFolHlink = true;
			handler = new DrawingMLCTColorTagHandler(this.getContext());
			handler.setParent(this);
    	// extLst
		} else if (name.compareTo("extLst") == 0 && !this.isReadExtLst) {
			isReadExtLst = true;
			// extLst is the only child parsed by a different handler, and its result is an
			// extension list rather than a color.
			handler = new DrawingMLCTOfficeArtExtensionListTagHandler(this.getContext());
			handler.setParent(this);
		}
		// Null covers both unknown names and repeated names.
		return handler;
    }
    
    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler childTagHandler) {
    	// These independent tests use the same names as getNewHandler. Because the names all
    	// differ, at most one setter runs for a given end event, and the cast matches the handler
    	// type chosen for that name.
    	if (name.compareTo("dk1") == 0) {
    		this.object.setDk1((DrawingMLCTColor) childTagHandler.getObject());
    	}
    	if (name.compareTo("lt1") == 0) {
    		this.object.setLt1((DrawingMLCTColor) childTagHandler.getObject());
    	}
    	if (name.compareTo("dk2") == 0) {
    		this.object.setDk2((DrawingMLCTColor) childTagHandler.getObject());
    	}
    	if (name.compareTo("lt2") == 0) {
    		this.object.setLt2((DrawingMLCTColor) childTagHandler.getObject());
    	}
    	if (name.compareTo("accent1") == 0) {
    		this.object.setAccent1((DrawingMLCTColor) childTagHandler.getObject());
    	}
    	if (name.compareTo("accent2") == 0) {
    		this.object.setAccent2((DrawingMLCTColor) childTagHandler.getObject());
    	}
    	if (name.compareTo("accent3") == 0) {
    		this.object.setAccent3((DrawingMLCTColor) childTagHandler.getObject());
    	}
    	if (name.compareTo("accent4") == 0) {
    		this.object.setAccent4((DrawingMLCTColor) childTagHandler.getObject());
    	}
    	if (name.compareTo("accent5") == 0) {
    		this.object.setAccent5((DrawingMLCTColor) childTagHandler.getObject());
    	}
    	if (name.compareTo("accent6") == 0) {
    		this.object.setAccent6((DrawingMLCTColor) childTagHandler.getObject());
    	}
    	if (name.compareTo("hlink") == 0) {
    		this.object.setHlink((DrawingMLCTColor) childTagHandler.getObject());
    	}
    	if (name.compareTo("folHlink") == 0) {
    		this.object.setFolHlink((DrawingMLCTColor) childTagHandler.getObject());
    	}
		// Only this branch casts to an extension list, matching the extension-list handler given
		// to extLst.
		if (name.compareTo("extLst") == 0) {
			this.object.setExtLst((DrawingMLCTOfficeArtExtensionList) childTagHandler.getObject());
		}
    }
}
