/*
 * Builds one DrawingMLCTEffectStyleItem from an effect style element. For each child,
 * getNewHandler first offers the name to an effect-properties group wrapper, and does so only
 * until that group has been taken once. Names the wrapper rejects fall through to the scene3d and
 * sp3d checks. notifyElementEnd then stores whichever part ended, keyed by "_EG_EffectProperties",
 * "scene3d" or "sp3d".
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTEffectStyleItemTagHandler
		extends DrawingMLTagHandler<DrawingMLCTEffectStyleItem> {

	//In order to ensure that only one handler is activated, we added the booleans

	private boolean isRead_EG_EffectProperties = false;
	private boolean isReadScene3d = false;
	private boolean isReadSp3d = false;

	public DrawingMLCTEffectStyleItemTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String namespace, Attributes atts) {
		super.start(namespace, atts);
		object = new DrawingMLCTEffectStyleItem();
	}

	@Override
	public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
		// The three tests are independent ifs rather than else-if. Because the names differ, at
		// most one matches per call.
		if (name.compareTo("_EG_EffectProperties") == 0) {
			object.setEGEffectProperties((DrawingMLEGEffectProperties) handler.getObject());
		}

		if (name.compareTo("scene3d") == 0) {
			object.setScene3d((DrawingMLCTScene3D) handler.getObject());
		}

		if (name.compareTo("sp3d") == 0) {
			object.setSp3d((DrawingMLCTShape3D) handler.getObject());
		}
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String namespace) {
		DrawingMLEGEffectPropertiesTagHandler handler;
		DrawingMLTagHandler newContentHandler = null;
		// The group wrapper is tried for every child name until it first accepts one. After that,
		// further effect-properties children get no handler, unless they happen to be named
		// scene3d or sp3d.
		if (isRead_EG_EffectProperties == false) {
			handler = new DrawingMLEGEffectPropertiesTagHandler(
					getContext());
			// A null here means the wrapper does not handle this name, so control continues to the
			// scene3d and sp3d checks below.
			newContentHandler = handler.getHandler(namespace);
			if (newContentHandler != null) {
				handler.setParent(this);
				// The wrapper is started as "_EG_EffectProperties", which is the name
				// notifyElementEnd matches to store its DrawingMLEGEffectProperties.
				handler.start("_EG_EffectProperties", null);
				isRead_EG_EffectProperties = true;
				return newContentHandler;
			}
		}

		// scene3d and sp3d each get a handler only the first time they appear. Repeats and unknown
		// names return null.
		if (namespace.compareTo("scene3d") == 0 && isReadScene3d == false) {
			DrawingMLCTScene3DTagHandler h;
			h = new DrawingMLCTScene3DTagHandler(getContext());
			newContentHandler = h;
			h.setParent(this);
			isReadScene3d = true;
		} else if (namespace.compareTo("sp3d") == 0 && isReadSp3d == false) {
			DrawingMLCTShape3DTagHandler h;
			h = new DrawingMLCTShape3DTagHandler(getContext());
			newContentHandler = h;
			h.setParent(this);
			isReadSp3d = true;
		} else {
			newContentHandler = null;
		}

		return newContentHandler;
	}
}
