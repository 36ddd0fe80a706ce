/*
 * Adds only a clone to the anchor base: a new record on a cloned header, with the rectangle, raw
 * body and flag copied by copyTo.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;

/**
 * OfficeArtChildAnchor ([MS-ODRAW] 2.2.39): the bounds of a shape in a group, in the group's coordinate space.
 */
public class MsofbtChildAnchor extends MsofbtAnchor {
    public MsofbtChildAnchor(MHeader h) {
        super(h);
    }

    public Object clone() {
        MsofbtChildAnchor copy = new MsofbtChildAnchor((MHeader) getHeader().clone());
        copyTo(copy);
        return copy;
    }
}
