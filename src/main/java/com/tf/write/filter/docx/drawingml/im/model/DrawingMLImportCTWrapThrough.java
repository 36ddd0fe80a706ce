package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapDistance;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapText;

/**
 * Holds a through wrap. Null fields mean the attribute or polygon was absent. Only the polygon has
 * a getter, so callers can read nothing else from this object.
 */
public class DrawingMLImportCTWrapThrough {

    /**
     * Null until setWrapPolygon runs. Callers of getWrapPolygon must handle null.
     */
    private DrawingMLImportCTWrapPath wrapPolygon = null;
    private DrawingMLSTWrapText       wrapText    = null;
    private DrawingMLSTWrapDistance   distL       = null;
    private DrawingMLSTWrapDistance   distR       = null;
    
    /**
     * @return the wrapPolygon
     */
    public DrawingMLImportCTWrapPath getWrapPolygon() {
        return wrapPolygon;
    }

    /**
     * @param wrapPolygon the wrapPolygon to set
     */
    public void setWrapPolygon(DrawingMLImportCTWrapPath wrapPolygon) {
        this.wrapPolygon = wrapPolygon;
    }

    /**
     * @param wrapText the wrapText to set
     */
    public void setWrapText(DrawingMLSTWrapText wrapText) {
        this.wrapText = wrapText;
    }

    /**
     * @param distL the distL to set
     */
    public void setDistL(DrawingMLSTWrapDistance distL) {
        this.distL = distL;
    }

    /**
     * @param distR the distR to set
     */
    public void setDistR(DrawingMLSTWrapDistance distR) {
        this.distR = distR;
    }

}
