/*
 * Holds a colour choice and a font-collection index, each null until its setter stores it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFontCollectionIndex;

@SuppressWarnings("unused")
public class DrawingMLCTFontReference extends DrawingMLObject 
{
//	<xsd:group ref="EG_ColorChoice" minOccurs="1" maxOccurs="1"/>
	private DrawingMLEGColorChoice _EG_ColorChoice = null;
	
//	<xsd:attribute name="idx" type="a:ST_FontCollectionIndex" use="required"/>
	private DrawingMLSTFontCollectionIndex idx = null;

	public void setEGColorChoice(DrawingMLEGColorChoice color) {
		_EG_ColorChoice = color;
	}

	/**
	 * Returns the index object itself, null until setIdx; the schema requires it, but nothing here
	 * enforces that.
	 */
	public DrawingMLSTFontCollectionIndex getIdx() {
		return idx;
	}

	public void setIdx(DrawingMLSTFontCollectionIndex idx) {
		this.idx = idx;
	}
	
	
}
