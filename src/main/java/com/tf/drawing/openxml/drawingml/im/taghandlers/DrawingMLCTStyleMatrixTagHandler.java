/*
 * Builds the style matrix model from its element's name attribute and its fill, line, effect and
 * background-fill style lists. getNewHandler creates the matching list handler, parented to this
 * one, the first time each list name appears. notifyElementEnd stores each finished list's object
 * on the matrix under the tag that ended.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackgroundFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTStyleMatrixTagHandler extends
		DrawingMLTagHandler<DrawingMLCTStyleMatrix> {

	/**
	 * One flag per list, set when its handler is created and never reset, so a repeated list
	 * element is ignored.
	 */
	private boolean isReadFillStyleLst = false;
	private boolean isReadLnStyleLst = false;
	private boolean isReadEffectStyleLst = false;
	private boolean isReadBgFillStyleLst = false;

	public DrawingMLCTStyleMatrixTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/** {@inheritDoc} */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTStyleMatrix();
		if ((attributes.getValue("name")) != null) {
			object.setName(attributes.getValue("name"));
		}
	}

	/** {@inheritDoc} */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {

		DrawingMLTagHandler retHandler = null;
		if (name.compareTo("fillStyleLst") == 0 && isReadFillStyleLst == false) {
			retHandler = new DrawingMLCTFillStyleListTagHandler(getContext());
			((DrawingMLCTFillStyleListTagHandler) retHandler).setParent(this);
			isReadFillStyleLst = true;

		} else if (name.compareTo("lnStyleLst") == 0 && isReadLnStyleLst == false) {
			retHandler = new DrawingMLCTLineStyleListTagHandler(getContext());
			((DrawingMLCTLineStyleListTagHandler) retHandler).setParent(this);
			isReadLnStyleLst = true;

		} else if (name.compareTo("effectStyleLst") == 0 && isReadEffectStyleLst == false) {
			retHandler = new DrawingMLCTEffectStyleListTagHandler(getContext());
			((DrawingMLCTEffectStyleListTagHandler) retHandler).setParent(this);
			isReadEffectStyleLst = true;

		} else if (name.compareTo("bgFillStyleLst") == 0 && isReadBgFillStyleLst == false) {
			retHandler = new DrawingMLCTBackgroundFillStyleListTagHandler(getContext());
			((DrawingMLCTBackgroundFillStyleListTagHandler) retHandler).setParent(this);
			isReadBgFillStyleLst = true;
		}

		return retHandler;
	}

	/** {@inheritDoc} */
	@Override
	public void notifyElementEnd(String endTag, DrawingMLTagHandler refTagHandler) {

		// These are separate ifs rather than else-ifs; because the tag names differ, at most one
		// matches per call.
		if (endTag.compareTo("fillStyleLst") == 0) {
			// Each cast depends on getNewHandler having paired this tag name with the handler
			// whose object has the list type.
			object.setFillStyleLst((DrawingMLCTFillStyleList) (refTagHandler.getObject()));
		}
		if (endTag.compareTo("lnStyleLst") == 0) {
			object.setLnStyleLst((DrawingMLCTLineStyleList) (refTagHandler.getObject()));
		}
		if (endTag.compareTo("effectStyleLst") == 0) {
			object.setEffectStyleLst((DrawingMLCTEffectStyleList) (refTagHandler.getObject()));
		}
		if (endTag.compareTo("bgFillStyleLst") == 0) {
			object.setBgFillStyleLst((DrawingMLCTBackgroundFillStyleList) (refTagHandler
					.getObject()));
		}
	}
}
