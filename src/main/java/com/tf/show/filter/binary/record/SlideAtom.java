/*
 * Holds a slide's geometry, eight placeholder ids, master and notes ids and a flag word. Each
 * useMaster method tests one low bit of Flags, and clone copies every field into a new record.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.tf.show.filter.binary.util.FilterUtilities;

public class SlideAtom extends MAtom {
    public int Geom;
    /**
     * clone copies exactly eight entries, so this array must not be shortened.
     */
    public short[] PlaceHolderId = new short[8];
    public int masterId;
    public int notesId;
    public int Flags;

    public SlideAtom(MHeader header) {
        super(header);
        getHeader().setVerInstance(2);
    }

    public boolean useMasterScheme() {
        // For example, Flags 0x06 makes this method and useMasterBackground true, and
        // useMasterObject false.
        return (Flags & 0x02) != 0;
    }

    public boolean useMasterBackground() {
        return (Flags & 0x04) != 0;
    }

    public boolean useMasterObject() {
        return (Flags & 0x01) != 0;
    }

    public Object clone() {
        SlideAtom slideAtom = null;
        if (this.getHeader() != null) {
            slideAtom = new SlideAtom((MHeader) this.getHeader().clone());
        } else {
            // Without a header, the copy comes from the record factory for type 1007 and is cast
            // to SlideAtom.
            slideAtom = (SlideAtom) FilterUtilities.createRecord(1007);
        }
        slideAtom.Geom = this.Geom;
        slideAtom.PlaceHolderId = new short[8];
        for (int i = 0; i < 8; i++) {
            slideAtom.PlaceHolderId[i] = this.PlaceHolderId[i];
        }
        slideAtom.masterId = this.masterId;
        slideAtom.notesId = this.notesId;
        slideAtom.Flags = this.Flags;

        return slideAtom;
    }

}
