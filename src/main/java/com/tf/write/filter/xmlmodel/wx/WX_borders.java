/*
 * Holds the optional border sides for a wx:borders element and writes them out. The make methods
 * create the top, bottom, left and right sides lazily and record each one as a bit in a shared
 * flag byte, so repeated calls return the same object.
 */
package com.tf.write.filter.xmlmodel.wx;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.w.BorderGrpSide;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

public class WX_borders implements IXMLExporter
{
	/**
	 * Bit set of the sides already created by the make methods; a set bit means the matching field
	 * was assigned.
	 */
	protected byte __flag = 0;
	protected BorderGrpSide
		__top_bdr = null,
		__bottom_bdr = null,
		__left_bdr = null,
		__right_bdr = null,

		__between_bdr = null,
		__bar_bdr = null;

	public WX_borders() {
	};

	public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws IOException{
		ser.writeStartElement("wx:borders");

		// Written top, left, bottom, right, then between and bar; null sides are skipped, so an
		// empty set gives an empty wx:borders element.
		if(getTopBorder() != null) getTopBorder().exportXML(doc, ser);
		if(getLeftBorder() != null) getLeftBorder().exportXML(doc, ser);
		if(getBottomBorder() != null) getBottomBorder().exportXML(doc, ser);
		if(getRightBorder() != null) getRightBorder().exportXML(doc, ser);

		if(getBetweenBorder() != null) getBetweenBorder().exportXML(doc, ser);
		if(getBarBorder() != null) getBarBorder().exportXML(doc, ser);

		ser.writeEndElement();
	};

	public BorderGrpSide makeTopBorder(){
		// Tests the flag bit, not the field, so only the first call creates the side.
		if((__flag & mask_top_b) == 0){
			__flag |= mask_top_b;
			__top_bdr = new BorderGrpSide("top");
		}
		return __top_bdr;
	}
	public BorderGrpSide makeBottomBorder(){
		if((__flag & mask_bottom_b) == 0){
			__flag |= mask_bottom_b;
			__bottom_bdr = new BorderGrpSide("bottom");
		}
		return __bottom_bdr;
	}
	public BorderGrpSide makeLeftBorder(){
		if((__flag & mask_left_b) == 0){
			__flag |= mask_left_b;
			__left_bdr = new BorderGrpSide("left");
		}
		return __left_bdr;
	}
	public BorderGrpSide makeRightBorder(){
		if((__flag & mask_right_b) == 0){
			__flag |= mask_right_b;
			__right_bdr = new BorderGrpSide("right");
		}
		return __right_bdr;
	}
	public BorderGrpSide getTopBorder(){
		return __top_bdr;
	}
	public BorderGrpSide getBottomBorder(){
		return __bottom_bdr;
	}
	public BorderGrpSide getLeftBorder(){
		return __left_bdr;
	}
	public BorderGrpSide getRightBorder(){
		return __right_bdr;
	}
	public BorderGrpSide getBetweenBorder(){
		return __between_bdr;
	}
	public BorderGrpSide getBarBorder(){
		return __bar_bdr;
	}

	/**
	 * Distinct bits: after top and right are made, the flag is 9.
	 */
	final static byte mask_top_b =		1;
	final static byte mask_bottom_b =	2;
	final static byte mask_left_b =		4;
	final static byte mask_right_b =	8;
}
