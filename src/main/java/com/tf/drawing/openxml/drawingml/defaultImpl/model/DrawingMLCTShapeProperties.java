/*
 * Holds a DrawingMLCTTransform2D set through setXfrm and supplies an AutoShape through getShape.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.AutoShape;

public class DrawingMLCTShapeProperties extends DrawingMLObject

{

    private DrawingMLCTTransform2D xfrm;

    private AutoShape shape;

    /**
     * When shape is null, builds a new AutoShape on each call and does not store it. Two calls can
     * therefore return different objects, and changes to one are not seen by the next.
     */
    public AutoShape getShape(){
		return shape == null ? new AutoShape() : shape;
	}

    public void setXfrm(DrawingMLCTTransform2D xfrm){
		this.xfrm = xfrm;
	}

	public void setEGGeometry(DrawingMLEGGeometry geomitry){
	}

	public void setEGFillProperties(DrawingMLEGFillProperties egFillProperties){
	}

	public void setLn(DrawingMLCTLineProperties ln){
	}

	public void setEGEffectProperties(DrawingMLEGEffectProperties egEffectProperties){
	}

	public void setScene3d(DrawingMLCTScene3D scene3d){
	}

	public void setSp3d(DrawingMLCTShape3D sp3d){
	}

	public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst){
	}

	public void setBwMode(String bwMode){
	}

}
