package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * @Description Non-Visual Picture Properties // CT_PictureNonVisual
 * 
 * This element specifies all non-visual properties for a picture. This stores all non-visual picture properties, as well as 
 * information specified at the individual picture object level, such as program level settings that a particular picture shall have 
 * when being used.
 */
public class DrawingMLCTPictureNonVisual extends DrawingMLObject{
    
    /**
     * This element specifies non-visual canvas properties. This allows for additional information that does not affect 
     * the appearance of the picture to be stored. 
     */
    private DrawingMLCTNonVisualDrawingProps cNvPr = null;
    
    /**
     * This element specifies the non-visual properties for the picture canvas.  These properties are to be used by the 
     * generating  application to determine how certain properties are to be  changed for the picture object in question.
     */
    private DrawingMLCTNonVisualPictureProperties cNvPicPr = null;

    /**
     * Both fields start null through the implicit default constructor. Each setter stores the
     * reference as given, and passing null clears an earlier value.
     */
    public void setCNvPr(DrawingMLCTNonVisualDrawingProps cNvPr) {
        this.cNvPr = cNvPr;
    }

    /**
     * Independent of cNvPr; either may be set without the other.
     */
    public void setCNvPicPr(
            DrawingMLCTNonVisualPictureProperties cNvPicPr) {
        this.cNvPicPr = cNvPicPr;
    }

}
