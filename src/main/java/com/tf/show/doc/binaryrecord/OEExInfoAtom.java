/*
 * Atom that pairs a slide id with a text index; the constructor sets its record length to 8.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class OEExInfoAtom extends MAtom {
    public int slideId;
    public int textIndex;

    public OEExInfoAtom(MHeader header) {
        super(header);
        setRecordLength(8);
    }
}
