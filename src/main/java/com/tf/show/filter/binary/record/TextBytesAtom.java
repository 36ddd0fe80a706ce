package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * This record specifies a text string for that contains text with an associated text format TextType
 */
public class TextBytesAtom extends MAtom {
    public char[] textBytes;

    public TextBytesAtom(MHeader header) {
        super(header);
    }

    public TextBytesAtom() {
        super(null);
    }

    public Object clone() {
        TextBytesAtom ClientTextboxAtom1 = new TextBytesAtom((MHeader) this.getHeader().clone());

        // One char per byte: the copy has exactly getRecordLength() entries, so textBytes must be
        // at least that long.
        ClientTextboxAtom1.textBytes = new char[(int) getRecordLength()];
        for (int i = 0; i < (int) getRecordLength(); i++) {
            ClientTextboxAtom1.textBytes[i] = this.textBytes[i];
        }
        return ClientTextboxAtom1;
    }
}
