/*
 * Groups three default shape definitions, for shapes, lines and text, plus an extension list, as
 * nullable fields. An instance starts empty and is filled through its setters in any order. A
 * setter called twice keeps only the last value.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTObjectStyleDefaults extends DrawingMLObject{

    private DrawingMLCTDefaultShapeDefinition spDef = null;
    private DrawingMLCTDefaultShapeDefinition lnDef = null;
    private DrawingMLCTDefaultShapeDefinition txDef = null;
    private DrawingMLCTOfficeArtExtensionList extLst = null;
    
    public DrawingMLCTObjectStyleDefaults(){}

    public void setSpDef(DrawingMLCTDefaultShapeDefinition spDef) {
        this.spDef = spDef;
    }

    public void setLnDef(DrawingMLCTDefaultShapeDefinition lnDef) {
        this.lnDef = lnDef;
    }

    public void setTxDef(DrawingMLCTDefaultShapeDefinition txDef) {
        this.txDef = txDef;
    }

    public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) {
        this.extLst = extLst;
    }
}
