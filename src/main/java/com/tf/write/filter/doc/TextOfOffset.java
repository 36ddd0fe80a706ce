/*
 * Immutable holder pairing an offset with the _iPCD and _cCh values given to the constructor; the
 * getters return them unchanged.
 */
package com.tf.write.filter.doc;

public class TextOfOffset {
    private int _offset;
    private int _iPCD;
    private int _cCh;

    public TextOfOffset(int offset, int iPCD, int cCh)
    {
        _offset = offset;
        _iPCD = iPCD;
        _cCh = cCh;
    }

    public int get_iPCD(){
        return _iPCD;
    }
    
    public int get_offset(){
        return _offset;
    }
    
    public int get_cCh(){
        return _cCh;
    }
}
