/*
 * Models a text body as optional body properties, an optional list style and an ordered list of
 * paragraphs, appended with addP and read back in insertion order through getPs.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

public class DrawingMLCTTextBody extends DrawingMLObject {

    private DrawingMLCTTextBodyProperties bodyPr;
    private DrawingMLCTTextListStyle lstStyle;
    private ArrayList<DrawingMLCTTextParagraph> ps;

    public DrawingMLCTTextBody() {
        bodyPr = null;
        lstStyle = null;
        ps = new ArrayList<DrawingMLCTTextParagraph>();
    }

    public DrawingMLCTTextBodyProperties getBodyPr() {
        return bodyPr;
    }

    public void setBodyPr(DrawingMLCTTextBodyProperties value) {
        this.bodyPr = value;
    }

    public void setLstStyle(DrawingMLCTTextListStyle value) {
        this.lstStyle = value;
    }

    /**
     * The iterator walks the live list, so adding a paragraph during iteration makes its next step
     * throw ConcurrentModificationException.
     */
    public Iterator<DrawingMLCTTextParagraph> getPs() {
        return ps.iterator();
    }

    public void addP(DrawingMLCTTextParagraph value) {
        ps.add(value);
    }
}
