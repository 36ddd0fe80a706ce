/*
 * Table borders: the inherited outer sides plus an inside horizontal side and an inside vertical
 * side. Bits 0x10 and 0x20 of the inherited __flag record whether those two inside sides exist.
 * The make methods create them, and the delete methods clear them. Export writes the inherited
 * sides inside w:tblBorders and then insideH and insideV. modifyTblPrBordersEx drops each side
 * that equals the same side of a base set, and isEmpty then reports whether any side is left.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;

import java.io.IOException;

public class W_tblBorders extends Borders {
	
	/**
	 * Both inside sides are null until their make method runs and become null again after a
	 * delete.
	 */
	protected BorderSide __insideH_bdr = null;
	protected BorderSide __insideV_bdr = null;
	
	/** Default table borders. */
	public static W_tblBorders DefaultTblBorders;
	static {
		// A shared instance built once at class load, with all six sides created.
		DefaultTblBorders = new W_tblBorders();
		DefaultTblBorders.makeAllBorders();
	}

	/**
	 * Export table borders to XML-file.
	 *  
	 * @param wDoc current Word Document
	 * @param rSerializer Serializer
	 * @throws IOException
	 */
	@Override
	public void exportXML(W_wordDocument wDoc, SimpleXmlSerializer rSerializer)
			throws IOException {
		rSerializer.writeStartElement("w:tblBorders");

		// The inherited output comes first, so insideH and insideV always follow it inside the
		// element.
		super.exportXML(wDoc, rSerializer);

		// write insideH, insideV elements
		BorderSide insideHBorders = getInsideHBorder();
		BorderSide insideVBorders = getInsideVBorder();

		if (insideHBorders != null) {
			insideHBorders.exportXML(wDoc, rSerializer);
		}

		if (insideVBorders != null) {
			insideVBorders.exportXML(wDoc, rSerializer);
		}

		rSerializer.writeEndElement();
	}

	/**
	 * 현재 테이블 옵션에서 InsideH만 만든다.<br/>
	 * 이미 Option이 생성된 경우,  생성된 <code>BorderSide</code>를 반환한다.
	 * @return 현재 생성된 InsideH Option
	 */
	
	public BorderSide makeInsideHBorder() {
		// The bit guard makes repeated calls return the existing side instead of replacing a
		// configured one.
		if ((__flag & 0x10) == 0) 
		{
			__flag |= 0x10;
			__insideH_bdr = new BorderSide("insideH");
		}
		return __insideH_bdr;
	}

	/**
	 * 현재 테이블 옵션에서 InsideV만 만든다.<br/>
	 * 이미 Option이 생성된 경우,  생성된 <code>BorderSide</code>를 반환한다.
	 * @return 현재 생성된 InsideV Option
	 */
	
	public BorderSide makeInsideVBorder() {
		if ((__flag & 0x20) == 0) 
		{
			__flag |= 0x20;
			__insideV_bdr = new BorderSide("insideV");
		}
		return __insideV_bdr;
	}

	/**
	 * 테이블 옵션을 생성한다.<br/>
	 */
	
	@Override
	public void makeAllBorders() {
		makeTopBorder();
		makeBottomBorder();
		makeLeftBorder();
		makeRightBorder();
		makeInsideHBorder();
		makeInsideVBorder();

		return;
	}

	/**
	 * 현재 테이블 옵션에서 InsideH만 제거한다.<br/>
	 */
	
	public void deleteInsideHBorder() {
		// Clearing the bit lets a later makeInsideHBorder create a fresh side.
		__flag &= ~0x10;
		__insideH_bdr = null;
	}

	/**
	 * 현재 테이블 옵션에서 InsideV만 제거한다.<br/>
	 */
	
	public void deleteInsideVBorder() {
		// Same as for insideH, using bit 0x20.
		__flag &= ~0x20;
		__insideV_bdr = null;
	}
	
	/**
	 * 이 클래스에 있는 모든 테두리들의 모양을 지정한 것으로 설정한다.<br/>
	 * 
	 * @param sameVal 
	 * 		변경할 모양값
	 */
	
	@Override
	public void setAllSameVal(int sameVal) {
		
		// Sides that were never made stay null; this method does not create them.
		if (__top_bdr != null)
			__top_bdr.set_val(sameVal);
		if (__bottom_bdr != null)
			__bottom_bdr.set_val(sameVal);
		if (__left_bdr != null)
			__left_bdr.set_val(sameVal);
		if (__right_bdr != null)
			__right_bdr.set_val(sameVal);

		if (__insideH_bdr != null)
			__insideH_bdr.set_val(sameVal);
		if (__insideV_bdr != null)
			__insideV_bdr.set_val(sameVal);
		return;
	}

	/**
	 * Each of the six sides is compared only when both sets define it, and this side is deleted
	 * when the two are equal. A side defined in only one set is kept. For example, this top and
	 * base top both equal means top is removed, while this left with no base left stays. pTblBds
	 * must not be null.
	 */
	public void modifyTblPrBordersEx(W_tblBorders pTblBds) {

		if (__top_bdr != null && pTblBds.__top_bdr != null) {
			if (__top_bdr.equals(pTblBds.__top_bdr))
				deleteTopBorder();
		}

		if (__left_bdr != null && pTblBds.__left_bdr != null) {
			if (__left_bdr.equals(pTblBds.__left_bdr))
				deleteLeftBorder();
		}

		if (__bottom_bdr != null && pTblBds.__bottom_bdr != null) {
			if (__bottom_bdr.equals(pTblBds.__bottom_bdr))
				deleteBottomBorder();
		}

		if (__right_bdr != null && pTblBds.__right_bdr != null) {
			if (__right_bdr.equals(pTblBds.__right_bdr))
				deleteRightBorder();
		}

		if (__insideH_bdr != null && pTblBds.__insideH_bdr != null) {
			if (__insideH_bdr.equals(pTblBds.__insideH_bdr))
				deleteInsideHBorder();
		}

		if (__insideV_bdr != null && pTblBds.__insideV_bdr != null) {
			if (__insideV_bdr.equals(pTblBds.__insideV_bdr))
				deleteInsideVBorder();
		}
		return;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;

		boolean bSameInsideH = false;
		boolean bSameInsideV = false;

		W_tblBorders pTblBds = (W_tblBorders) obj;

		// Two missing sides count as equal, and a missing side never equals a present one.
		if (__insideH_bdr == null) {
			if (pTblBds.__insideH_bdr == null)
				bSameInsideH = true;
			else
				bSameInsideH = false;
		} else
			bSameInsideH = __insideH_bdr.equals(pTblBds.__insideH_bdr);

		if (__insideV_bdr == null) {
			if (pTblBds.__insideV_bdr == null)
				bSameInsideV = true;
			else
				bSameInsideV = false;
		} else
			bSameInsideV = __insideV_bdr.equals(pTblBds.__insideV_bdr);

		// The result also depends on the inherited comparison of the outer sides.
		return ((super.equals(obj)) && bSameInsideH && bSameInsideV);
	}

	/**
	 * Only the side fields are checked, not the __flag bits.
	 */
	public boolean isEmpty() {
		return (__top_bdr == null && __left_bdr == null && __bottom_bdr == null
				&& __right_bdr == null && __insideH_bdr == null && __insideV_bdr == null);
	}

	public BorderSide getInsideHBorder() {
		return __insideH_bdr;
	}

	public BorderSide getInsideVBorder() {
		return __insideV_bdr;
	}
	
	
}
