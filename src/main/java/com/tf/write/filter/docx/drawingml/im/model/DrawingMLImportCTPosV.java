/*
 * Turns a DrawingML vertical position (an alignment or an offset, plus the reference it is
 * measured from) into codes on a PositionFormat and an offset, which the anchor model copies into
 * its format and bounds.
 */
package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTAlignV;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTPositionOffset;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTRelFromV;
import com.tf.write.util.Converter;

public class DrawingMLImportCTPosV extends DrawingMLObject {
    private PositionFormat positionFormat = null;
    private int offset = 0;
	

	public DrawingMLImportCTPosV() {
		super();
	}
	
    /**
     * Created lazily so that every setter writes into one shared format.
     */
    public PositionFormat getPositionFormat() {
        if (positionFormat == null) {
            positionFormat = new PositionFormat();
        }
        return positionFormat;
    }
	
    public int getOffset() {
        return offset;
    }
	
	/**
	 * Maps center to 2, top to 1, bottom to 3, inside to 4 and outside to 5; any other value
	 * leaves posVert unchanged.
	 */
	public void setAlign(DrawingMLSTAlignV value) {
	    if (value == DrawingMLSTAlignV.center) {
          getPositionFormat().setPosVert(2);
        } else if (value == DrawingMLSTAlignV.top) {
            getPositionFormat().setPosVert(1);
        } else if (value == DrawingMLSTAlignV.bottom) {
            getPositionFormat().setPosVert(3);
        } else if (value == DrawingMLSTAlignV.inside) {
            getPositionFormat().setPosVert(4);
        } else if (value == DrawingMLSTAlignV.outside) {
            getPositionFormat().setPosVert(5);
        } 
	}

	/**
	 * Code 0 marks offset positioning, and whichever of setAlign or this method runs last decides
	 * posVert. The offset passes through Converter.convert mode 9 and is truncated to int.
	 */
	public void setPosOffset(DrawingMLSTPositionOffset value) {
        getPositionFormat().setPosVert(0);
        this.offset = (int)Converter.convert(9, value.getValue().intValue(), 0);
	}

	/**
	 * Maps margin to 0, page to 1, paragraph to 2 and line to 3; any other reference leaves the
	 * relative code at its default.
	 */
	public void setRelativeFrom(DrawingMLSTRelFromV value) {
        if (value == DrawingMLSTRelFromV.margin) {
            getPositionFormat().setPosVertRelative(0);
        } else if (value == DrawingMLSTRelFromV.page) {
            getPositionFormat().setPosVertRelative(1);
        } else if (value == DrawingMLSTRelFromV.paragraph) {
            getPositionFormat().setPosVertRelative(2);
        } else if (value == DrawingMLSTRelFromV.line) {
            getPositionFormat().setPosVertRelative(3);
        } 
	}
}
