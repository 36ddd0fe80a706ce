/*
 * Atom that holds one integer index; clone copies the header and the index.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class ExObjRefAtom extends MAtom{
    public int index;

    public ExObjRefAtom(MHeader header) {
        super(header);
    }
    
    public Object clone() {
        ExObjRefAtom result = new ExObjRefAtom((MHeader)getHeader().clone());
        result.index = this.index;
        
        return result;
    }
}
