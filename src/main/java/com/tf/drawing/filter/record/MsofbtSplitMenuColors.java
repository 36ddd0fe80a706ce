/*
 * Holds four colour values as longs and can clone itself.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * OfficeArtSplitMenuColorContainer ([MS-ODRAW] 2.2.45): the most recently used fill, line,
 * shadow and 3-D colours.
 */
public class MsofbtSplitMenuColors extends MAtom {
    public long fillColor;

    public long lineColor;

    public long shadowColor;

    public long _3dColor;

    public MsofbtSplitMenuColors(MHeader h) {
        super(h);
    }

    public Object clone() {
        // A clone needs the header copied as well as each colour, so that the copy's record type
        // and length match this one.
        MsofbtSplitMenuColors copy = new MsofbtSplitMenuColors((MHeader) getHeader().clone());
        copy.fillColor = fillColor;
        copy.lineColor = lineColor;
        copy.shadowColor = shadowColor;
        copy._3dColor = _3dColor;
        return copy;
    }
}
