package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObjectFrameLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * This class is the tag handler of DrawingML CT_GraphicalObjectFrameLocking type. <br>
 * <br>
 * It has 6 attributes and 1 sub element and each of them is defined by
 * following. <br>
 * <p>
 * <b>Here is a list of attributes:</b>
 * <ul>
 * <li>noGrp (boolean) - [Optional]</li>
 * <li>noDrilldown (boolean) - [Optional]</li>
 * <li>noSelect (boolean) - [Optional]</li>
 * <li>noChangeAspect (boolean) - [Optional]</li>
 * <li>noMove (boolean) - [Optional]</li>
 * <li>noResize (boolean) - [Optional]</li>
 * </ul>
 * <p>
 * <b>Here is a list of sub elements:</b>
 * <ul>
 * <li>extLst (Extension List) - [Optional]</li>
 * </ul>
 * <p>
 * 
 * This class is belong to {@link DrawingMLCTGraphicalObjectFrameLocking} class.
 */
public class DrawingMLCTGraphicalObjectFrameLockingTagHandler extends
		DrawingMLTagHandler<DrawingMLCTGraphicalObjectFrameLocking> {

	/**
	 * extLst is accepted once; a second extLst gets no handler.
	 */
	private boolean isReadExtLst = false;

	public DrawingMLCTGraphicalObjectFrameLockingTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	public void start(String name, Attributes attributes) {
		super.start(name, attributes);

		object = new DrawingMLCTGraphicalObjectFrameLocking();

		// Each lock flag is set only when its attribute is present, so absent attributes leave the
		// model's value untouched.
		if (attributes.getValue("noGrp") != null) {
			object.setNoGrp(stringToBoolean(attributes.getValue("noGrp")));
		}
		if (attributes.getValue("noDrilldown") != null) {
			object.setNoDrilldown(stringToBoolean(attributes.getValue("noDrilldown")));
		}
		if (attributes.getValue("noSelect") != null) {
			object.setNoSelect(stringToBoolean(attributes.getValue("noSelect")));
		}
		if (attributes.getValue("noChangeAspect") != null) {
			object.setNoChangeAspect(stringToBoolean(attributes.getValue("noChangeAspect")));
		}
		if (attributes.getValue("noMove") != null) {
			object.setNoMove(stringToBoolean(attributes.getValue("noMove")));
		}
		if (attributes.getValue("noResize") != null) {
			object.setNoResize(stringToBoolean(attributes.getValue("noResize")));
		}
	}
	
	public DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;
		if (name.compareTo("extLst") == 0 && !isReadExtLst) {
			DrawingMLCTOfficeArtExtensionListTagHandler tagHandler = new DrawingMLCTOfficeArtExtensionListTagHandler(
					getContext());
			handler = tagHandler;
			tagHandler.setParent(this);
			isReadExtLst = true;
		}
		return handler;
	}
	
	public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
		// This handler has no PICTURE-mode branch, so it fills the model the same way in every
		// context type. Only extLst is recorded as a child.
		if (name.compareTo("extLst") == 0) {
			object.setExtLst((DrawingMLCTOfficeArtExtensionList) handler.getObject());
		}
	}
}
