/*
 * Stores two DrawingMLSTPercentage values, tx and ty, each set on its own through a write-only
 * setter. Both stay null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

public class DrawingMLCTRelativeOffsetEffect extends DrawingMLObject

{

    private DrawingMLSTPercentage tx;

    private DrawingMLSTPercentage ty;

    public void setTx(DrawingMLSTPercentage tx){
		this.tx = tx;
	}

    public void setTy(DrawingMLSTPercentage ty){
		this.ty = ty;
	}

}
