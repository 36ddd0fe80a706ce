/*
 * Stores a string prst, which can be read and set, and a DrawingMLCTGeomGuideList avLst, which can
 * only be set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTPresetGeometry2D extends DrawingMLObject

{

    private DrawingMLCTGeomGuideList avLst;

    private String prst;

    public void setAvLst(DrawingMLCTGeomGuideList avLst){
		this.avLst = avLst;
	}

    public String getPrst() {
        return prst;
    }

    public void setPrst(String prst) {
        this.prst = prst;
    }

}
