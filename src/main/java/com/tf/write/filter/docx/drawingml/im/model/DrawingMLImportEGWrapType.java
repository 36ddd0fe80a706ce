package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

public class DrawingMLImportEGWrapType extends DrawingMLObject {

    /**
     * Holds whichever wrap variant was set last, since every setter overwrites this one field. It
     * is null until a setter runs. Callers must test the runtime type of getObject().
     */
    private Object object = null;
    
    /**
     * @return the wrap object
     */
    public Object getObject() {
        return object;
    }

    /**
     * @param object the object to set
     */
    public void setWrapNone(DrawingMLImportCTWrapNone object) {
        this.object = object;
    }

    /**
     * @param object the object to set
     */
    public void setWrapSquare(DrawingMLImportCTWrapSquare object) {
        this.object = object;
    }

    /**
     * @param object the object to set
     */
    public void setWrapTight(DrawingMLImportCTWrapTight object) {
        this.object = object;
    }

    /**
     * @param object the object to set
     */
    public void setWrapThrough(DrawingMLImportCTWrapThrough object) {
        this.object = object;
    }

    /**
     * @param object the object to set
     */
    public void setWrapTopAndBottom(DrawingMLImportCTWrapTopBottom object) {
        this.object = object;
    }
}
