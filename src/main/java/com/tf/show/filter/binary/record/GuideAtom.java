package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * This atom specifies the position of a guide in user coordinate space in a particular slide layout.
 */
public class GuideAtom extends MAtom {

    /** 00b: This is a horizontal guide, 10b: This is a vertical guide. */
    public int type;
    /** The position of the guide in user coordinates. */
    public int position;

    /** Creates a new instance of GuideAtom */
    public GuideAtom() {
        super(new MHeader(0, 1019, 8L));
    }

    public GuideAtom(MHeader h) {
        super(h);
        // The length is forced to 8 whatever the given header says, the same 8 the no-arg
        // constructor uses.
        setRecordLength(8);
    }
}
