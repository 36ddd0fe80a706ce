/*
 * Reads a style-matrix reference (an idx attribute plus an optional color child) for a parent such
 * as the shape-style handler. The color child is claimed through a color-choice group handler. In
 * PICTURE mode the group's color context replaces this handler's own, and getStyleRef then
 * combines idx, color and alpha into a StyleRef; other modes store the color choice object on the
 * model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.StyleRef;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrixReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTStyleMatrixColumnIndex;

import org.xml.sax.Attributes;

public class DrawingMLCTStyleMatrixReferenceTagHandler extends
		DrawingMLTagHandler<DrawingMLCTStyleMatrixReference> {

	/**
	 * Created in start only in PICTURE mode and may be replaced by the group's context in
	 * notifyElementEnd.
	 */
	private MSOColorContext msoColorContext = null;

	private boolean isRead_EG_ColorChoice = false;

	public DrawingMLCTStyleMatrixReferenceTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	public MSOColorContext getMSOColorContext() {
		return msoColorContext;
	}

	/** {@inheritDoc} */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTStyleMatrixReference();
		// idx is optional; getStyleRef yields null when it is missing.
		if ((attributes.getValue("idx")) != null) {
			object.setIdx(DrawingMLSTStyleMatrixColumnIndex
					.createObjectFromString(attributes.getValue("idx")));
		}

		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			msoColorContext = new MSOColorContext();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void notifyElementEnd(String endTag, DrawingMLTagHandler refTagHandler) {
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			if (endTag.compareTo("_EG_ColorChoice") == 0) {
				// This assignment takes the group's context wholesale; the start-time context is
				// discarded, not merged.
				msoColorContext = ((DrawingMLEGColorChoiceTagHandler) refTagHandler)
						.getMSOColorContext();
			}
		} else {
			if (endTag.compareTo("_EG_ColorChoice") == 0) {
				object.setEGColorChoice((DrawingMLEGColorChoice) (refTagHandler.getObject()));
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {

		DrawingMLTagHandler retHandler = null;
		// Same claiming scheme as the solid fill handler: only the first name the color-choice
		// group accepts gets a handler, and the group is started as "_EG_ColorChoice".
		if (isRead_EG_ColorChoice == false) {
			retHandler = new DrawingMLEGColorChoiceTagHandler(getContext());
			DrawingMLTagHandler stealedHandler = ((DrawingMLEGColorChoiceTagHandler) retHandler)
					.getHandler(name);

			if (stealedHandler != null) {
				retHandler.setParent(this);
				((DrawingMLEGColorChoiceTagHandler) retHandler).start("_EG_ColorChoice", null);
				retHandler = stealedHandler;

				isRead_EG_ColorChoice = true;
			} else {
				retHandler = null;
			}
		}

		return retHandler;
	}

	/**
	 * Returns null when no idx was read; otherwise the index value plus the color and alpha
	 * resolved by the color context, which exists only if start ran in PICTURE mode.
	 */
	public StyleRef getStyleRef() {
		StyleRef styleRef = null;

		DrawingMLSTStyleMatrixColumnIndex index = object.getIdx();
		if (index != null) {
			styleRef = new StyleRef();
			styleRef.setRefIdx(index.getValue());

			styleRef.setColor(getMSOColorContext().getResultMSOColor());
			styleRef.setAlpha(getMSOColorContext().getResultAlpha());
		}

		return styleRef;
	}
}
