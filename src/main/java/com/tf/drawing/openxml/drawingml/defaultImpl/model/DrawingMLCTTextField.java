/*
 * A text field holds the same t and rPr as a regular run, plus an id string, a field type string
 * and paragraph properties pPr. All five are independent mutable fields that are null until set.
 * Nothing here evaluates the field type, so t is whatever text was stored.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTTextField extends DrawingMLObject {

    private String id;

    public void setId(String value) {
        this.id = value;
    }

    public String getId() {
        return id;
    }

    private DrawingMLCTTextParagraphProperties pPr;

    public void setPPr(DrawingMLCTTextParagraphProperties value) {
        this.pPr = value;
    }

    public DrawingMLCTTextParagraphProperties getPPr() {
        return pPr;
    }

    private DrawingMLCTTextCharacterProperties rPr;

    public void setRPr(DrawingMLCTTextCharacterProperties value) {
        this.rPr = value;
    }

    public DrawingMLCTTextCharacterProperties getRPr() {
        return rPr;
    }

    private String t;

    public void setT(String value) {
        this.t = value;
    }

    public String getT() {
        return t;
    }

    private String type;

    public void setType(String value) {
        this.type = value;
    }

    public String getType() {
        return type;
    }
}
