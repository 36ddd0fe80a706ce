/*
 * Builds a DrawingMLCTPictureNonVisual model by delegating its two children. getNewHandler creates
 * a drawing-properties handler for cNvPr and a picture-properties handler for cNvPicPr, each
 * parented to this handler. notifyElementEnd copies each child's finished object into the matching
 * setter. The model is created in start, so start must run before any child ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualDrawingProps;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualPictureProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureNonVisual;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * <p>CT_PictureNonVisual 태그 핸들러</p>
 */
public class DrawingMLCTPictureNonVisualTagHandler extends DrawingMLTagHandler<DrawingMLCTPictureNonVisual> {

	/**
	 * CNvPr XML element 읽음 여부
	 */
	private boolean isReadCNvPr = false;

	/**
	 * CNvPicPr XML element 읽음 여부
	 */
	private boolean isReadCNvPicPr = false;

	/**
	 * DrawingMLCTPictureNonVisualTagHandler 생성자.
	 * 
	 * @param context import context
	 */
	public DrawingMLCTPictureNonVisualTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	public void start(String localName, Attributes attributes) {
		super.start(localName, attributes);
		object = new DrawingMLCTPictureNonVisual();
	}

	/**
	 * {@inheritDoc}
	 */
	public DrawingMLTagHandler getNewHandler(String localName) {
		DrawingMLTagHandler handler = null;
		// Each read flag admits one handler per child name: a second cNvPr or cNvPicPr, like any
		// unknown name, gets null back.
		if (localName.compareTo("cNvPr") == 0 && !isReadCNvPr) {
			DrawingMLCTNonVisualDrawingPropsTagHandler handlerCNvPr = new DrawingMLCTNonVisualDrawingPropsTagHandler(getContext());
			handler = handlerCNvPr;
			handlerCNvPr.setParent(this);
			isReadCNvPr = true;
		} else if (localName.compareTo("cNvPicPr") == 0 && !isReadCNvPicPr) {
			DrawingMLCTNonVisualPicturePropertiesTagHandler handlerCNvPicPr = new DrawingMLCTNonVisualPicturePropertiesTagHandler(getContext());
			handler = handlerCNvPicPr;
			handlerCNvPicPr.setParent(this);
			isReadCNvPicPr = true;
		}
		return handler;
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
		// The cast relies on the handler being the one getNewHandler made for the same name; the
		// two checks are independent, but one name never matches both.
		if (localName.compareTo("cNvPr") == 0) {
			object.setCNvPr((DrawingMLCTNonVisualDrawingProps) handler.getObject());
		}
		if (localName.compareTo("cNvPicPr") == 0) {
			object.setCNvPicPr((DrawingMLCTNonVisualPictureProperties) handler.getObject());
		}
	}

}
