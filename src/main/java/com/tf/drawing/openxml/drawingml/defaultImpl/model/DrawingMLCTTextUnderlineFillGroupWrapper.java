/*
 * Stores one DrawingMLEGFillProperties reference, null until setEGFillProperties replaces it with
 * the object passed in.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTTextUnderlineFillGroupWrapper extends DrawingMLObject {

	private DrawingMLEGFillProperties _EG_FillProperties = null;
	
	public DrawingMLCTTextUnderlineFillGroupWrapper(){
	}
	
	public void setEGFillProperties(DrawingMLEGFillProperties _EG_FillProperties){
		this._EG_FillProperties = _EG_FillProperties;
	}

}
