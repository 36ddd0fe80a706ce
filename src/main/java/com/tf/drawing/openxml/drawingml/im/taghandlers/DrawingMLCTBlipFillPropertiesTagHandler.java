/*
 * Parses a blip fill element in one of two modes chosen by the import context type. In PICTURE
 * mode, results go into a BlipFormatContext and a FillFormatContext that callers read through the
 * getters; otherwise they go into the DrawingMLCTBlipFillProperties model. getNewHandler hands out
 * at most one blip, one srcRect and one fill mode group handler. notifyElementEnd checks the mode
 * again and routes each finished child into the contexts or the model. The context type must
 * therefore be the same at start and at each child's end.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillModeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFilterUtil;

import org.xml.sax.Attributes;

public class DrawingMLCTBlipFillPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTBlipFillProperties> {

	/** DrawingMLCTBlipTagHandler의 정보를 담기 위함 */
	private BlipFormatContext 	blipFormatContext = null;
	/**
	 * Like blipFormatContext, it is created only in PICTURE mode and stays null otherwise.
	 */
	private FillFormatContext 	fillFormatContext = null;
	
	/** 반복 tag 처리에 필요 */
	private boolean isReadBlip = false;
	private boolean isReadSrcRect = false;
	private boolean isRead_EG_FillModeProperties = false;

	public DrawingMLCTBlipFillPropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	/**
	 * Returns null unless start ran with a PICTURE context.
	 */
	public BlipFormatContext getBlipFormatContext() {
		return blipFormatContext;
	}
	
	public FillFormatContext getFillFormatContext() {
		return fillFormatContext;
	}

	@Override
	public void start(String uri, Attributes atts) {
		super.start(uri, atts);
		
		// The model is created in both modes, but in PICTURE mode it is left empty because
		// children go to the contexts.
		object = new DrawingMLCTBlipFillProperties();

		// picture import collects the result in the format contexts
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			blipFormatContext = new BlipFormatContext();
			fillFormatContext = new FillFormatContext();
			// The fill type is set before any child merges into this context.
			fillFormatContext.setFillType(3);
		
		// otherwise the attributes go into the model object
		} else {
			// dpi and rotWithShape are read only outside PICTURE mode. A non-integer dpi makes
			// Integer.parseInt throw NumberFormatException.
			if (atts.getValue("dpi") != null) {
				object.setDpi(Integer.parseInt(atts.getValue("dpi")));
			}
	
			if (atts.getValue("rotWithShape") != null) {
				// stringToBoolean is inherited from the base handler.
				object.setRotWithShape(stringToBoolean(atts.getValue("rotWithShape")));
			}
		}

	}

	@Override
	public DrawingMLTagHandler getNewHandler(String uri) {
		DrawingMLTagHandler tagHandler = null;
		if (uri.compareTo("blip") == 0 && !isReadBlip) {
			DrawingMLCTBlipTagHandler blipTagHandler = new DrawingMLCTBlipTagHandler(getContext());
			tagHandler = blipTagHandler;
			blipTagHandler.setParent(this);
			isReadBlip = true;
		} else if (uri.compareTo("srcRect") == 0 && !isReadSrcRect) {
			DrawingMLCTRelativeRectTagHandler th = new DrawingMLCTRelativeRectTagHandler(getContext());
			tagHandler = th;
			th.setParent(this);
			isReadSrcRect = true;
		} else if (!isRead_EG_FillModeProperties) {
			// the fill mode group handler picks the child handler and reports back as "_EG_FillModeProperties"
			DrawingMLEGFillModePropertiesTagHandler EGFillModePropertiesTagHandler = new DrawingMLEGFillModePropertiesTagHandler(getContext());
			// Every name other than a first blip or srcRect ends up here, including a repeated
			// blip or srcRect, and is offered to the group handler's getHandler.
			DrawingMLTagHandler thFill = EGFillModePropertiesTagHandler.getHandler(uri);
			if (thFill != null ) {
				EGFillModePropertiesTagHandler.setParent(this);
				EGFillModePropertiesTagHandler.start("_EG_FillModeProperties", null);
				// The flag is set only when the group handler accepts the name, so unrecognised
				// elements do not use up the single fill mode slot.
				isRead_EG_FillModeProperties = true;
				return thFill;
			}
		}
		return tagHandler;
	}

	@Override
	public void notifyElementEnd(String localName, DrawingMLTagHandler tagHandler) {
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			if (localName.compareTo("blip") == 0) {
				DrawingMLCTBlipTagHandler blipHandler = (DrawingMLCTBlipTagHandler) tagHandler;
				// One blip handler feeds both contexts: its blip format settings and its fill
				// format settings are merged into the ones kept here.
				blipFormatContext.merge(blipHandler.getBlipFormatContext());
				fillFormatContext.merge(blipHandler.getFillFormatContext());
			} else if (localName.compareTo("srcRect") == 0) {
				DrawingMLCTRelativeRect rr = (DrawingMLCTRelativeRect) tagHandler.getObject();
				// The relative rectangle is converted by DrawingMLFilterUtil.getRatioBounds and
				// stored as the crop bounds.
				blipFormatContext.setCropBounds(DrawingMLFilterUtil.getRatioBounds(rr));
			} else if (localName.compareTo("_EG_FillModeProperties") == 0) {
				// The handler reported under the group name is the group handler itself, so it is
				// cast to that type to reach its fill format context.
				DrawingMLEGFillModePropertiesTagHandler fillHandler = (DrawingMLEGFillModePropertiesTagHandler) tagHandler;
				fillFormatContext.merge(fillHandler.getFillFormatContext());
			}
		} else {
			if (localName.compareTo("blip") == 0) {
				// Outside PICTURE mode, each child's finished object is stored directly, and the
				// cast requires the matching model type.
				object.setBlip((DrawingMLCTBlip) tagHandler.getObject());
			} else if (localName.compareTo("srcRect") == 0) {
				object.setSrcRect((DrawingMLCTRelativeRect) tagHandler.getObject());
			} else if (localName.compareTo("_EG_FillModeProperties") == 0) {
				object.setEGFillModeProperties((DrawingMLEGFillModeProperties) tagHandler.getObject());
			}
		}
	}

}
