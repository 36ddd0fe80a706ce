/*
 * Models a paragraph as optional paragraph properties, an ordered list of text runs and optional
 * end-of-paragraph run properties. Runs are appended with addEGTextRun and read back in insertion
 * order through getEGTextRuns.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

public class DrawingMLCTTextParagraph extends DrawingMLObject {

    private DrawingMLCTTextParagraphProperties pPr;
    private ArrayList<DrawingMLEGTextRun> _EG_TextRuns;
    private DrawingMLCTTextCharacterProperties endParaRPr;

    public DrawingMLCTTextParagraph() {
        pPr = null;
        _EG_TextRuns = new ArrayList<DrawingMLEGTextRun>();
        endParaRPr = null;
    }

    public DrawingMLCTTextParagraphProperties getPPr() {
        return pPr;
    }

    public void setPPr(DrawingMLCTTextParagraphProperties value) {
        this.pPr = value;
    }

    /**
     * The iterator is over the live list, so appending a run during iteration makes its next step
     * throw ConcurrentModificationException.
     */
    public Iterator<DrawingMLEGTextRun> getEGTextRuns() {
        return _EG_TextRuns.iterator();
    }

    public void addEGTextRun(DrawingMLEGTextRun value) {
        this._EG_TextRuns.add(value);
    }

    public DrawingMLCTTextCharacterProperties getEndParaRPr() {
        return endParaRPr;
    }

    public void setEndParaRPr(DrawingMLCTTextCharacterProperties value) {
        this.endParaRPr = value;
    }

}
