/*
 * Builds a system-color model from its val and lastClr attributes and any number of
 * color-transform children. In PICTURE mode start turns val into an input color through
 * SystemColorConvertor, and each finished transform group's color context is merged into this
 * handler's context for parents to read through getMSOColorContext. Other modes append each
 * transform object to the model instead.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.SystemColorConvertor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import java.awt.Color;

import org.xml.sax.Attributes;

public class DrawingMLCTSystemColorTagHandler extends
		DrawingMLTagHandler<DrawingMLCTSystemColor> {

	/**
	 * Created in start only in PICTURE mode.
	 */
	private MSOColorContext msoColorContext = null;

	public DrawingMLCTSystemColorTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	public MSOColorContext getMSOColorContext() {
		return msoColorContext;
	}

	/** {@inheritDoc} */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		object = new DrawingMLCTSystemColor();

		if ((attributes.getValue("val")) != null) {
			// val is kept as the raw attribute string, and lastClr is parsed as a three-byte hex
			// value.
			object.setVal(attributes.getValue("val"));
		}

		if ((attributes.getValue("lastClr")) != null) {
			object.setLastClr(DrawingMLSTHexBinary3
					.createObjectFromString(attributes.getValue("lastClr")));
		}
		
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			msoColorContext = new MSOColorContext();
			
			// map the system color name to an RGB input color
			if (this.object.getVal() != null) {
				// The converted value goes to the single-argument java.awt.Color constructor,
				// which uses only the low 24 bits as RGB and makes the color opaque.
				this.msoColorContext.setInputColor(new MSOColor(new Color(SystemColorConvertor
						.convert(this.object.getVal()))));
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void notifyElementEnd(String endTag, DrawingMLTagHandler refTagHandler) {
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			if (endTag.compareTo("_EG_ColorTransform") == 0) {
				// Merging happens once per transform, in document order, so multiple transforms
				// accumulate in this context.
				msoColorContext.merge(((DrawingMLEGColorTransformTagHandler) refTagHandler)
						.getMSOColorContext());
			}
		} else {
			if (endTag.compareTo("_EG_ColorTransform") == 0) {
				object.addEGColorTransform((DrawingMLEGColorTransform) (refTagHandler.getObject()));
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {

		DrawingMLTagHandler retHandler = null;
		// Unlike the color-choice parents, there is no read-once flag, so every child the
		// transform group accepts gets its own fresh group handler.
		retHandler = new DrawingMLEGColorTransformTagHandler(getContext());
		DrawingMLTagHandler stealedHandler = ((DrawingMLEGColorTransformTagHandler) retHandler)
				.getHandler(name);

		if (stealedHandler != null) {
			retHandler.setParent(this);
			((DrawingMLEGColorTransformTagHandler) retHandler).start("_EG_ColorTransform", null);
			retHandler = stealedHandler;
		} else {
			retHandler = null;
		}

		return retHandler;
	}
}
