package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * A ExHyperlinkAtom record specifies a hyperlink that comes from an ExOLEObj
 * record.
 * 
 * If a hyperlink is to be applied to an OLE object, it MUST be an HTML object.
 * MUST reference an ExObjListAtom within the DocumentAtom of the current
 * document.
 * 
 * The object id MUST only reference ExOleObjAtom records that specify an HTML
 * document in the ProgID field.
 * 
 */
public class ExHyperlinkAtom extends MAtom {

    /** An object identifier for this hyperlink. */
    public int ObjectID;

    /** Creates a new instance of ExHyperlinkAtom */
    public ExHyperlinkAtom(MHeader h) {
        super(h);
    }

    @Override
    public Object clone() {

        // The copy keeps the same ObjectID, so it refers to the same object as this atom.
        ExHyperlinkAtom exHyperlinkAtom = new ExHyperlinkAtom((MHeader) getHeader().clone());
        exHyperlinkAtom.ObjectID = ObjectID;
        return exHyperlinkAtom;
    }
}
