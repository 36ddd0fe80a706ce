package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;

/**
 * child record of PEditAtom
 * 
 * This record contains information about header or footer text to be
 * displayed in a particular location in a slide or notes.
 * It is similar to HeaderMCAtom. HeaderMCAtom has the same structure except the type.
 * 0x0FF8 represents the text for the date MUST reside on the document, slide,
 * notes or handout.
 */
public class GenericDateMCAtom extends HeaderFooterMCAtom {

    public GenericDateMCAtom(MHeader h) {
        super(h);
    }

    public GenericDateMCAtom() {
    	super(null);
    }

    public int getType() {
        // 4088 is 0x0FF8, the date type from the class comment. Only this value sets it apart from
        // the header and footer atoms.
        return 4088;
    }

	@Override
	public Object clone() {
		// Only the header and position are copied; the type comes from getType.
		GenericDateMCAtom genericDateMCAtom = new GenericDateMCAtom((MHeader) getHeader().clone());
		genericDateMCAtom.setPosition(getPosition());
		return genericDateMCAtom;
	}
}
