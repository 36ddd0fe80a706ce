/*
 * Pairs one color choice with one position to form a single gradient stop. A gradient stop list
 * collects these stops in add order.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

public class DrawingMLCTGradientStop extends DrawingMLObject {
	/**
     * {@link DrawingMLEGColorChoice}
     */
	private   DrawingMLEGColorChoice _EG_ColorChoice = null;
	/**
     * "pos"
     * [type : DrawingMLSTPositiveFixedPercentage]  
     */
	private   DrawingMLSTPositiveFixedPercentage pos = null;

	
	/**
     * {@link DrawingMLEGColorChoice}
     */
	public DrawingMLEGColorChoice  getEGColorChoice() {
        // Returns null until setEGColorChoice has run, since the field starts null.
        return _EG_ColorChoice;
    }

    /**
     * {@link DrawingMLEGColorChoice}
     */
	public void  setEGColorChoice(DrawingMLEGColorChoice _EG_ColorChoice) {
        // Stores the given reference directly, so later changes to that color choice object are
        // visible through the getter.
        this._EG_ColorChoice = _EG_ColorChoice;
    }

	/**
     * "pos"
     * [type : DrawingMLSTPositiveFixedPercentage]  
     */
	public  DrawingMLSTPositiveFixedPercentage getPos() {
        // Returns null when setPos was never called.
        return pos;
    }

	/**
     * "pos"
     * [type : DrawingMLSTPositiveFixedPercentage]  
     */
	public  void  setPos(DrawingMLSTPositiveFixedPercentage pos) {
        this.pos = pos;
    }
}
