/*
 * Builds a DrawingMLCTDefaultShapeDefinition from five optional children: spPr, bodyPr, lstStyle,
 * style and extLst. getNewHandler creates the matching child handler the first time each tag
 * appears and parents it here. notifyElementEnd then stores the finished child's object through
 * the matching setter. start must run first because it creates the object those setters fill.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDefaultShapeDefinition;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTDefaultShapeDefinitionTagHandler extends DrawingMLTagHandler<DrawingMLCTDefaultShapeDefinition> {

	/**
	 * Read-once flags, one per child. After a tag first appears, later occurrences get a null
	 * handler, so only the first occurrence is parsed by a handler created here.
	 */
	private boolean isReadSpPr = false;
	private boolean isReadBodyPr = false;
	private boolean isReadLstStyle = false;
	private boolean isReadStyle = false;
	private boolean isReadExtLst = false;

	public DrawingMLCTDefaultShapeDefinitionTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	public void start(String startTag, Attributes attributes) {
		super.start(startTag, attributes);

		object = new DrawingMLCTDefaultShapeDefinition();
	}

	public DrawingMLTagHandler getNewHandler(String startTag) {
		DrawingMLTagHandler handler = null;

		// Unknown tags, and tags already read, fall through every branch and return null.
		if (startTag.compareTo("spPr") == 0 && !isReadSpPr) {
			handler = new DrawingMLCTShapePropertiesTagHandler(getContext());
			handler.setParent(this);
			isReadSpPr = true;
			
		} else if (startTag.compareTo("bodyPr") == 0 && !isReadBodyPr) {
			handler = new DrawingMLCTTextBodyPropertiesTagHandler(getContext());
			handler.setParent(this);
			isReadBodyPr = true;
			
		} else if (startTag.compareTo("lstStyle") == 0 && !isReadLstStyle) {
			handler = new DrawingMLCTTextListStyleTagHandler(getContext());
			handler.setParent(this);
			isReadLstStyle = true;
			
		} else if (startTag.compareTo("style") == 0 && !isReadStyle) {
			handler = new DrawingMLCTShapeStyleTagHandler(getContext());
			handler.setParent(this);
			isReadStyle = true;
			
		} else if (startTag.compareTo("extLst") == 0 && !isReadExtLst) {
			handler = new DrawingMLCTOfficeArtExtensionListTagHandler(getContext());
			handler.setParent(this);
			isReadExtLst = true;
		}

		return handler;
	}

	public void notifyElementEnd(String startTag, DrawingMLTagHandler handler) {
		// These checks are separate ifs rather than else-if chains. Each compares the same tag, so
		// at most one setter runs per call, and an unknown tag changes nothing.
		if (startTag.compareTo("spPr") == 0) {
			object.setSpPr((DrawingMLCTShapeProperties) handler.getObject());
		}

		if (startTag.compareTo("bodyPr") == 0) {
			object.setBodyPr((DrawingMLCTTextBodyProperties) handler.getObject());
		}

		if (startTag.compareTo("lstStyle") == 0) {
			object.setLstStyle((DrawingMLCTTextListStyle) handler.getObject());
		}

		if (startTag.compareTo("style") == 0) {
			object.setStyle((DrawingMLCTShapeStyle) handler.getObject());
		}

		if (startTag.compareTo("extLst") == 0) {
			object.setExtLst((DrawingMLCTOfficeArtExtensionList) handler.getObject());
		}
	}
}
