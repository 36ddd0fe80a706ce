package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

/**
 * This class is the tag handler of DrawingML CT_GradientStop type. <br>
 * <br>
 * It has 1 attribute and 1 sub element and each of them is defined by
 * following. <br>
 * <p>
 * <b>Here is a list of attributes:</b>
 * <ul>
 * <li>pos (ST_PositiveFixedPercentage) - [Required]</li>
 * </ul>
 * <p>
 * <b>Here is a list of sub elements:</b>
 * <ul>
 * <li>_EG_ColorChoice (Color Choice) - [Required]</li>
 * </ul>
 * <p>
 * 
 * This class is belong to {@link DrawingMLCTGradientStop} class.
 */
public class DrawingMLCTGradientStopTagHandler extends
		DrawingMLTagHandler<DrawingMLCTGradientStop> {

	/**
	 * Set only in PICTURE mode, when the color choice ends, to the color with alpha merged in. It
	 * stays null if no color child was read.
	 */
	private DrawingMLMSOColor color = null;
	private boolean isRead_EG_ColorChoice = false;

	public DrawingMLCTGradientStopTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTGradientStop();
		if (attributes.getValue("pos") != null) {
			object.setPos(DrawingMLSTPositiveFixedPercentage.createObjectFromString(attributes.getValue("pos")));
		}
	}
	
	public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			if (name.compareTo("_EG_ColorChoice") == 0) {
				color = ((DrawingMLEGColorChoiceTagHandler)handler).getMSOColorContext().getAlphaMergedMSOColor();
			}
		}else 
			if (name.compareTo("_EG_ColorChoice") == 0) {
			object.setEGColorChoice((DrawingMLEGColorChoice) handler.getObject());
		}
	}

	public DrawingMLTagHandler getNewHandler(String name) {
		// Only the first accepted color element gets a handler. Any later color children return
		// null and are ignored.
		if (!isRead_EG_ColorChoice) {
			DrawingMLEGColorChoiceTagHandler tagHandler = new DrawingMLEGColorChoiceTagHandler(
					getContext());
			DrawingMLTagHandler newHandler = tagHandler.getHandler(name);
			if(newHandler != null) {
				tagHandler.setParent(this);
				// Started under the name "_EG_ColorChoice", which is the name notifyElementEnd
				// matches, with no attributes.
				tagHandler.start("_EG_ColorChoice", null);
				isRead_EG_ColorChoice = true;
				return newHandler;
			}
		}
		return null;
	}
	/**
	 * Relies on the required pos attribute having been read in start. The float value of pos
	 * becomes the element's position, which the list handler sorts on.
	 */
	public GradientColorElement getGradientColorElement(){
		return new GradientColorElement(color, object.getPos().getValue().getFloatValue());
	}
}
