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
        MHeader header = this.getHeader();
        TextBytesAtom ClientTextboxAtom1 = new TextBytesAtom(header == null ? null : (MHeader) header.clone());

        // One char per byte: the copy has exactly getRecordLength() entries (textBytes.length
        // without a header), so textBytes must be at least that long.
        int length = header == null ? textBytes.length : (int) getRecordLength();
        ClientTextboxAtom1.textBytes = new char[length];
        for (int i = 0; i < length; i++) {
            ClientTextboxAtom1.textBytes[i] = this.textBytes[i];
        }
        return ClientTextboxAtom1;
    }
}
