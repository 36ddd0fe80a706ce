package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * This record specifies the scaling transform from master coordinates to
 * drawing page coordinates.
 * The master coordinate system is the same as the final page coordinate
 * system when the scaling transform is not applied.
 * ppt has two modes that master's coordinates are scaled or not scaled. 
 */
public class GScalingAtom extends MAtom {

    public int x1;
    public int y1;
    public int x2;
    public int y2;

    /** Creates a new instance of GScalingAtom */
    public GScalingAtom() {
        // Instance 0, type 10001, length 16.
        super(new MHeader(0, 10001, 16L));
    }

    public GScalingAtom(MHeader h) {
        super(h);
    }

    @Override
    public Object clone() {

        // The copy gets this default header rather than a clone of this atom's header. Only the
        // four coordinates carry over.
        GScalingAtom obj = new GScalingAtom();

        obj.x1 = x1;
        obj.y1 = y1;
        obj.x2 = x2;
        obj.y2 = y2;

        return obj;
    }
}
