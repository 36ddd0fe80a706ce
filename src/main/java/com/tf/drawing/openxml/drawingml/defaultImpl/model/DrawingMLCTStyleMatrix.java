/*
 * Bundles four list objects, of types DrawingMLCTFillStyleList, DrawingMLCTLineStyleList,
 * DrawingMLCTEffectStyleList and DrawingMLCTBackgroundFillStyleList, plus a string name. Each list
 * has a getter and setter and is stored by reference, so edits made to a returned list change this
 * object's state. name can be set but not read here.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTStyleMatrix extends DrawingMLObject

{

    private DrawingMLCTFillStyleList fillStyleLst;

    private DrawingMLCTLineStyleList lnStyleLst;

    private DrawingMLCTEffectStyleList effectStyleLst;

    private DrawingMLCTBackgroundFillStyleList bgFillStyleLst;

    private String name;

    public DrawingMLCTFillStyleList getFillStyleLst() {
        return fillStyleLst;
    }

    public void setFillStyleLst(DrawingMLCTFillStyleList fillStyleLst) {
        this.fillStyleLst = fillStyleLst;
    }

    public DrawingMLCTLineStyleList getLnStyleLst() {
        return lnStyleLst;
    }

    public void setLnStyleLst(DrawingMLCTLineStyleList lnStyleLst) {
        this.lnStyleLst = lnStyleLst;
    }

    public DrawingMLCTEffectStyleList getEffectStyleLst() {
        return effectStyleLst;
    }

    public void setEffectStyleLst(DrawingMLCTEffectStyleList effectStyleLst) {
        this.effectStyleLst = effectStyleLst;
    }

    public DrawingMLCTBackgroundFillStyleList getBgFillStyleLst() {
        return bgFillStyleLst;
    }

    public void setBgFillStyleLst(DrawingMLCTBackgroundFillStyleList bgFillStyleLst) {
        this.bgFillStyleLst = bgFillStyleLst;
    }

	/**
	 * Only name lacks a getter, so it can be set but not read back through this class.
	 */
	public void setName(String name){
		this.name = name;
	}

}
