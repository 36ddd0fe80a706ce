/*
 * Builds a text body model. start creates an empty DrawingMLCTTextBody. getNewHandler creates
 * child handlers for bodyPr, lstStyle and p, each parented to this handler. notifyElementEnd puts
 * each child's result onto the body.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBody;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTTextBodyTagHandler extends DrawingMLTagHandler<DrawingMLCTTextBody> {
	
	/**
	 * bodyPr and lstStyle are single children. Each flag is set with the first handler, so repeats
	 * get none. p has no flag.
	 */
	private boolean isReadBodyPr = false;
	private boolean isReadLstStyle = false;
	
	public DrawingMLCTTextBodyTagHandler(DrawingMLImportContext ctx) {
		super(ctx);
	}
	
	@Override
	public void start(String tag, Attributes attrs) {
		super.start(tag, attrs);
		this.object = new DrawingMLCTTextBody();
	}
	
	@Override
	public DrawingMLTagHandler getNewHandler(String tag) {
		DrawingMLTagHandler tagHandler = null;
		
		if ( tag.compareTo("bodyPr") == 0 && isReadBodyPr == false ) {
			tagHandler = new DrawingMLCTTextBodyPropertiesTagHandler(getContext());
			tagHandler.setParent(this);
			isReadBodyPr = true;
		}
		else if ( tag.compareTo("lstStyle") == 0 && isReadLstStyle == false ) {
			tagHandler = new DrawingMLCTTextListStyleTagHandler(getContext());
			tagHandler.setParent(this);
			isReadLstStyle = true;
		}
		else if ( tag.compareTo("p") == 0 ) {
			tagHandler = new DrawingMLCTTextParagraphTagHandler(getContext());
			tagHandler.setParent(this);
		}
		
		return tagHandler;
	}
	
	@Override
	public void notifyElementEnd(String tag, DrawingMLTagHandler tagHandler) {
		// For any tag other than these three, nothing is stored on the body.
		if ( tag.compareTo("bodyPr") == 0 ) {
			this.object.setBodyPr((DrawingMLCTTextBodyProperties)tagHandler.getObject());
		}
		if ( tag.compareTo("lstStyle") == 0 ) {
			this.object.setLstStyle((DrawingMLCTTextListStyle)tagHandler.getObject());
		}
		if ( tag.compareTo("p") == 0 ) {
			this.object.addP((DrawingMLCTTextParagraph)tagHandler.getObject());
		}
	}
}
