package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * Base for header/footer atoms; subclasses override getType, which is -1 here.
 */
public class HeaderFooterMCAtom extends MAtom {

	/**
	 * Position
	 */
	private int position;
	
	/**
	 * Field length, default value is 1
	 */
	private int fieldLength = 1;
	
	public HeaderFooterMCAtom(MHeader header) {
		super(header);
	}
	
	/**
	 * Creates an atom with a null header.
	 */
	public HeaderFooterMCAtom() {
		super(null);
	}
	
	public int getType() {
		return -1;
	}
	
	/**
	 * Get the position
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * Set the position
	 * @param position the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public Object clone() {
		HeaderFooterMCAtom result = new HeaderFooterMCAtom((MHeader)getHeader().clone());
		result.position = position;
		return result;
	}
}
