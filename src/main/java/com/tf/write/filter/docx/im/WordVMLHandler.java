/*
 * Applies Word VML extension elements, wrap and anchorlock, to the shape the shared VMLHandler is
 * currently building, storing them in its ExtraFormat and PositionFormat entries. Element names
 * are dispatched through a map of actions and unmapped names are ignored. The tagContext stack,
 * supplied by the caller, lets each action skip elements that sit inside a shapetype.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.drawing.openxml.vml.im.VMLHandler;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.docx.types.CT_Wrap;

import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WordVMLHandler implements NSHandler {
	
	private HashMap<String, TagAction> actionMap;
	
	private Stack<String> tagContext;
	
	private VMLHandler vmlHandler;
	
	public WordVMLHandler(VMLHandler vmlHandler, Stack<String> tagContext) {
		this.tagContext = tagContext;
		this.vmlHandler = vmlHandler;
		initActionMap();
	}
	
	private void initActionMap() {
		actionMap = new HashMap<String, TagAction>();
		actionMap.put("wrap", new W10_wrapAction());
		actionMap.put("anchorlock", new W10_anchorlockAction());
	}
	
	@Override
	public void start(String ns, String tagName, Attributes attrs) throws SAXException {
		// Lookup is by local name only; ns is not checked.
		TagAction ta = actionMap.get(tagName);
		if (ta != null) {
			ta.start(tagName, attrs);
		}
	}

	@Override
	public void end(String ns, String name) throws SAXException {
		TagAction ta = actionMap.get(name);
		if (ta != null) {
			ta.end(name);
		}
	}

	@Override
	public void characters(String data) throws SAXException {
		TagAction ta = actionMap.get("seltatec:t");
		if (ta != null) {
			ta.start(data, null);
		}
	}
	
	private abstract class W10TagAction extends TagAction {
		W10TagAction() {
			// Every action receives the same list of VML shape element names as its parent names.
			super(new String[] 
                  {"shape", "arc", "curve", "group", "image", 
				   "line", "oval", "polyline", "rect", 
				   "roundrect", "shapetype"});
		}
	}
	
	private class W10_wrapAction extends W10TagAction {
		
		@Override
		public void start(String name, Attributes attrs) throws SAXException {
			// Skips wraps declared in a shapetype, and does nothing when no shape is current.
			if (!getNearestParent(tagContext).equals("shapetype") && vmlHandler.getCurrentShape() != null) {
				ExtraFormat extra = (ExtraFormat)vmlHandler.getCurrentShape().get(WordDrawingConstants.EXTRA_ATTRI);
				// An ExtraFormat flagged constant is never edited in place; a new
				// ExtraFormat(false) takes its place, as when none exists.
				if (null == extra || extra.isConstant()) {
					extra = new ExtraFormat(false);
				}

				PositionFormat position = (PositionFormat)vmlHandler.getCurrentShape().get(WordDrawingConstants.MSO_POSITION);
				if (null == position || position.isConstant()) {
					position = new PositionFormat(false);
				}

				// Any wrap type other than 0 also sets absolute positioning; a type of 0 sets only
				// the wrap type.
				if (CT_Wrap.isDefined(null, "type", attrs)) {
					extra.setWrapType(CT_Wrap.getType(attrs));
					if (CT_Wrap.getType(attrs) != 0) {
						extra.setPositionAbsolute(true);
					}
				}
				// Each attribute is applied only when present, so absent ones keep the values
				// already on the formats.
				if (CT_Wrap.isDefined(null, "side", attrs)) {
					extra.setWrapSide(CT_Wrap.getSide(attrs));
				}
				if (CT_Wrap.isDefined(null, "anchorx", attrs)) {
					position.setPosHorzRelative(CT_Wrap.getAnchorx(attrs));
				}
				if (CT_Wrap.isDefined(null, "anchory", attrs)) {
					position.setPosVertRelative(CT_Wrap.getAnchory(attrs));
				}
				
				// Both formats are written back because either may be a newly created object.
				vmlHandler.getCurrentShape().put(WordDrawingConstants.EXTRA_ATTRI, extra);
				vmlHandler.getCurrentShape().put(WordDrawingConstants.MSO_POSITION, position);
			}
		}
	}
	
	private class W10_anchorlockAction extends W10TagAction {
		
		@Override
		public void start(String name, Attributes attrs) throws SAXException {
			// Same shapetype and current-shape guard as the wrap action; the element's attributes
			// are not read.
			if (!getNearestParent(tagContext).equals("shapetype") && vmlHandler.getCurrentShape() != null) {
				ExtraFormat extra = (ExtraFormat)vmlHandler.getCurrentShape().get(WordDrawingConstants.EXTRA_ATTRI);
				if (null == extra || extra.isConstant()) {
					extra = new ExtraFormat(false);
				}
				extra.setAnchorlock(true);
				vmlHandler.getCurrentShape().put(WordDrawingConstants.EXTRA_ATTRI, extra);
			}
		}
	}
}
