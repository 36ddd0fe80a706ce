package com.tf.cvcalc.base.util;

import com.tf.cvcalc.doc.CVDocConst;

public class IndexRange implements CVDocConst {
    
    /**
     * Cloning is not supported; always throws an InternalError.
     */
    public Object clone() {
        // Thrown on every call, so an IndexRange can never be cloned.
        throw new InternalError("Badly shrinked");
    }
    
}
