/*
 * Holds a list style: one default paragraph properties object, nine per-level paragraph properties
 * objects for levels one through nine, and an extension list. Each level is a separate field with
 * its own getter and setter rather than an indexed collection. There is no bounds checking, and a
 * level outside one to nine simply has no accessor. All fields start null, and nothing here merges
 * the default with a level, so callers get exactly what was stored for that slot.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTTextListStyle extends DrawingMLObject {

    /**
     * defPPr is kept apart from the level slots; setting it does not populate any of the lvl1pPr
     * to lvl9pPr fields.
     */
    private DrawingMLCTTextParagraphProperties defPPr;
    /**
     * The level slots are independent references, so one DrawingMLCTTextParagraphProperties
     * instance may be stored in several of them, and a change to that instance then shows through
     * each of those slots.
     */
    private DrawingMLCTTextParagraphProperties lvl1pPr;
    private DrawingMLCTTextParagraphProperties lvl2pPr;
    private DrawingMLCTTextParagraphProperties lvl3pPr;
    private DrawingMLCTTextParagraphProperties lvl4pPr;
    private DrawingMLCTTextParagraphProperties lvl5pPr;
    private DrawingMLCTTextParagraphProperties lvl6pPr;
    private DrawingMLCTTextParagraphProperties lvl7pPr;
    private DrawingMLCTTextParagraphProperties lvl8pPr;
    private DrawingMLCTTextParagraphProperties lvl9pPr;
    private DrawingMLCTOfficeArtExtensionList extLst;

    /**
     * These nulls mark every level as unset until a setter stores one.
     */
    public DrawingMLCTTextListStyle() {
        defPPr = null;
        lvl1pPr = null;
        lvl2pPr = null;
        lvl3pPr = null;
        lvl4pPr = null;
        lvl5pPr = null;
        lvl6pPr = null;
        lvl7pPr = null;
        lvl8pPr = null;
        lvl9pPr = null;
        extLst = null;
    }

    public DrawingMLCTTextParagraphProperties getDefPPr() {
        return defPPr;
    }

    public void setDefPPr(DrawingMLCTTextParagraphProperties value) {
        this.defPPr = value;
    }

    /**
     * Returns only level one's own value, or null; it does not fall back to defPPr.
     */
    public DrawingMLCTTextParagraphProperties getLvl1pPr() {
        return lvl1pPr;
    }

    public void setLvl1pPr(DrawingMLCTTextParagraphProperties value) {
        this.lvl1pPr = value;
    }

    public DrawingMLCTTextParagraphProperties getLvl2pPr() {
        return lvl2pPr;
    }

    public void setLvl2pPr(DrawingMLCTTextParagraphProperties value) {
        this.lvl2pPr = value;
    }

    public DrawingMLCTTextParagraphProperties getLvl3pPr() {
        return lvl3pPr;
    }

    public void setLvl3pPr(DrawingMLCTTextParagraphProperties value) {
        this.lvl3pPr = value;
    }

    public DrawingMLCTTextParagraphProperties getLvl4pPr() {
        return lvl4pPr;
    }

    public void setLvl4pPr(DrawingMLCTTextParagraphProperties value) {
        this.lvl4pPr = value;
    }

    public DrawingMLCTTextParagraphProperties getLvl5pPr() {
        return lvl5pPr;
    }

    public void setLvl5pPr(DrawingMLCTTextParagraphProperties value) {
        this.lvl5pPr = value;
    }

    public DrawingMLCTTextParagraphProperties getLvl6pPr() {
        return lvl6pPr;
    }

    public void setLvl6pPr(DrawingMLCTTextParagraphProperties value) {
        this.lvl6pPr = value;
    }

    public DrawingMLCTTextParagraphProperties getLvl7pPr() {
        return lvl7pPr;
    }

    public void setLvl7pPr(DrawingMLCTTextParagraphProperties value) {
        this.lvl7pPr = value;
    }

    public DrawingMLCTTextParagraphProperties getLvl8pPr() {
        return lvl8pPr;
    }

    public void setLvl8pPr(DrawingMLCTTextParagraphProperties value) {
        this.lvl8pPr = value;
    }

    public DrawingMLCTTextParagraphProperties getLvl9pPr() {
        return lvl9pPr;
    }

    public void setLvl9pPr(DrawingMLCTTextParagraphProperties value) {
        this.lvl9pPr = value;
    }

    public void setExtLst(DrawingMLCTOfficeArtExtensionList value) {
        this.extLst = value;
    }

}
