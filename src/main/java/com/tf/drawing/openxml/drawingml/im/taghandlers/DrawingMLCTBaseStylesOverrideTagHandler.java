/*
 * Builds a DrawingMLCTBaseStylesOverride from an element holding a colour scheme, font scheme and
 * format scheme, each parsed by its own child handler. The handler also turns the parsed override
 * into a theme core. Flow: start creates the model; getNewHandler hands out at most one handler
 * per scheme name; notifyElementEnd stores each finished scheme. getThemeOverride is meant to be
 * called after parsing, and it reads back whatever schemes were stored.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStylesOverride;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTBaseStylesOverrideTagHandler extends DrawingMLTagHandler<DrawingMLCTBaseStylesOverride> {


	/**
	 * Once-only guards for the three scheme children; they are never reset, so a repeated scheme
	 * element receives no handler.
	 */
	private boolean isReadClrScheme = false;
	private boolean isReadFontScheme = false;
    private boolean isReadFmtScheme = false;
    
    public DrawingMLCTBaseStylesOverrideTagHandler(DrawingMLImportContext context) {
	    super(context);
    }
    
    @Override
    public void start(String uri, Attributes attributes) {
    	super.start(uri, attributes);
    	object = new DrawingMLCTBaseStylesOverride();
    }
    
    @Override
	public DrawingMLTagHandler getNewHandler(String uri) {
		DrawingMLTagHandler tagHandler = null;
		if( uri.compareTo("clrScheme") == 0 && !isReadClrScheme ) {
			DrawingMLCTColorSchemeTagHandler th = new DrawingMLCTColorSchemeTagHandler(getContext());
			tagHandler = th;
			th.setParent(this);
			isReadClrScheme = true;
		} else if( uri.compareTo("fontScheme") == 0 && !isReadFontScheme ) {
			DrawingMLCTFontSchemeTagHandler th = new DrawingMLCTFontSchemeTagHandler(getContext());
			tagHandler = th;
			th.setParent(this);
			isReadFontScheme = true;
		} else if( uri.compareTo("fmtScheme") == 0 && !isReadFmtScheme ) {
			// The fmtScheme element is parsed as a style matrix, so its handler is the style
			// matrix handler, not one named after the element.
			DrawingMLCTStyleMatrixTagHandler th = new DrawingMLCTStyleMatrixTagHandler(getContext());
			tagHandler = th;
			th.setParent(this);
			isReadFmtScheme = true;
		} 
		return tagHandler;
	}
	
	@Override
	public void notifyElementEnd(String localName, DrawingMLTagHandler tagHandler) {
		// Each finished scheme replaces the field by name; because of the guards, only the first
		// occurrence of each reaches here.
		if( localName.compareTo("clrScheme") == 0 ) {
			object.setClrScheme((DrawingMLCTColorScheme) tagHandler.getObject());
		}
		if( localName.compareTo("fontScheme") == 0 ) {
			object.setFontScheme((DrawingMLCTFontScheme) tagHandler.getObject());
		}
		if( localName.compareTo("fmtScheme") == 0 ) {
			object.setFmtScheme((DrawingMLCTStyleMatrix) tagHandler.getObject());
		}
	}

	/** 현재 컨텍스트의 DrawingMLThemeCore객체를 생성하여 반환한다.
	 * 
	 * @return
	 */
	public IDrawingMLThemeCore getThemeOverride() {
		// Requires start to have run, otherwise object is null and the getters below throw
		// NullPointerException.
		DrawingMLCTBaseStylesOverride clrMap = object;
		
		// A new theme core is built on every call, so repeated calls return separate objects over
		// the same parsed schemes.
		DrawingMLThemeCore themeCore = new DrawingMLThemeCore();
		// A scheme that never appeared is passed as the model's unset value, and the build method
		// must cope with that.
		themeCore.buildClrScheme( clrMap.getClrScheme() );
		themeCore.buildFmtScheme( clrMap.getFmtScheme() );
		themeCore.buildFontScheme( clrMap.getFontScheme() );
		
		return themeCore;
	}
}
