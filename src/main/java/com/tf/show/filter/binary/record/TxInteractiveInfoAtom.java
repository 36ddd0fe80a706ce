/*
 * Holds a begin and an end position for a range of text. clone copies both along with a copied
 * header, and no check keeps begin at or below end.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * This record specifies IsHyperLinkProperty information for a range of text.
 */
public class TxInteractiveInfoAtom extends MAtom {
    public int begin;
    public int end;

    public TxInteractiveInfoAtom(MHeader header) {
        super(header);
    }

    public Object clone() {
        TxInteractiveInfoAtom TxInteractiveInfoAtom1 = new TxInteractiveInfoAtom((MHeader) this.getHeader().clone());
        TxInteractiveInfoAtom1.begin = this.begin;
        TxInteractiveInfoAtom1.end = this.end;
        return TxInteractiveInfoAtom1;
    }

}
