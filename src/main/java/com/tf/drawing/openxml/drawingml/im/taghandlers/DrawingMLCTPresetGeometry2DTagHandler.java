/*
 * Parses a preset geometry element in one of two modes chosen by the import context type. In
 * PICTURE mode, start creates a ShapeContext whose shape type comes from the prst name through
 * PresetGeometry.getId, and the avLst child's formula pool is kept as the adjust value pool.
 * Otherwise, prst and the avLst model go onto DrawingMLCTPresetGeometry2D. getShapeContext and
 * getAdjustValuePool return null unless PICTURE mode set them.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetGeometry;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetGeometry2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.Collection;

import org.xml.sax.Attributes;

/**
 * <p>CT_PresetGeometry2D 태그 핸들러</p>
 */
public class DrawingMLCTPresetGeometry2DTagHandler extends DrawingMLTagHandler<DrawingMLCTPresetGeometry2D> {

	/**
	 * Image attributes 들을 저장하고 있는 shape context
	 */
	private ShapeContext shapeContext = null;

	/**
	 * Adjust value pool
	 */
	private Collection<DrawingMLGuide> adjustValuePool = null;

	/**
	 * AvLst 읽음 여부
	 */
	private boolean isReadAvLst = false;

	/**
	 * DrawingMLCTPresetGeometry2DTagHandler 생성자.
	 * 
	 * @param context import context
	 */
	public DrawingMLCTPresetGeometry2DTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * Shape context 반환
	 * 
	 * @return shape context
	 */
	public ShapeContext getShapeContext() {
		return shapeContext;
	}

	/**
	 * Adjust value pool 반환
	 * 
	 * @return adjust value pool
	 */
	public Collection<DrawingMLGuide> getAdjustValuePool() {
		return adjustValuePool;
	}

	/**
	 * {@inheritDoc}
	 */
	public void start(String localName, Attributes attributes) {
		super.start(localName, attributes);
		object = new DrawingMLCTPresetGeometry2D();
		if (attributes.getValue("prst") != null) {
			object.setPrst(attributes.getValue("prst"));
		}

		// Picture 타입에서만 shape context 를 만든다.
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			shapeContext = new ShapeContext();
			// Worked case: with prst present the shape type is PresetGeometry.getId(prst); with
			// prst absent it is 0.
			if (object.getPrst() != null) {
				shapeContext.setShapeType(PresetGeometry.getId(object.getPrst()));
			} else {
				shapeContext.setShapeType(0);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public DrawingMLTagHandler getNewHandler(String localName) {
		DrawingMLTagHandler handler = null;
		// Only the first avLst gets a guide list handler; repeats and other names return null.
		if (localName.compareTo("avLst") == 0 && !isReadAvLst) {
			handler = new DrawingMLCTGeomGuideListTagHandler(getContext());
			handler.setParent(this);
			isReadAvLst = true;
		}
		return handler;
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
		// In PICTURE mode only the handler's formula pool is kept, not the parsed guide list
		// model; in other modes the pool is ignored.
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			if (localName.compareTo("avLst") == 0) {
				adjustValuePool = ((DrawingMLCTGeomGuideListTagHandler) handler).getFormulaPool();
			}
		} else {
			if (localName.compareTo("avLst") == 0) {
				object.setAvLst((DrawingMLCTGeomGuideList) handler.getObject());
			}
		}
	}

}
