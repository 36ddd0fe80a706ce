package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * An OutlineTextRefAtom record specifies a reference to a collection of style text properties. 
 * It is a child of an OEPlaceholderAtom contained in a ClientTextBoxContainer or a ClientDataContainer with a placeholder id
 * value of 1, 2, 3, 4, 5, 6, 8, 13, 14 and 15. 
 */
public class OutlineTextRefAtom extends MAtom {

    /** This value specifies the index over ppt. slideTextinfoAtom. */
    public int index;

	public OutlineTextRefAtom(MHeader h) {
        super(h);
    }

    public OutlineTextRefAtom() {
    	// Creates an atom with no header; index starts at 0.
    	super(null);
    }
	
	@Override
	public Object clone() {
		// index is the only field, so the copy is this atom's cloned header plus the same index.
		OutlineTextRefAtom ref = new OutlineTextRefAtom((MHeader) getHeader().clone());
        ref.index = this.index;
		return ref;
	}
}
