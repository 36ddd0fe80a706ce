/*
 * Group coordinate record that adds only a clone to the anchor base, copying its rectangle and raw
 * body onto a new header.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;

/**
 * OfficeArtFSPGR ([MS-ODRAW] 2.2.38): the coordinate space of a group, left, top, right, bottom.
 */
public class MsofbtSpgr extends MsofbtAnchor {
    public MsofbtSpgr(MHeader h) {
        super(h);
    }

    public Object clone() {
        MsofbtSpgr copy = new MsofbtSpgr((MHeader) getHeader().clone());
        copyTo(copy);
        return copy;
    }
}
