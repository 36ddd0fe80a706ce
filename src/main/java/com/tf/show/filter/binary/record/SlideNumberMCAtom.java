/*
 * A header-footer atom that reports type 4056; clone copies the header and the position inherited
 * from HeaderFooterMCAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;

public class SlideNumberMCAtom extends HeaderFooterMCAtom {

    public SlideNumberMCAtom(MHeader header) {
        super(header);
    }

    /**
     * Default Constructor
     */
    public SlideNumberMCAtom() {
    }

    public int getType() {
        return 4056;
    }

    public Object clone() {
        // Only the header and the position are carried over to the copy.
        SlideNumberMCAtom slideNumberMCAtom = new SlideNumberMCAtom((MHeader) this.getHeader().clone());
        slideNumberMCAtom.setPosition(this.getPosition());

        return slideNumberMCAtom;
    }
}
