package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;

/**
 * child record of PEditAtom
 * This record contains information about header or footer text to be
 * displayed in a particular location in a slide or notes.
 * It is similar to FooterMCAtom. FooterMCAtom has the same structure except the type.
 * 0x0FF9 represents the text for the header MUST reside on the document, slide,
 * notes or handout.
 */
public class HeaderMCAtom extends HeaderFooterMCAtom {

    public HeaderMCAtom(MHeader h) {
        super(h);
    }

    public HeaderMCAtom() {
        super(null);
    }

    public int getType() {
        // 4089 is 0x0FF9, the header type named above. It is the only difference from
        // FooterMCAtom.
        return 4089;
    }

    @Override
    public Object clone() {
        // Only the header and position carry over; getType supplies the type.
        HeaderMCAtom headerMCAtom = new HeaderMCAtom((MHeader) getHeader().clone());
        headerMCAtom.setPosition(getPosition());
        return headerMCAtom;
    }

}
