package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;

/**
 * child record of PEditAtom
 * This record contains information about header or footer text to be
 * displayed in a particular location in a slide or notes.
 * It is similar to HeaderMCAtom. HeaderMCAtom has the same structure except the type.
 * 0x0FFA represents the text for the footer MUST reside on the document, slide,
 * notes or handout.
 */
public class FooterMCAtom extends HeaderFooterMCAtom {

    public FooterMCAtom(MHeader h) {
        super(h);
    }

    public FooterMCAtom() {}

    @Override
    public int getType() {
        // 4090 is 0x0FFA, the footer type named above. This value alone sets this class apart from
        // the header and date atoms.
        return 4090;
    }

	@Override
	public Object clone() {
		FooterMCAtom footerMCAtom = new FooterMCAtom((MHeader) getHeader().clone());
		footerMCAtom.setPosition(getPosition());
		return footerMCAtom;
	}
}
