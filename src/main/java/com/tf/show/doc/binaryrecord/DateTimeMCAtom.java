/*
 * Date-time form of HeaderFooterMCAtom: reports record type 4087 and adds an index next to the
 * inherited position.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;

/**
 * DateTime Atom이다.
 */
public class DateTimeMCAtom extends HeaderFooterMCAtom {

    /**
     * index
     */
    private int index;

    /**
     * 생성자
     * 
     * @param header header
     */
    public DateTimeMCAtom(MHeader header) {
        super(header);
    }

    /**
     * 생성자
     */
    public DateTimeMCAtom() {
        super();
    }

    /**
     * @see com.tf.show.doc.binaryrecord.HeaderFooterMCAtom#getType()
     */
    public int getType() {
        return 4087;
    }

    /**
     * index리턴
     * 
     * @return index
     */
    public int getIndex() {
        return index;
    }

    /**
     * index셋팅
     * 
     * @param ind index
     */
    public void setIndex(int ind) {
        index = ind;
    }

    /**
     * The base class keeps position private, so it is copied through setPosition; index is copied
     * directly.
     */
    public Object clone() {
        DateTimeMCAtom result = new DateTimeMCAtom((MHeader) getHeader().clone());
        result.setPosition(getPosition());
        result.index = index;
        return result;
    }
}
