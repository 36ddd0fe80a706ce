/*
 * Parses a preset color element in one of two modes chosen by the import context type. In PICTURE
 * mode, start turns the val name into an MSOColor on an MSOColorContext, and each color
 * transform's context is merged into it. Otherwise, transforms are added to the
 * DrawingMLCTPresetColor model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.PresetColorConvertor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.awt.Color;

import org.xml.sax.Attributes;

/**
 * <p>CT_PresetColor 태그 핸들러</p>
 */
public class DrawingMLCTPresetColorTagHandler extends DrawingMLTagHandler<DrawingMLCTPresetColor> {

	/**
	 * Color context 를 저장하고 있는 오브젝트
	 */
	private MSOColorContext msoColorContext = null;

	/**
	 * DrawingMLCTPresetColorTagHandler 생성자.
	 * 
	 * @param context import context
	 */
	public DrawingMLCTPresetColorTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * Color context 반환
	 * 
	 * @return color context
	 */
	public MSOColorContext getMSOColorContext() {
		return msoColorContext;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Picture 타입에서는 color 정보를 msoColorContext 에 저장합니다.
	 */
	public void start(String localName, Attributes attributes) {
		super.start(localName, attributes);
		object = new DrawingMLCTPresetColor();
		if (attributes.getValue("val") != null)
			object.setVal((attributes.getValue("val")));
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			msoColorContext = new MSOColorContext();
			// The converted value goes to java.awt.Color's int constructor, which reads it as
			// packed RGB; a missing val leaves the context without an input color.
			if (object.getVal() != null)
				msoColorContext.setInputColor(new MSOColor(new Color(PresetColorConvertor.convert(object.getVal()))));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			// Both branches key on the wrapper name that getNewHandler starts each group handler
			// with, not on the child's own tag name.
			if (localName.compareTo("_EG_ColorTransform") == 0) {
				msoColorContext.merge(((DrawingMLEGColorTransformTagHandler) handler).getMSOColorContext());
			}
		} else {
			if (localName.compareTo("_EG_ColorTransform") == 0) {
				object.addEGColorTransform((DrawingMLEGColorTransform) handler.getObject());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public DrawingMLTagHandler getNewHandler(String localName) {
		DrawingMLTagHandler handler = null;
		// A new group handler is built for every child and picks the real handler for localName.
		// When one exists, the group is parented here and started under the name notifyElementEnd
		// tests. The returned handler is the picked one, not the group.
		DrawingMLEGColorTransformTagHandler handler1 = new DrawingMLEGColorTransformTagHandler(getContext());
		handler = handler1.getHandler(localName);
		if (handler != null) {
			handler1.setParent(this);
			handler1.start("_EG_ColorTransform", null);
		} else
			handler = null;
		return handler;
	}

}
