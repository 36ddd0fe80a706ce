/*
 * Builds a solid color fill from its element and its single color child. The color child is
 * claimed through a DrawingMLEGColorChoiceTagHandler group handler. When that group ends, PICTURE
 * mode merges the group's color context into this handler's own context, which callers read
 * through getMSOColorContext; other modes store the color choice object on the fill.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTSolidColorFillPropertiesTagHandler extends
		DrawingMLTagHandler<DrawingMLCTSolidColorFillProperties> {

	/**
	 * Created in start only in PICTURE mode; outside it, it stays null.
	 */
	private MSOColorContext msoColorContext = null;
	/**
	 * Set once a color child has been claimed, so later children get no handler.
	 */
	private boolean isRead_EG_ColorChoice = false;

	public DrawingMLCTSolidColorFillPropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	public MSOColorContext getMSOColorContext() {
		return msoColorContext;
	}

	/** {@inheritDoc} */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTSolidColorFillProperties();
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			msoColorContext = new MSOColorContext();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void notifyElementEnd(String endTag, DrawingMLTagHandler refTagHandler) {
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			if (endTag.compareTo("_EG_ColorChoice") == 0) {
				// Merging folds the group's resolved color into this handler's own context rather
				// than replacing it.
				msoColorContext.merge(((DrawingMLEGColorChoiceTagHandler) refTagHandler)
						.getMSOColorContext());
			}
		} else {
			if (endTag.compareTo("_EG_ColorChoice") == 0) {
				object.setEGColorChoice((DrawingMLEGColorChoice) (refTagHandler.getObject()));
			}
		}
	}

	/** {@inheritDoc} */
	/* 対応するタグ */
	// 1. _EG_ColorChoice
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler retHandler = null;
		// A group handler is created to test whether the element name is one of its color choices;
		// getHandler returns the concrete color handler for it or null.
		if (isRead_EG_ColorChoice == false) {
			retHandler = new DrawingMLEGColorChoiceTagHandler(getContext());
			DrawingMLTagHandler stealedHandler = ((DrawingMLEGColorChoiceTagHandler) retHandler)
					.getHandler(name);

			if (stealedHandler != null) {
				// The group is parented to this handler and started under the name
				// "_EG_ColorChoice", the same tag notifyElementEnd matches, while the concrete
				// color handler is what the parser receives.
				retHandler.setParent(this);
				retHandler.start("_EG_ColorChoice", null);
				retHandler = stealedHandler;
				isRead_EG_ColorChoice = true;
			} else {
				// A rejected name returns null and leaves the flag false, so a later child can
				// still be claimed.
				retHandler = null;
			}
		}
		return retHandler;
	}
}
