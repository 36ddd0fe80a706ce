package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * OEPlaceHolderAtom specifies the placement ID, placeholder ID and size of a placeholder shape.
 */
public class OEPlaceholderAtom extends MAtom {

    /**
     * Starts at -1 rather than 0 until a value is assigned.
     */
    public long placementID = -1;			//unsigned 32bit - A unique identifier of the placeholder shape on the slide. 
    public int placeholderID;        			//8bit - The type of placeholder.
    public int size;                 			//2bits - The size of the placeholder.
    public int unknown;              			//6 bits - not sure the role

    /** Creates a new instance of OEPlaceholderAtom */
    public OEPlaceholderAtom(MHeader h) {
    	super(h);
    	// The length is forced to 8 whatever the given header says.
    	setRecordLength(8);
    }
	
	@Override
	public Object clone() {
		OEPlaceholderAtom atom = new OEPlaceholderAtom((MHeader) getHeader().clone());
		// All four fields are copied, along with a clone of the header.
		atom.placementID = placementID;
		atom.placeholderID = placeholderID;
		atom.size = size;
        atom.unknown = unknown;
		return atom;
	}
}
