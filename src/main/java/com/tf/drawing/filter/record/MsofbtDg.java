/*
 * Keeps a drawing's shape count and current shape id, takes the drawing id from the record
 * instance, and clones into an independent record.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * OfficeArtFDG ([MS-ODRAW] 2.2.49): the number of shapes of a drawing and its last shape id. The
 * drawing id is the record instance.
 */
public class MsofbtDg extends MAtom {
    public long csp;

    public long spidCur;

    public MsofbtDg(MHeader h) {
        super(h);
    }

    public int getDrawingID() {
        return getRecordInstance();
    }

    public Object clone() {
        // Cloning the header keeps the drawing id with the copy.
        MsofbtDg copy = new MsofbtDg((MHeader) getHeader().clone());
        copy.csp = csp;
        copy.spidCur = spidCur;
        return copy;
    }
}
