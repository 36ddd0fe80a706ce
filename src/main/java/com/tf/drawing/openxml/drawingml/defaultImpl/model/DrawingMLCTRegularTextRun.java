/*
 * Keeps a run's text t apart from its character properties rPr. rPr stays null unless setRPr is
 * called, so readers must handle a run without properties.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTRegularTextRun extends DrawingMLObject {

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
}
