/*
 * Parses a picture element in one of two modes chosen by the import context type. In PICTURE mode
 * it gathers a ShapeContext: the blipFill child's blip format context is set on it and the spPr
 * child's shape context is merged into it, while the model's fields stay unset. In any other mode
 * the nvPicPr, blipFill and spPr children's objects are stored on the DrawingMLCTPicture model.
 * Each child is parsed by a dedicated handler created in getNewHandler, at most once.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPicture;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureNonVisual;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * <p>CT_Picture 태그 핸들러</p>
 */
public class DrawingMLCTPictureTagHandler extends DrawingMLTagHandler<DrawingMLCTPicture> {

	/**
	 * image attributes 들을 저장하고 있는 context
	 */
	private ShapeContext shapeContext = null;

	/**
	 * NvPicPr 읽음 여부
	 */
	private boolean isReadNvPicPr = false;

	/**
	 * BlipFill 읽음 여부
	 */
	private boolean isReadBlipFill = false;

	/**
	 * SpPr 읽음 여부
	 */
	private boolean isReadSpPr = false;

	/**
	 * DrawingMLCTPictureTagHandler 생성자.
	 * 
	 * @param context import context
	 */
	public DrawingMLCTPictureTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * Shape context 반환
	 * 
	 * @return shape context
	 */
	public ShapeContext getShapeContext() {
		// Every call stamps shape type 75 onto the context before returning it, so the type read
		// right after is 75 whatever spPr merged in; the context exists only if start ran in
		// PICTURE mode.
		shapeContext.setShapeType(75);
		return shapeContext;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start(String localName, Attributes attributes) {
		super.start(localName, attributes);
		object = new DrawingMLCTPicture();

		// Picture 타입에서만 shape context 를 만든다.
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			shapeContext = new ShapeContext();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String localName) {
		DrawingMLTagHandler handler = null;
		// The first occurrence of each known child gets a fresh handler with this one as parent;
		// repeats and other names get null.
		if (localName.compareTo("nvPicPr") == 0 && !isReadNvPicPr) {
			DrawingMLCTPictureNonVisualTagHandler handlerNvPicPr = new DrawingMLCTPictureNonVisualTagHandler(getContext());
			handler = handlerNvPicPr;
			handlerNvPicPr.setParent(this);
			isReadNvPicPr = true;
		} else if (localName.compareTo("blipFill") == 0 && !isReadBlipFill) {
			DrawingMLCTBlipFillPropertiesTagHandler handlerBlipFill = new DrawingMLCTBlipFillPropertiesTagHandler(getContext());
			handler = handlerBlipFill;
			handlerBlipFill.setParent(this);
			isReadBlipFill = true;
		} else if (localName.compareTo("spPr") == 0 && !isReadSpPr) {
			DrawingMLCTShapePropertiesTagHandler handlerSpPr = new DrawingMLCTShapePropertiesTagHandler(getContext());
			handler = handlerSpPr;
			handlerSpPr.setParent(this);
			isReadSpPr = true;
		}
		return handler;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
		// This mode test must match the one in start, since shapeContext is created only there and
		// only in PICTURE mode; nvPicPr is dropped in this branch.
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			if (localName.compareTo("blipFill") == 0) {
				shapeContext.setBlipFormatContext(((DrawingMLCTBlipFillPropertiesTagHandler) handler).getBlipFormatContext());
			} else if (localName.compareTo("spPr") == 0) {
				shapeContext.merge(((DrawingMLCTShapePropertiesTagHandler) handler).getShapeContext());
			}
		} else {
			// The casts assume the handler passed in is the one getNewHandler created for that
			// name.
			if (localName.compareTo("nvPicPr") == 0) {
				object.setNvPicPr((DrawingMLCTPictureNonVisual) handler.getObject());
			} else if (localName.compareTo("blipFill") == 0) {
				object.setBlipFill((DrawingMLCTBlipFillProperties) handler.getObject());
			} else if (localName.compareTo("spPr") == 0) {
				object.setSpPr((DrawingMLCTShapeProperties) handler.getObject());
			}
		}
	}

}
