/*
 * Reads a fill overlay effect, keeping its blend attribute and a single fill-properties group. As
 * in the effect list handler, the context type picks the mode. In PICTURE mode start creates a
 * ShadowFormatContext, and when the fill group ends, its colour is copied into it for the parent
 * effect list to read through getShadowFormatContext. Otherwise the fill group's model is stored
 * on the DrawingMLCTFillOverlayEffect. getNewHandler accepts only the first child name the
 * fill-properties wrapper recognises.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTFillOverlayEffectTagHandler
		extends DrawingMLTagHandler<DrawingMLCTFillOverlayEffect> {

	/**
	 * Created only in PICTURE mode, so getShadowFormatContext returns null in other modes.
	 */
	private ShadowFormatContext shadowFormatContext = null;

	public ShadowFormatContext getShadowFormatContext() {
		return shadowFormatContext;
	}
	
	/**
	 * Limits the overlay to one fill group. Later fill children get no handler.
	 */
	private boolean isRead_EG_FillProperties = false;

	public DrawingMLCTFillOverlayEffectTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String namespace, Attributes atts) {
		super.start(namespace, atts);
		object = new DrawingMLCTFillOverlayEffect();

		if (atts.getValue("blend") != null) {
			object.setBlend(atts.getValue("blend"));
		}

		// notifyElementEnd makes the same PICTURE test and writes to this field, so the mode must
		// stay the same between start and the fill group's end.
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			shadowFormatContext = new ShadowFormatContext();
		}
	}

	@Override
	public void notifyElementEnd(String name, DrawingMLTagHandler handler) {

		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			if (name.compareTo("_EG_FillProperties") == 0) {
				FillFormatContext fillFormatContext = ((DrawingMLEGFillPropertiesTagHandler) handler)
						.getFillFormatContext();
				// A gradient takes priority over a plain colour. Only the first gradient stop's
				// colour, index 0, is carried into the shadow format.
				if (fillFormatContext.getGradientColorElements() != null) {
					MSOColor mso;
					DrawingMLMSOColor color;
					mso = fillFormatContext.getGradientColorElements()[0].getColor();
					// The shadow format takes a DrawingMLMSOColor, so a colour of another MSOColor
					// type is wrapped by the copy constructor.
					if (mso instanceof DrawingMLMSOColor) {
						color = (DrawingMLMSOColor) mso;
					} else {
						color = new DrawingMLMSOColor(mso);
					}
					shadowFormatContext.setDrawingMLMSOColor(color);
				} else if (fillFormatContext.getDrawingMLMSOColor() != null) {
					shadowFormatContext.setDrawingMLMSOColor(fillFormatContext.getDrawingMLMSOColor());
				}
			}
		} else {
			// Outside PICTURE mode the fill is kept on the model instead. In PICTURE mode the
			// model's fill properties are never set.
			if (name.compareTo("_EG_FillProperties") == 0) {
				object.setEGFillProperties((DrawingMLEGFillProperties) handler.getObject());
			}
		}
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String namespace) {
		DrawingMLEGFillPropertiesTagHandler handler;
		DrawingMLTagHandler newContentHandler = null;
		if (isRead_EG_FillProperties == false) {
			handler = new DrawingMLEGFillPropertiesTagHandler(
					getContext());
			newContentHandler = handler.getHandler(namespace);
			if (newContentHandler != null) {
				handler.setParent(this);
				handler.start("_EG_FillProperties", null);
				isRead_EG_FillProperties = true;
				return newContentHandler;
			}
		}
		return newContentHandler;
	}

}
