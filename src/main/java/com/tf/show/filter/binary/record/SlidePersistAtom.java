/*
 * Holds five numeric fields of a persist record with a fixed record length of 20 (5 * 4); clone
 * copies the header and all five fields.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class SlidePersistAtom extends MAtom {
    public long psrReference;
    public long flags;
    public int numberTexts;
    public int slideId;
    public long reserved;

    public SlidePersistAtom(MHeader header) {
        super(header);
        // The length is fixed at 20 whatever header is passed in, and clones keep it because they
        // go through this constructor too.
        setRecordLength(5 * 4);
    }

    public Object clone() {
        SlidePersistAtom SlidePersistAtom1 = new SlidePersistAtom((MHeader) this.getHeader().clone());
        SlidePersistAtom1.psrReference = this.psrReference;
        SlidePersistAtom1.flags = this.flags;
        SlidePersistAtom1.numberTexts = this.numberTexts;
        SlidePersistAtom1.slideId = this.slideId;
        SlidePersistAtom1.reserved = this.reserved;

        return SlidePersistAtom1;
    }
}
