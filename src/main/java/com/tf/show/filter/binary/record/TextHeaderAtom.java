/*
 * Holds a text type and a text number; clone copies both along with a copied header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class TextHeaderAtom extends MAtom {
    public int TxType;
    public int textNumber;

    public TextHeaderAtom() {
        // Type 3999 is the value SlideListWithText uses to start each text group and to clone a
        // child as TextHeaderAtom.
        super(new MHeader(0, 3999, 4));
    }

    public TextHeaderAtom(MHeader a_header) {
        super(a_header);
    }


    public Object clone() {
        TextHeaderAtom TextHeadderAtom1 = new TextHeaderAtom((MHeader) this.getHeader().clone());
        TextHeadderAtom1.TxType = this.TxType;
        TextHeadderAtom1.textNumber = this.textNumber;

        return TextHeadderAtom1;
    }
}
