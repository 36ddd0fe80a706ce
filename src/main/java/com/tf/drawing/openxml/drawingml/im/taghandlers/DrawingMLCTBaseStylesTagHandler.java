/*
 * Builds a DrawingMLCTBaseStyles model from an element holding colour, font and format schemes
 * plus an extension list. Each child element is parsed by a separate child handler. start creates
 * the empty model. getNewHandler gives at most one handler per child name, guarded by the isRead
 * flags. notifyElementEnd stores each finished child object in its setter.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTBaseStylesTagHandler extends DrawingMLTagHandler<DrawingMLCTBaseStyles> {


	/**
	 * Once set, a flag stops later elements with the same name from getting a handler; the flags
	 * belong to this instance and start does not clear them.
	 */
	private boolean isReadClrScheme = false;
	private boolean isReadFontScheme = false;
    private boolean isReadFmtScheme = false;
    private boolean isReadExtLst = false;

	public DrawingMLCTBaseStylesTagHandler(DrawingMLImportContext context) {
	    super(context);
    }
	
	@Override
	public void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLCTBaseStyles();
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String uri) {
		DrawingMLTagHandler tagHandler = null;
		if( uri.compareTo("clrScheme") == 0 && !isReadClrScheme ) {
			DrawingMLCTColorSchemeTagHandler th = new DrawingMLCTColorSchemeTagHandler(getContext());
			tagHandler = th;
			th.setParent(this);
			isReadClrScheme = true;
		} else if( uri.compareTo("fontScheme") == 0 && !isReadFontScheme ) {
			DrawingMLCTFontSchemeTagHandler th = new DrawingMLCTFontSchemeTagHandler(getContext());
			tagHandler = th;
			th.setParent(this);
			isReadFontScheme = true;
		} else if( uri.compareTo("fmtScheme") == 0 && !isReadFmtScheme ) {
			// fmtScheme is read into a style matrix model, so the style matrix handler serves it.
			DrawingMLCTStyleMatrixTagHandler th = new DrawingMLCTStyleMatrixTagHandler(getContext());
			tagHandler = th;
			th.setParent(this);
			isReadFmtScheme = true;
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
		// Dispatch is by element name only, with one independent check per name; the cast requires
		// the child handler's object to be of the matching model type.
		if( localName.compareTo("clrScheme") == 0 ) {
			object.setClrScheme((DrawingMLCTColorScheme) tagHandler.getObject());
		}
		if( localName.compareTo("fontScheme") == 0 ) {
			object.setFontScheme((DrawingMLCTFontScheme) tagHandler.getObject());
		}
		if( localName.compareTo("fmtScheme") == 0 ) {
			object.setFmtScheme((DrawingMLCTStyleMatrix) tagHandler.getObject());
		}
		if( localName.compareTo("extLst") == 0 ) {
			object.setExtLst((DrawingMLCTOfficeArtExtensionList)tagHandler.getObject());
		}
	}

}
