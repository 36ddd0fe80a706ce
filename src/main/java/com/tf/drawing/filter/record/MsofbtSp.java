/*
 * Wraps a shape's id and its flag word. The flag constants are bits of grfPersistent, each tested
 * through a private helper behind the accessors, while the shape type comes from the record
 * instance.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * OfficeArtFSP ([MS-ODRAW] 2.2.40): the shape id and the shape flags. The shape type is the
 * record instance.
 */
public class MsofbtSp extends MAtom {
    public static final int GROUP = 0x1, CHILD = 0x2, PATRIARCH = 0x4, DELETED = 0x8, OLE_SHAPE = 0x10,
            HAVE_MASTER = 0x20, FLIP_H = 0x40, FLIP_V = 0x80, CONNECTOR = 0x100, HAVE_ANCHOR = 0x200,
            BACKGROUND = 0x400, HAVE_SPT = 0x800;

    public long spid;

    public long grfPersistent;

    public MsofbtSp(MHeader h) {
        super(h);
    }

    public long getSPID() {
        return spid;
    }

    public int getShapeType() {
        return getRecordInstance();
    }

    private boolean is(int flag) {
        // Any set bit of the flag counts, so with grfPersistent 0x5 both isGroup and isPatriarch
        // are true.
        return (grfPersistent & flag) != 0;
    }

    /** A shape that is drawn: not the patriarch of a drawing and not deleted. */
    public boolean isShape() {
        // Both flags must be clear: 0x5 gives false, while 0x41, a horizontally flipped group,
        // gives true.
        return !is(PATRIARCH) && !is(DELETED);
    }

    public boolean isGroup() {
        return is(GROUP);
    }

    public boolean isChild() {
        return is(CHILD);
    }

    public boolean isPatriarch() {
        return is(PATRIARCH);
    }

    public boolean isOleShape() {
        return is(OLE_SHAPE);
    }

    public boolean isFlipH() {
        return is(FLIP_H);
    }

    public boolean isFlipV() {
        return is(FLIP_V);
    }

    public boolean isConnector() {
        return is(CONNECTOR);
    }

    public boolean isBackground() {
        return is(BACKGROUND);
    }

    public Object clone() {
        // The clone gets its own copy of the header, so its shape type stays with it.
        MsofbtSp copy = new MsofbtSp((MHeader) getHeader().clone());
        copy.spid = spid;
        copy.grfPersistent = grfPersistent;
        return copy;
    }
}
