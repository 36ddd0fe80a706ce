package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFilterUtil;

import org.xml.sax.Attributes;

/**
 * This class is the tag handler of DrawingML CT_GradientFillProperties type. <br>
 * <br>
 * It has 2 attributes and 3 sub elements and each of them is defined by
 * following. <br>
 * <p>
 * <b>Here is a list of attributes:</b>
 * <ul>
 * <li>flip (ST_TileFlipMode) - [Optional]</li>
 * <li>rotWithShape (boolean) - [Optional]</li>
 * </ul>
 * <p>
 * <b>Here is a list of sub elements:</b>
 * <ul>
 * <li>gsLst (Gradient Stop List) - [Optional]</li>
 * <li>_EG_ShadeProperties (Shade Properties) - [Optional]</li>
 * <li>tileRect (Gradient Tile Rectangle) - [Optional]</li>
 * </ul>
 * <p>
 * 
 * This class is belong to {@link DrawingMLCTGradientFillProperties} class.
 */
public class DrawingMLCTGradientFillPropertiesTagHandler extends
		DrawingMLTagHandler<DrawingMLCTGradientFillProperties> {

	/**
	 * Created only in PICTURE mode and stays null otherwise. The PICTURE branch of
	 * notifyElementEnd relies on start having created it.
	 */
	private FillFormatContext fillFormatContext = null;
	/**
	 * Each flag lets its child element be handled once. A repeated gsLst or tileRect, or a second
	 * shade element, gets no handler, so it is not read.
	 */
	private boolean isReadGsLst = false;
	private boolean isRead_EG_ShadeProperties = false;
	private boolean isReadTileRect = false;

	public DrawingMLCTGradientFillPropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	public FillFormatContext getFillFormatContext(){
		return fillFormatContext;
	}

	public void start(String name, Attributes attributes) {
		super.start(name, attributes);

		object = new DrawingMLCTGradientFillProperties();

		if (attributes.getValue("flip") != null) {
			object.setFlip(attributes.getValue("flip"));
		}
		if (attributes.getValue("rotWithShape") != null) {
			object.setRotWithShape(stringToBoolean(attributes.getValue("rotWithShape")));
		}
		// In PICTURE mode the parsed values go into fillFormatContext, and notifyElementEnd skips
		// the setters on object.
		if(getContext().getType() == DrawingMLImportContext.Type.PICTURE){
			fillFormatContext = new FillFormatContext();
			fillFormatContext.setFillType(7);
		}
	}
	
	public DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;
		if (name.compareTo("gsLst") == 0 && !isReadGsLst) {
			DrawingMLCTGradientStopListTagHandler tagHandler = new DrawingMLCTGradientStopListTagHandler(getContext());
			handler = tagHandler;
			tagHandler.setParent(this);
			isReadGsLst = true;
		} else {
			// the shade properties group decides itself which element names it accepts
			if (!isRead_EG_ShadeProperties) {
				DrawingMLEGShadePropertiesTagHandler tagHandler = new DrawingMLEGShadePropertiesTagHandler(getContext());
				// getHandler returns null for names outside the shade group. Only when a name is
				// accepted is the group handler wired up and started, under the name
				// "_EG_ShadeProperties" with no attributes. notifyElementEnd later matches that
				// same name.
				DrawingMLTagHandler newHandler = tagHandler.getHandler(name);
				if(newHandler != null) {
					tagHandler.setParent(this);
					tagHandler.start("_EG_ShadeProperties", null);
					isRead_EG_ShadeProperties = true;
					return newHandler;
				}
			}
			// Reached only if the name is not gsLst and was not taken by the shade group, either
			// because the group rejected it or had already been read.
			if (name.compareTo("tileRect") == 0 && !isReadTileRect) {
				DrawingMLCTRelativeRectTagHandler tagHandler = new DrawingMLCTRelativeRectTagHandler(getContext());
				handler = tagHandler;
				tagHandler.setParent(this);
				isReadTileRect = true;
			}
		}
		return handler;
	}
	
	public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
		if(getContext().getType() == DrawingMLImportContext.Type.PICTURE){
			if (name.compareTo("gsLst") == 0) {
				GradientColorElement[] gradClrElems = ((DrawingMLCTGradientStopListTagHandler)handler).getGradientColorElements();
				// The list handler returns stops sorted by position, so the first and last
				// elements are the two end colors. For stops at 0, 50 and 100, the first color
				// comes from position 0 and the second from position 100.
				if(gradClrElems.length > 1){
					fillFormatContext.setGradientColorElements(gradClrElems);
					fillFormatContext.setDrawingMLMSOColor((DrawingMLMSOColor) gradClrElems[0].getColor());
					fillFormatContext.setSecondColor((DrawingMLMSOColor) gradClrElems[gradClrElems.length-1].getColor());
				}else{
					// If the gradient has only 1 color, it actually means solid fill.
					fillFormatContext.setFillType(0); 
					fillFormatContext.setDrawingMLMSOColor((DrawingMLMSOColor) gradClrElems[0].getColor());
				}
			} else if (name.compareTo("_EG_ShadeProperties") == 0) {
				DrawingMLEGShadePropertiesTagHandler tagHandler = (DrawingMLEGShadePropertiesTagHandler)handler;
				// Fill settings gathered by the shade group are folded into this handler's
				// context.
				fillFormatContext.merge(tagHandler.getFillFormatContext());
			} else if (name.compareTo("tileRect") == 0) {
				DrawingMLCTRelativeRect ctRect = (DrawingMLCTRelativeRect)handler.getObject();
				fillFormatContext.setTileRect(DrawingMLFilterUtil.getRatioBounds(ctRect));
			}
		}else 
			if (name.compareTo("gsLst") == 0) {
			object.setGsLst((DrawingMLCTGradientStopList) handler.getObject());
		} else if (name.compareTo("_EG_ShadeProperties") == 0) {
			object.setEGShadeProperties((DrawingMLEGShadeProperties) handler.getObject());
		} else if (name.compareTo("tileRect") == 0) {
			object.setTileRect((DrawingMLCTRelativeRect) handler.getObject());
		}
	}
}
