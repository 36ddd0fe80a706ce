package com.tf.cvcalc.base.util;

import com.tf.cvcalc.doc.CVDocConst;

public class IndexRange implements CVDocConst {
    
    /**
     * An IndexRange holds no state of its own, so a copy is a new one.
     */
    public Object clone() {
        return new IndexRange();
    }
    
}
