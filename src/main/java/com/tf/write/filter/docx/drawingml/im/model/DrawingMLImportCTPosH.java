/*
 * Turns a DrawingML horizontal position (an alignment or an offset, plus the reference it is
 * measured from) into codes on a PositionFormat and an offset. The anchor model copies these into
 * its own format and bounds.
 */
package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTAlignH;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTPositionOffset;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTRelFromH;
import com.tf.write.util.Converter;

public class DrawingMLImportCTPosH extends DrawingMLObject {
	private PositionFormat positionFormat = null;
	private int offset = 0;
	
	
	public DrawingMLImportCTPosH() {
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
	 * Maps center to 2, left to 1, right to 3, inside to 4 and outside to 5; any other value
	 * leaves posHorz unchanged.
	 */
	public void setAlign(DrawingMLSTAlignH value) {
	    if (value == DrawingMLSTAlignH.center) {
	        getPositionFormat().setPosHorz(2);
	    } else if (value == DrawingMLSTAlignH.left) {
	        getPositionFormat().setPosHorz(1);
	    } else if (value == DrawingMLSTAlignH.right) {
	        getPositionFormat().setPosHorz(3);
	    } else if (value == DrawingMLSTAlignH.inside) {
	        getPositionFormat().setPosHorz(4);
	    } else if (value == DrawingMLSTAlignH.outside) {
	        getPositionFormat().setPosHorz(5);
	    } 
	}

	/**
	 * Code 0 marks offset positioning. Since setAlign and this method both write posHorz, the
	 * later call wins. The offset passes through Converter.convert mode 9 and is truncated to int.
	 */
	public void setPosOffset(DrawingMLSTPositionOffset value) {
	    getPositionFormat().setPosHorz(0);
	    this.offset = (int)Converter.convert(9, value.getValue().intValue(), 0);
	}

	/**
	 * Maps margin to 0, page to 1, column to 2 and character to 3; any other reference leaves the
	 * relative code at the PositionFormat default.
	 */
	public void setRelativeFrom(DrawingMLSTRelFromH value) {
	    if (value == DrawingMLSTRelFromH.margin) {
	        getPositionFormat().setPosHorzRelative(0);
        } else if (value == DrawingMLSTRelFromH.page) {
            getPositionFormat().setPosHorzRelative(1);
        } else if (value == DrawingMLSTRelFromH.column) {
            getPositionFormat().setPosHorzRelative(2);
        } else if (value == DrawingMLSTRelFromH.character) {
            getPositionFormat().setPosHorzRelative(3);
        } 
	}
}
