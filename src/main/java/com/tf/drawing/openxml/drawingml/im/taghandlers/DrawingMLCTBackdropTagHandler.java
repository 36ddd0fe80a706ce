/*
 * Builds a DrawingMLCTBackdrop model from a backdrop element during tag-by-tag import. start
 * creates an empty model. getNewHandler gives each recognised child element (anchor, norm, up,
 * extLst) a new child handler whose parent is this one. notifyElementEnd then copies that child's
 * finished object into the matching setter. The isRead flags are instance state that start never
 * clears, so only the first occurrence of each child gets a handler in the life of one instance.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackdrop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTVector3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTBackdropTagHandler extends DrawingMLTagHandler<DrawingMLCTBackdrop> {

	/**
	 * Each flag turns true once its child has been handed a handler; a later element with the same
	 * name then gets null from getNewHandler.
	 */
	private boolean isReadAnchor = false;
	private boolean isReadNorm = false;
	private boolean isReadUp = false;
	private boolean isReadExtLst = false;
	
    public DrawingMLCTBackdropTagHandler(DrawingMLImportContext context) {
	    super(context);
    }
    
    @Override
    public void start(String uri, Attributes atts) {
    	super.start(uri, atts);
    	object = new DrawingMLCTBackdrop();
    }

	@Override
	public DrawingMLTagHandler getNewHandler(String uri) {
		DrawingMLTagHandler tagHandler = null;
		// compareTo(...) == 0 works as string equality here; an unknown name or a repeated child
		// falls through every branch and returns null.
		if( uri.compareTo("anchor") == 0 && !isReadAnchor ) {
			DrawingMLCTPoint3DTagHandler th = new DrawingMLCTPoint3DTagHandler(getContext());
			tagHandler = th;
			th.setParent(this);
			isReadAnchor = true;
		} else if( uri.compareTo("norm") == 0 && !isReadNorm ) {
			// norm and up share the Vector3D handler type, so only the element name passed to
			// notifyElementEnd decides which setter receives the result.
			DrawingMLCTVector3DTagHandler th = new DrawingMLCTVector3DTagHandler(getContext());
			tagHandler = th;
			th.setParent(this);
			isReadNorm = true;
		} else if( uri.compareTo("up") == 0 && !isReadUp) {
			DrawingMLCTVector3DTagHandler th = new DrawingMLCTVector3DTagHandler(getContext());
			tagHandler = th;
			th.setParent(this);
			isReadUp = true;
		} else if( uri.compareTo("extLst") == 0 && !isReadExtLst) {
			DrawingMLCTOfficeArtExtensionListTagHandler th = new DrawingMLCTOfficeArtExtensionListTagHandler(getContext());
			tagHandler = th;
			th.setParent(this);
			isReadExtLst = true;
		}
		return tagHandler;
	}
	
	@Override
	public void notifyElementEnd(String localName, DrawingMLTagHandler tagHandler) {
		// Matching is by name alone and ignores the flags; object must already exist from start,
		// and the child's object must be of the cast type.
		if( localName.compareTo("anchor") == 0 ) {
			object.setAnchor((DrawingMLCTPoint3D)tagHandler.getObject());
		}
		if( localName.compareTo("norm") == 0 ) {
			object.setNorm((DrawingMLCTVector3D)tagHandler.getObject());
		}
		if( localName.compareTo("up") == 0 ) {
			object.setUp((DrawingMLCTVector3D)tagHandler.getObject());
		}
		if( localName.compareTo("extLst") == 0 ) {
			object.setExtLst((DrawingMLCTOfficeArtExtensionList)tagHandler.getObject());
		}
	}
}
