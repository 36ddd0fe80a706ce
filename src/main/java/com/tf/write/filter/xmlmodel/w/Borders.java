/*
 * Holds up to four BorderSide objects and writes each present one as XML. The make methods create
 * a side only while its bit in the shared __flag mask is clear. The setters store any object
 * without touching the mask, and the delete methods clear both the field and its bit. Export and
 * equality read only the four fields.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public abstract class Borders implements IXMLExporter {

	protected BorderSide __top_bdr = null;

	protected BorderSide __bottom_bdr = null;

	protected BorderSide __left_bdr = null;

	protected BorderSide __right_bdr = null;

	/**
	 * Bit mask of sides already created by the make methods: 0x1 top, 0x2 bottom, 0x4 left, 0x8
	 * right. The delete methods clear them; the set methods never change them.
	 */
	protected byte __flag = 0;

	/**
	 * Creates the top side only on the first call, or the first after deleteTopBorder. Later calls
	 * return the stored field, which is null after setTopBorder(null) because the bit stays set.
	 */
	public BorderSide makeTopBorder() {
		if ((__flag & 0x1) == 0) {
			__flag |= 0x1;
			__top_bdr = new BorderSide("top");
		}
		return __top_bdr;
	}

	public BorderSide makeBottomBorder() {
		if ((__flag & 0x2) == 0) {
			__flag |= 0x2;
			__bottom_bdr = new BorderSide("bottom");
		}
		return __bottom_bdr;
	}

	public BorderSide makeLeftBorder() {
		if ((__flag & 0x4) == 0) {
			__flag |= 0x4;
			__left_bdr = new BorderSide("left");
		}
		return __left_bdr;
	}

	public BorderSide makeRightBorder() {
		if ((__flag & 0x8) == 0) {
			__flag |= 0x8;
			__right_bdr = new BorderSide("right");
		}
		return __right_bdr;
	}

	/**
	 * Each side is created only if its bit is clear, so calling this after makeLeftBorder keeps
	 * the existing left side and its settings.
	 */
	public void makeAllBorders() {
		makeTopBorder();
		makeBottomBorder();
		makeLeftBorder();
		makeRightBorder();
	}

	public BorderSide getTopBorder() {
		return __top_bdr;
	}

	public BorderSide getBottomBorder() {
		return __bottom_bdr;
	}

	public BorderSide getLeftBorder() {
		return __left_bdr;
	}

	public BorderSide getRightBorder() {
		return __right_bdr;
	}

	/**
	 * Clearing the bit as well as the field lets the next makeTopBorder build a new side; setting
	 * the field to null alone would not do that.
	 */
	public void deleteTopBorder() {
		__flag &= ~0x1;
		__top_bdr = null;
	}

	public void deleteBottomBorder() {
		__flag &= ~0x2;
		__bottom_bdr = null;
	}

	public void deleteLeftBorder() {
		__flag &= ~0x4;
		__left_bdr = null;
	}

	public void deleteRightBorder() {
		__flag &= ~0x8;
		__right_bdr = null;
	}

	/**
	 * Only sides currently stored are changed; absent sides stay absent rather than being created.
	 */
	public void setAllSameVal(int val) {
		if (__top_bdr != null) {
			__top_bdr.set_val(val);
		}
		if (__bottom_bdr != null) {
			__bottom_bdr.set_val(val);
		}
		if (__left_bdr != null) {
			__left_bdr.set_val(val);
		}
		if (__right_bdr != null) {
			__right_bdr.set_val(val);
		}
	}

	/**
	 * Sides are written in the order top, left, bottom, right, which differs from the field
	 * declaration order; because null sides are skipped, a Borders with no sides writes nothing.
	 */
	public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer)
			throws IOException {
		BorderSide top_border = this.getTopBorder();
		BorderSide left_border = this.getLeftBorder();
		BorderSide bottom_border = this.getBottomBorder();
		BorderSide right_border = this.getRightBorder();
		if (top_border != null) {
			top_border.exportXML(doc, serializer);
		}
		if (left_border != null) {
			left_border.exportXML(doc, serializer);
		}
		if (bottom_border != null) {
			bottom_border.exportXML(doc, serializer);
		}
		if (right_border != null) {
			right_border.exportXML(doc, serializer);
		}
	}

	/**
	 * @param borderSide top
	 */
	public void setTopBorder(BorderSide borderSide) {
		// Does not touch __flag, so a side assigned here is still replaced on the next
		// makeTopBorder if its bit was never set.
		this.__top_bdr = borderSide;
	}

	/**
	 * @param borderSide bottom
	 */
	public void setBottomBorder(BorderSide borderSide) {
		this.__bottom_bdr = borderSide;
	}

	/**
	 * @param borderSide left
	 */
	public void setLeftBorder(BorderSide borderSide) {
		this.__left_bdr = borderSide;
	}

	/**
	 * @param borderSide right
	 */
	public void setRightBorder(BorderSide borderSide) {
		this.__right_bdr = borderSide;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// Compares the four sides pairwise, treating two nulls as equal; __flag and the concrete
		// subclass are ignored, so instances of different Borders subclasses with equal sides
		// compare equal.
		if (!(obj instanceof Borders))
			return false;

		Borders right = (Borders) obj;
		boolean ok = true;
		ok &= this.__top_bdr == null ? right.__top_bdr == null : this.__top_bdr
				.equals(right.__top_bdr);
		ok &= this.__bottom_bdr == null ? right.__bottom_bdr == null
				: this.__bottom_bdr.equals(right.__bottom_bdr);
		ok &= this.__left_bdr == null ? right.__left_bdr == null
				: this.__left_bdr.equals(right.__left_bdr);
		ok &= this.__right_bdr == null ? right.__right_bdr == null
				: this.__right_bdr.equals(right.__right_bdr);

		return ok;
	}
}
