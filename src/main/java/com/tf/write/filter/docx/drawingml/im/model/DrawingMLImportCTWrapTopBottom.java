package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapDistance;

/**
 * Holds a top-and-bottom wrap: the effect extent plus top and bottom distances. Null means the
 * item was absent.
 */
public class DrawingMLImportCTWrapTopBottom extends DrawingMLObject {

    private DrawingMLImportCTEffectExtent effectExtent = null;
    private DrawingMLSTWrapDistance       distT        = null;
    private DrawingMLSTWrapDistance       distB        = null;
    
    /**
     * @param effectExtent the effectExtent to set
     */
    public void setEffectExtent(DrawingMLImportCTEffectExtent effectExtent) {
        this.effectExtent = effectExtent;
    }
    
    /**
     * @param distT the distT to set
     */
    public void setDistT(DrawingMLSTWrapDistance distT) {
        this.distT = distT;
    }

    /**
     * @param distB the distB to set
     */
    public void setDistB(DrawingMLSTWrapDistance distB) {
        this.distB = distB;
    }
}
