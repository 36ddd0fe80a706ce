/*
 * Holds three DrawingMLCTStyleMatrixReference values, lnRef, fillRef and effectRef, plus a
 * DrawingMLCTFontReference fontRef. Each is assigned through its own setter, stays null until
 * then, and has no getter in this class.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTShapeStyle extends DrawingMLObject

{

    private DrawingMLCTStyleMatrixReference lnRef;

    private DrawingMLCTStyleMatrixReference fillRef;

    private DrawingMLCTStyleMatrixReference effectRef;

    private DrawingMLCTFontReference fontRef;

    public void setLnRef(DrawingMLCTStyleMatrixReference lnRef){
		this.lnRef = lnRef;
	}

    public void setFillRef(DrawingMLCTStyleMatrixReference fillRef){
		this.fillRef = fillRef;
	}

    public void setEffectRef(DrawingMLCTStyleMatrixReference effectRef){
		this.effectRef = effectRef;
	}

    public void setFontRef(DrawingMLCTFontReference fontRef){
		this.fontRef = fontRef;
	}

}
