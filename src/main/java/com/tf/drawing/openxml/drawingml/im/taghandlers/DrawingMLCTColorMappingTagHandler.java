/*
 * Builds a DrawingMLCTColorMapping model from one color-mapping element during import. start
 * creates the model and copies whichever of the twelve mapping attributes are present.
 * getNewHandler supplies a child handler only for the first extLst element, and notifyElementEnd
 * stores that child's parsed extension list on the model. start has to run first, because the
 * other methods write into the object it creates.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTColorMappingTagHandler extends DrawingMLTagHandler<DrawingMLCTColorMapping> {
    /**
     * Becomes true once an extLst child has been given a handler, so a second extLst element gets
     * null and only one extension list is parsed.
     */
    private boolean isReadExtLst = false;

    public DrawingMLCTColorMappingTagHandler(DrawingMLImportContext context) {
    	super(context);
    }

    @Override
	public void start(String namespaceURI, Attributes attr) {
    	super.start(namespaceURI, attr);
    	
    	// A new model for each start call, and every later setter and notifyElementEnd writes into
    	// this instance.
    	this.object = new DrawingMLCTColorMapping();
    	String vTmp; // temp variable to hold values.
    	
    	// Each attribute is copied only when present, so an absent one leaves that setter uncalled
    	// and the model keeps its own value for that slot.
    	vTmp = attr.getValue("bg1");
    	if (vTmp != null) {
    		this.object.setBg1(attr.getValue("bg1"));
    	}
    	vTmp = attr.getValue("tx1");
    	if (vTmp != null) {
    		this.object.setTx1(attr.getValue("tx1"));
    	}
    	vTmp = attr.getValue("bg2");
    	if (vTmp != null) {
    		this.object.setBg2(attr.getValue("bg2"));
    	}
    	vTmp = attr.getValue("tx2");
    	if (vTmp != null) {
    		this.object.setTx2(attr.getValue("tx2"));
    	}
    	vTmp = attr.getValue("accent1");
    	if (vTmp != null) {
    		this.object.setAccent1(attr.getValue("accent1"));
    	}
    	vTmp = attr.getValue("accent2");
    	if (vTmp != null) {
    		this.object.setAccent2(attr.getValue("accent2"));
    	}
    	vTmp = attr.getValue("accent3");
    	if (vTmp != null) {
    		this.object.setAccent3(attr.getValue("accent3"));
    	}
    	vTmp = attr.getValue("accent4");
    	if (vTmp != null) {
    		this.object.setAccent4(attr.getValue("accent4"));
    	}
    	vTmp = attr.getValue("accent5");
    	if (vTmp != null) {
    		this.object.setAccent5(attr.getValue("accent5"));
    	}
    	vTmp = attr.getValue("accent6");
    	if (vTmp != null) {
    		this.object.setAccent6(attr.getValue("accent6"));
    	}
    	vTmp = attr.getValue("hlink");
    	if (vTmp != null) {
    		this.object.setHlink(attr.getValue("hlink"));
    	}
    	vTmp = attr.getValue("folHlink");
    	if (vTmp != null) {
    		this.object.setFolHlink(attr.getValue("folHlink"));
    	}
    }
    
    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLCTOfficeArtExtensionListTagHandler extListHandler = null;
		// The name match is exact and case-sensitive; for two extLst children the first gets a
		// handler and the second gets null.
		if (name.compareTo("extLst") == 0 && !this.isReadExtLst) {
			isReadExtLst = true;
			extListHandler = new DrawingMLCTOfficeArtExtensionListTagHandler(this.getContext());
			extListHandler.setParent(this);
		}
    	return extListHandler;
    }
    
    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler childTagHandler) {    	
    	// The child here is the extension-list handler made in getNewHandler, which is why its
    	// result can be cast to an extension list.
    	if (name.compareTo("extLst") == 0) {
			this.object.setExtLst((DrawingMLCTOfficeArtExtensionList) childTagHandler.getObject());
		}
    }
}
