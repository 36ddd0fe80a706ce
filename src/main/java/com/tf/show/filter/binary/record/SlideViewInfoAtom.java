/*
 * Stores the show-guides, snap-to-grid and snap-to-shape values with a record length of 3; clone
 * copies the header and all three values.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * SlideViewInfoAtom
 */
public class SlideViewInfoAtom extends MAtom {
    public int showGuides;
    public int snapToGrid;
    public int snapToShape;

    public SlideViewInfoAtom(MHeader a_header) {
        super(a_header);
        // Clones also pass through this constructor, so every copy has length 3.
        setRecordLength(3);
    }

    public Object clone() {
        SlideViewInfoAtom slideViewInfoatom = new SlideViewInfoAtom((MHeader) this.getHeader().clone());
        slideViewInfoatom.showGuides = this.showGuides;
        slideViewInfoatom.snapToGrid = this.snapToGrid;
        slideViewInfoatom.snapToShape = this.snapToShape;
        return slideViewInfoatom;
    }
}
