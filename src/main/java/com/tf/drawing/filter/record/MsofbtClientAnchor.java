/*
 * Adds to the anchor base only a clone, which rebuilds the record on a cloned header and copies
 * all fields through copyTo.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;

/**
 * OfficeArtClientAnchor ([MS-ODRAW] 2.2.42): the host's anchor of a top-level shape.
 */
public class MsofbtClientAnchor extends MsofbtAnchor {
    public MsofbtClientAnchor(MHeader h) {
        super(h);
    }

    public Object clone() {
        MsofbtClientAnchor copy = new MsofbtClientAnchor((MHeader) getHeader().clone());
        copyTo(copy);
        return copy;
    }
}
