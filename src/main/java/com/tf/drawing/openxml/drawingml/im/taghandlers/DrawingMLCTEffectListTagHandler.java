/*
 * Reads an effect list element in one of two modes, chosen by the import context type. In PICTURE
 * mode, start creates a ShapeContext, and only the shadow-style children feed it: fill overlay,
 * outer shadow and preset shadow each copy their handler's ShadowFormatContext into it. In any
 * other mode, each recognised effect child's model object is stored on the DrawingMLCTEffectList.
 * getNewHandler hands out at most one handler per effect kind, and the read flags guard this.
 * notifyElementEnd then reads the finished child handler back, keyed by the same element name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGlowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTReflectionEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSoftEdgesEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTEffectListTagHandler extends DrawingMLTagHandler<DrawingMLCTEffectList> {

	/**
	 * Non-null only after start ran in PICTURE mode. In other modes getShapeContext returns null.
	 */
	private ShapeContext shapeContext = null;

	public DrawingMLCTEffectListTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	public ShapeContext getShapeContext() {
		return shapeContext;
	}
	
	/**
	 * Read-once flags, one per effect kind. Once a kind has been handed a handler, a repeated
	 * element of that kind falls to the final else and gets no handler, so only the first
	 * occurrence of each kind is imported.
	 */
	private boolean isReadBlur = false;
	private boolean isReadFillOverlay = false;
	private boolean isReadGlow = false;
	private boolean isReadInnerShdw = false;
	private boolean isReadOuterShdw = false;
	private boolean isReadPrstShdw = false;
	private boolean isReadReflection = false;
	private boolean isReadSoftEdge = false;

	@Override
	public void start(String namespace, Attributes atts) {
		super.start(namespace, atts);
		object = new DrawingMLCTEffectList();

		// notifyElementEnd makes the same PICTURE test and writes to shapeContext. The context
		// type must not change between start and the child end notifications, or that write would
		// hit a null field.
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			shapeContext = new ShapeContext();
		}
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String namespace) {
		DrawingMLTagHandler newContentHandler;
		// compareTo(...) == 0 is a plain string equality test on the child's local name. Each
		// branch sets this handler as the parent so the child's end can be routed back to
		// notifyElementEnd.
		if (namespace.compareTo("blur") == 0 && isReadBlur == false) {
			DrawingMLCTBlurEffectTagHandler handler;
			handler = new DrawingMLCTBlurEffectTagHandler(
					getContext());
			newContentHandler = handler;
			handler.setParent(this);
			isReadBlur = true;
		} else if (namespace.compareTo("fillOverlay") == 0 && isReadFillOverlay == false) {
			DrawingMLCTFillOverlayEffectTagHandler handler;
			handler = new DrawingMLCTFillOverlayEffectTagHandler(
					getContext());
			newContentHandler = handler;
			handler.setParent(this);
			isReadFillOverlay = true;
		} else if (namespace.compareTo("glow") == 0 && isReadGlow == false) {
			DrawingMLCTGlowEffectTagHandler handler;
			handler = new DrawingMLCTGlowEffectTagHandler(
					getContext());
			newContentHandler = handler;
			handler.setParent(this);
			isReadGlow = true;
		} else if (namespace.compareTo("innerShdw") == 0 && isReadInnerShdw == false) {
			DrawingMLCTInnerShadowEffectTagHandler handler;
			handler = new DrawingMLCTInnerShadowEffectTagHandler(
					getContext());
			newContentHandler = handler;
			handler.setParent(this);
			isReadInnerShdw = true;
		} else if (namespace.compareTo("outerShdw") == 0 && isReadOuterShdw == false) {
			DrawingMLCTOuterShadowEffectTagHandler handler;
			handler = new DrawingMLCTOuterShadowEffectTagHandler(
					getContext());
			newContentHandler = handler;
			handler.setParent(this);
			isReadOuterShdw = true;
		} else if (namespace.compareTo("prstShdw") == 0 && isReadPrstShdw == false) {
			DrawingMLCTPresetShadowEffectTagHandler handler;
			handler = new DrawingMLCTPresetShadowEffectTagHandler(
					getContext());
			newContentHandler = handler;
			handler.setParent(this);
			isReadPrstShdw = true;
		} else if (namespace.compareTo("reflection") == 0 && isReadReflection == false) {
			DrawingMLCTReflectionEffectTagHandler handler;
			handler = new DrawingMLCTReflectionEffectTagHandler(
					getContext());
			newContentHandler = handler;
			handler.setParent(this);
			isReadReflection = true;
		} else if (namespace.compareTo("softEdge") == 0 && isReadSoftEdge == false) {
			DrawingMLCTSoftEdgesEffectTagHandler handler;
			handler = new DrawingMLCTSoftEdgesEffectTagHandler(
					getContext());
			newContentHandler = handler;
			handler.setParent(this);
			isReadSoftEdge = true;
		} else {
			// Unknown names, and second occurrences of a kind already read, return null, so no
			// child handler is created for them.
			newContentHandler = null;
		}

		return newContentHandler;
	}

	@Override
	public void notifyElementEnd(String name, DrawingMLTagHandler handler) {

		// In PICTURE mode blur, glow, reflection and soft edge ends are ignored and the effect
		// list object gets none of its effects set.
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			if (name.compareTo("fillOverlay") == 0) {
				// The cast holds because getNewHandler created this handler type for
				// "fillOverlay". Its ShadowFormatContext exists because that handler also saw
				// PICTURE mode in its own start.
				DrawingMLCTFillOverlayEffectTagHandler fillOverayHandler = (DrawingMLCTFillOverlayEffectTagHandler) handler;
				shapeContext.setShadowFormatContext(fillOverayHandler.getShadowFormatContext());
			} else if (name.compareTo("innerShdw") == 0) {
				// inner shadows are not applied to pictures
			} else if (name.compareTo("outerShdw") == 0) {
				// Each shadow-style end overwrites the ShapeContext's shadow format. For example,
				// with an outerShdw followed by a prstShdw, the preset shadow's format is the one
				// left.
				DrawingMLCTOuterShadowEffectTagHandler outerShdwHandler = (DrawingMLCTOuterShadowEffectTagHandler) handler;
				shapeContext.setShadowFormatContext(outerShdwHandler.getShadowFormatContext());
			} else if (name.compareTo("prstShdw") == 0) {
				DrawingMLCTPresetShadowEffectTagHandler prstShdwHandler = (DrawingMLCTPresetShadowEffectTagHandler) handler;
				shapeContext.setShadowFormatContext(prstShdwHandler.getShadowFormatContext());
			}
		} else {
			// Outside PICTURE mode every one of the eight effect kinds is stored on its own
			// setter. The read-once flags mean each setter is called at most once per list.
			if (name.compareTo("blur") == 0) {
				object.setBlur((DrawingMLCTBlurEffect) handler.getObject());
			} else if (name.compareTo("fillOverlay") == 0) {
				object.setFillOverlay((DrawingMLCTFillOverlayEffect) handler.getObject());
			} else if (name.compareTo("glow") == 0) {
				object.setGlow((DrawingMLCTGlowEffect) handler.getObject());
			} else if (name.compareTo("innerShdw") == 0) {
				object.setInnerShdw((DrawingMLCTInnerShadowEffect) handler.getObject());
			} else if (name.compareTo("outerShdw") == 0) {
				object.setOuterShdw((DrawingMLCTOuterShadowEffect) handler.getObject());
			} else if (name.compareTo("prstShdw") == 0) {
				object.setPrstShdw((DrawingMLCTPresetShadowEffect) handler.getObject());
			} else if (name.compareTo("reflection") == 0) {
				object.setReflection((DrawingMLCTReflectionEffect) handler.getObject());
			} else if (name.compareTo("softEdge") == 0) {
				object.setSoftEdge((DrawingMLCTSoftEdgesEffect) handler.getObject());
			}
		}
	}

}
