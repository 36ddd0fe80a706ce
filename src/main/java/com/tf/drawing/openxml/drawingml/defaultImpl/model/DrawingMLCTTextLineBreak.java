/*
 * Represents a line break that carries only optional run formatting, held as a
 * DrawingMLCTTextCharacterProperties reference that starts null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTTextLineBreak extends DrawingMLObject {

    private DrawingMLCTTextCharacterProperties rPr;

    public DrawingMLCTTextLineBreak() {
        rPr = null;
    }

    public DrawingMLCTTextCharacterProperties getRPr() {
        return rPr;
    }

    public void setRPr(DrawingMLCTTextCharacterProperties value) {
        this.rPr = value;
    }

}
