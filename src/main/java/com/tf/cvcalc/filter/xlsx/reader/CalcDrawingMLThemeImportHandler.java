/*
 * Builds a DrawingML theme from SAX events by keeping a stack of tag handlers. The root element
 * picks the first handler: theme starts a CT_OfficeStyleSheet handler and themeOverride a
 * CT_BaseStylesOverride handler, and both get a THEME import context built with the blip manager
 * passed to the constructor. Each later start asks the top handler for a child handler and pushes
 * it. Elements that get no child handler are skipped along with all their descendants. When the
 * root element ends, its theme or theme override is stored for getTheme.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.NSHandler;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLBlipManager;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTBaseStylesOverrideTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTOfficeStyleSheetTagHandler;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CalcDrawingMLThemeImportHandler implements NSHandler
{
	protected Stack<DrawingMLTagHandler> workingHandlers = new Stack<DrawingMLTagHandler>();

	private IDrawingMLThemeCore theme;

	private IDrawingMLBlipManager blipManager;

	/**
	 * Depth inside an element that no handler accepted; while it is above zero, start and end only
	 * adjust it, so a whole unsupported subtree is ignored.
	 */
	private int skippedDepth = 0;
	
	public CalcDrawingMLThemeImportHandler(IDrawingMLBlipManager ThemeBlipManager) 
	{
		blipManager = ThemeBlipManager;
	}

	@Override
	public void start(String namespace, String localName, Attributes attrs) throws SAXException {
		if (skippedDepth > 0) {
			skippedDepth++;
			return;
		}
		DrawingMLTagHandler handler = null;
		//	<xsd:element name="theme" type="CT_OfficeStyleSheet"/>
		if (workingHandlers.size() == 0) {
			// With an empty stack, an unrecognized element is neither pushed nor counted as
			// skipped, so its children are still tested as possible roots.
			if (localName.equals("theme")) {
				// type : CT_OfficeStyleSheet
				DrawingMLImportContext importContext = new DrawingMLImportContext(DrawingMLImportContext.Type.THEME, blipManager);
				handler = new DrawingMLCTOfficeStyleSheetTagHandler(importContext);
			} else if (localName.equals("themeOverride")) {
				// type : CT_BaseStylesOverride
				DrawingMLImportContext importContext = new DrawingMLImportContext(DrawingMLImportContext.Type.THEME, blipManager);
				handler = new DrawingMLCTBaseStylesOverrideTagHandler(importContext);
			}
		} else if(workingHandlers.lastElement() != null) {
			handler = workingHandlers.lastElement().getHandler(localName);
		}

		if(handler != null) {
			handler.start(localName,attrs);
			workingHandlers.push(handler);
		} else if (workingHandlers.size() != 0) {
			skippedDepth++;
		}
	}

	@Override
	public void characters(String string) throws SAXException {
		// Text goes to the top handler even while skippedDepth is above zero, so text inside a
		// skipped element reaches the nearest handled ancestor.
		if(!workingHandlers.empty()) {
			workingHandlers.lastElement().characters(string);
		}
	}

	@Override
	public void end(String namespace, String localName) throws SAXException {
		if (skippedDepth > 0) {
			skippedDepth--;
			return;
		}
		if(workingHandlers.size() != 0) {
			workingHandlers.lastElement().end(localName);
			// Nested handlers are just popped; only the root handler is left when size is 1, so
			// its result becomes the theme before the stack is emptied.
			if(workingHandlers.size() > 1) {
				workingHandlers.pop();
			} else {
				DrawingMLTagHandler lastHandler = workingHandlers.lastElement();
				if(lastHandler instanceof DrawingMLCTOfficeStyleSheetTagHandler) {
					theme = ((DrawingMLCTOfficeStyleSheetTagHandler)workingHandlers.lastElement()).getTheme();
				} else if (lastHandler instanceof DrawingMLCTBaseStylesOverrideTagHandler) {
					theme = ((DrawingMLCTBaseStylesOverrideTagHandler)workingHandlers.lastElement()).getThemeOverride();					
				}
				workingHandlers.pop();
			}
		}
	}

	/**
	 * @return the theme
	 */
	public IDrawingMLThemeCore getTheme() {
		// Null until the root element's end event has been seen, or when the root was neither
		// theme nor themeOverride.
		return theme;
	}
}
