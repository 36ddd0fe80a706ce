/*
 * Builds a DrawingMLCTBlendEffect from a blend effect element. start stores the blend attribute as
 * raw text. At most one cont child is handed to an effect container handler, and its finished
 * container is stored when that child ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlendEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTBlendEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTBlendEffect> {

	/** 반복 tag 처리에 필요 */
	private boolean isReadCont = false;
	
	public DrawingMLCTBlendEffectTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String uri, Attributes atts) {
		super.start(uri, atts);

		// blend is kept as the attribute's string; no check is made here against the allowed mode
		// names.
		object = new DrawingMLCTBlendEffect();

		if (atts.getValue("blend") != null) {
			object.setBlend(atts.getValue("blend"));
		}
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String uri) {
		DrawingMLTagHandler tagHandler = null;
		// Only the first cont gets a handler; any other name, or a second cont, returns null.
		if (uri.compareTo("cont") == 0 && !isReadCont) {
			DrawingMLCTEffectContainerTagHandler EffectContainerTagHandler = new DrawingMLCTEffectContainerTagHandler(getContext());
			tagHandler = EffectContainerTagHandler;
			EffectContainerTagHandler.setParent(this);
			isReadCont = true;
		}
		return tagHandler;
	}

	@Override
	public void notifyElementEnd(String localName, DrawingMLTagHandler tagHandler) {
		// The container is taken from the child handler named cont, and the cast requires an
		// effect container object.
		if (localName.compareTo("cont") == 0) {
			object.setCont((DrawingMLCTEffectContainer) tagHandler.getObject());
		}
	}

}
