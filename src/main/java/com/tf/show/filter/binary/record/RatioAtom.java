package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * A RatioAtom record specifies a ratio between two numbers.
 * 
 * The RatioAtom record is a leaf itself.
 * It specifies a ratio between two numbers which represent zoom ratio in the current document.
 * 
 */
public class RatioAtom extends MAtom {

    public int numer;
    public int denom;

    public RatioAtom() {
    	super(null);
    }

    public RatioAtom(MHeader h) {
        super(h);
    }
    
    public Object clone() {
        // The copy is built without a header. Only numer and denom are copied, as they stand.
        RatioAtom obj = new RatioAtom();
        obj.numer = this.numer;
        obj.denom = this.denom;
        return obj;
    }
}
