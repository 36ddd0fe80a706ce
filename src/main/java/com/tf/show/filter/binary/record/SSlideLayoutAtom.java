package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * A SSlideLayoutAtom record specifies the slide layout which particular
 * slide's design MUST be based on.
 */
public class SSlideLayoutAtom extends MAtom {

    /** The layout geometry of the slide. */
    public int Geom;
    /** This value specifies a collection of placeholder types which are contained within the slide. */
    public short[] PlaceHolderId;

    public SSlideLayoutAtom(MHeader h) {
        super(h);
    }

    @Override
    public Object clone() {

        SSlideLayoutAtom sLayoutAtom = new SSlideLayoutAtom((MHeader) getHeader().clone());

        sLayoutAtom.Geom = this.Geom;

        // Always copies exactly 8 entries. The source array must hold at least 8, and any entries
        // beyond 8 are not copied.
        sLayoutAtom.PlaceHolderId = new short[8];

        for(int i = 0; i < 8; i++) {
            sLayoutAtom.PlaceHolderId[i] = this.PlaceHolderId[i];
        }
        return sLayoutAtom;
    }
}
