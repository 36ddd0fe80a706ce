/*
 * Builds the shape-style model from a shape-style element and its lnRef, fillRef, effectRef and
 * fontRef children during DrawingML import. start creates a fresh DrawingMLCTShapeStyle and, only
 * when the import context is of PICTURE type, an empty map from StyleType to StyleRef.
 * getNewHandler hands out a child handler the first time each of the four names appears, and
 * notifyElementEnd receives that child once it has finished. In PICTURE mode each child's result
 * becomes a StyleRef entry in the map, which callers read through getStyleMap. In any other mode
 * the child's model object is set on the shape style instead.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrixReference;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class DrawingMLCTShapeStyleTagHandler extends DrawingMLTagHandler<DrawingMLCTShapeStyle> {

	/**
	 * Stays null unless start ran in PICTURE mode, so getStyleMap returns null for other context
	 * types or before start.
	 */
	private HashMap<StyleType, StyleRef> styleMap = null;

	/**
	 * Each flag is set when its child handler is created and is never reset, so a second element
	 * with the same name gets no handler (getNewHandler returns null for it).
	 */
	private boolean isReadLnRef = false;
	private boolean isReadFillRef = false;
	private boolean isReadEffectRef = false;
	private boolean isReadFontRef = false;

	public DrawingMLCTShapeStyleTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	public HashMap<StyleType, StyleRef> getStyleMap() {
		return styleMap;
	}

	/** {@inheritDoc} */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);

		// notifyElementEnd writes into this object outside PICTURE mode, so it has to exist before
		// any child ends.
		object = new DrawingMLCTShapeStyle();
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			styleMap = new HashMap<StyleType, StyleRef>();
		}
	}

	/** {@inheritDoc} */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {

		DrawingMLTagHandler retHandler = null;
		if (name.compareTo("lnRef") == 0 && isReadLnRef == false) {
			retHandler = new DrawingMLCTStyleMatrixReferenceTagHandler(getContext());
			((DrawingMLCTStyleMatrixReferenceTagHandler) retHandler).setParent(this);
			isReadLnRef = true;

		} else if (name.compareTo("fillRef") == 0 && isReadFillRef == false) {
			retHandler = new DrawingMLCTStyleMatrixReferenceTagHandler(getContext());
			((DrawingMLCTStyleMatrixReferenceTagHandler) retHandler).setParent(this);
			isReadFillRef = true;

		} else if (name.compareTo("effectRef") == 0 && isReadEffectRef == false) {
			retHandler = new DrawingMLCTStyleMatrixReferenceTagHandler(getContext());
			((DrawingMLCTStyleMatrixReferenceTagHandler) retHandler).setParent(this);
			isReadEffectRef = true;

		} else if (name.compareTo("fontRef") == 0 && isReadFontRef == false) {
			retHandler = new DrawingMLCTFontReferenceTagHandler(getContext());
			((DrawingMLCTFontReferenceTagHandler) retHandler).setParent(this);
			isReadFontRef = true;
		}

		return retHandler;
	}

	/** {@inheritDoc} */
	@Override
	public void notifyElementEnd(String endTag, DrawingMLTagHandler refTagHandler) {
		// The map is filled only in this mode, the same condition under which start created it.
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			if (endTag.compareTo("lnRef") == 0) {
				// getStyleRef returns null when the reference had no idx attribute, so the map can
				// hold a null value under this key.
				styleMap.put(StyleType.lnRef,
						((DrawingMLCTStyleMatrixReferenceTagHandler) refTagHandler).getStyleRef());

			} else if (endTag.compareTo("fillRef") == 0) {
				styleMap.put(StyleType.fillRef,
						((DrawingMLCTStyleMatrixReferenceTagHandler) refTagHandler).getStyleRef());

			} else if (endTag.compareTo("effectRef") == 0) {
				styleMap.put(StyleType.effectRef,
						((DrawingMLCTStyleMatrixReferenceTagHandler) refTagHandler).getStyleRef());

			} else if (endTag.compareTo("fontRef") == 0) {

				// The font reference handler has no getStyleRef, so the StyleRef is built here
				// from the idx index and from the color and alpha its color context resolved.
				DrawingMLCTFontReferenceTagHandler fontRefHandler = (DrawingMLCTFontReferenceTagHandler) refTagHandler;
				StyleRef styleRef = new StyleRef();
				styleRef.setRefIdx(fontRefHandler.getObject().getIdx().getIndex());
				styleRef.setColor(fontRefHandler.getMSOColorContext().getResultMSOColor());
				styleRef.setAlpha(fontRefHandler.getMSOColorContext().getResultAlpha());

				styleMap.put(StyleType.fontRef, styleRef);
			}
		} else {
			// Outside PICTURE mode the children's model objects are kept, not StyleRefs.
			if (endTag.compareTo("lnRef") == 0) {
				object.setLnRef(((DrawingMLCTStyleMatrixReference) refTagHandler.getObject()));

			} else if (endTag.compareTo("fillRef") == 0) {
				object.setFillRef(((DrawingMLCTStyleMatrixReference) refTagHandler.getObject()));

			} else if (endTag.compareTo("effectRef") == 0) {
				object.setEffectRef(((DrawingMLCTStyleMatrixReference) refTagHandler.getObject()));

			} else if (endTag.compareTo("fontRef") == 0) {
				object.setFontRef((DrawingMLCTFontReference) refTagHandler.getObject());
			}
		}
	}
}
