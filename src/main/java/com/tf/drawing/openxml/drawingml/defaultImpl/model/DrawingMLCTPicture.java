package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.AutoShape;

/**
 * @Description Picture // CT_Picture
 * 
 * This complex type represents a picture used within the document and contains ALL of the required elements needed to define a 
 * picture.
 * 
 * In addition to this element the contents of this picture are also defined by the Blip Fill element. 
 */
public class DrawingMLCTPicture extends DrawingMLObject{
    
    /**
     * This element contains all non-visual canvas information for this given picture.
     */
    private DrawingMLCTPictureNonVisual nvPicPr = null;
    
    /**
     *  This element specifies the properties used to fill the space taken up by a shape. Inside it contains one and only one of 
     * the following choices:
     *  1. a:blip - The bitmap used to create a picture fill for this shape.
     *  2. a:srcRect - The rectangular region of the source image to be cropped and placed inside of this fill for a picture fill.
     *  3. a:stretch - The source image is stretched to fill the entire area of the shape for this given picture.
     *  4. a:tile - The source bitmap is tiled across the entire area of the shape and scaled appropriately for this picture. 
     */
    private DrawingMLCTBlipFillProperties blipFill = null;
    
    /**
     * This element contains all shape properties used to define the visual shape properties to be applied to this picture. This 
     * includes the ability to define the visual shape (incusive of visual adjustment handles), the ability to add scene3d, shape3d, 
     * as well as fill, ect.
     */
    private DrawingMLCTShapeProperties spPr = null;
    
    /**
     * Kept apart from the DrawingML fields; this is the object that setSpPr writes the rotation
     * into.
     */
    private AutoShape shape = null;
    
    /**
     * Created up front so that getShape and setSpPr have a shape to work on from the start.
     */
    public DrawingMLCTPicture(){
    	this.shape = new AutoShape();
    }

    /**
     * Never returns null. A missing shape is created on demand, and the same instance is returned
     * on later calls.
     */
    public AutoShape getShape() {
    	if(shape == null) {
    		shape = new AutoShape();
    	}
        return this.shape;
    }
    
    public void setNvPicPr(DrawingMLCTPictureNonVisual nvPicPr) {
        this.nvPicPr = nvPicPr;
    }

    public void setBlipFill(DrawingMLCTBlipFillProperties blipFill) {
        this.blipFill = blipFill;
    }

    /**
     * Copies only the rotation of the given shape properties onto this picture's shape.
     */
    public void setSpPr(DrawingMLCTShapeProperties spPr) {
        // A null argument throws NullPointerException. The spPr field is left as it was.
        this.getShape().setRotation(spPr.getShape().getRotation());
    }
}
