package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * This record specifies a text string for that contains text with an associated text format TextType
 */
public class TextCharsAtom extends MAtom {
    public char[] textChars = null;

    public TextCharsAtom(MHeader a_header) {
        super(a_header);
    }

    public Object clone() {

        TextCharsAtom textCharsAtom1 = new TextCharsAtom((MHeader) this.getHeader().clone());

        // The record length counts bytes at two per char, e.g. 10 gives 5 chars; an odd last byte
        // is dropped.
        textCharsAtom1.textChars = new char[(int) getRecordLength() / 2];
        for (int i = 0; i < (int) getRecordLength() / 2; i++) {
            textCharsAtom1.textChars[i] = this.textChars[i];
        }

        return textCharsAtom1;
    }
}
