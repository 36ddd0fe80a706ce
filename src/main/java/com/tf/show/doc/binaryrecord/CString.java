/*
 * Atom that carries one string; clone copies the header and the text.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class CString extends MAtom{
    public String text = null;

    public CString(MHeader header) {
        super(header);
    }
    
    public Object clone() {
        CString result = new CString((MHeader)getHeader().clone());
        result.text = new String(text);
        return result;
    }
}
