/*
 * Reads a duotone effect whose color children arrive through DrawingMLEGColorChoiceTagHandler
 * wrappers started under the synthetic tag _EG_ColorChoice. In PICTURE mode, start creates a
 * BlipFormatContext and notifyElementEnd converts each color into it. In other modes each color
 * choice is added to the DrawingMLCTDuotoneEffect. getBlipFormatContext returns null outside
 * PICTURE mode.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTDuotoneEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTDuotoneEffect> {

	private BlipFormatContext blipFormatContext = null;

	public DrawingMLCTDuotoneEffectTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	public BlipFormatContext getBlipFormatContext() {
		return blipFormatContext;
	}

	public void start(String startTag, Attributes attributes) {
		super.start(startTag, attributes);

		object = new DrawingMLCTDuotoneEffect();
		
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			blipFormatContext = new BlipFormatContext();
		}
	}

	public void notifyElementEnd(String startTag, DrawingMLTagHandler handler) {
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {

			// if these handlers are called
			// - blipFormatContext is not null
			if (startTag.compareTo("_EG_ColorChoice") == 0) {

				DrawingMLEGColorChoiceTagHandler colorHandler = (DrawingMLEGColorChoiceTagHandler) handler;

				// 처음 읽은 색은 second color로, 그 다음 색은 duotone color로 설정한다.
				if (blipFormatContext.getDuotoneSecondColor() == null) {
					// With colors A then B, A becomes the second color and B the duotone color. A
					// third color would overwrite the duotone color again.
					blipFormatContext.setDuotoneSecondColor(colorHandler.getMSOColorContext().getAlphaMergedMSOColor());
				} else {
					blipFormatContext.setDuotoneColor(colorHandler.getMSOColorContext().getAlphaMergedMSOColor());
				}
			}

		} else {
			if (startTag.compareTo("_EG_ColorChoice") == 0) {
				object.addEGColorChoice((DrawingMLEGColorChoice) handler.getObject());
			}
		}
	}

	public DrawingMLTagHandler getNewHandler(String startTag) {

		// Unlike the custom color handler, there is no read-once flag, so every recognised color
		// tag starts a new wrapper. Unrecognised tags return null.
		DrawingMLTagHandler newHandler = null;

		DrawingMLEGColorChoiceTagHandler handler = new DrawingMLEGColorChoiceTagHandler(getContext());
		newHandler = handler.getHandler(startTag);

		if (newHandler != null) {
			handler.setParent(this);
			handler.start("_EG_ColorChoice", null);
		} else {
			newHandler = null;
		}

		return newHandler;
	}
}
