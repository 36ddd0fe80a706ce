/*
 * Atom that pairs a font name with its raw int data array.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * Entity 객체
 */
public class FontEntityAtom extends MAtom {

    /**
     * 폰트 이름
     */
    public String fontName;

    /**
     * 생성자
     * 
     * @param header header
     */
    public FontEntityAtom(MHeader header) {
        super(header);
    }
    
    /**
     * 복사본을 반환한다.
     * 
     * @return 복사본
     */
    public Object clone() {
        FontEntityAtom result = new FontEntityAtom((MHeader)getHeader().clone());
        // The copy's length comes from getRecordLength, so data must hold at least that many
        // entries. The name is interned, so equal names share one instance.
        result.data = new int [(int)getRecordLength()];
        for (int i = 0; i < (int)getRecordLength() ;i++) {
            result.data[i] = data[i];
        }
        result.fontName = new String(fontName).intern();
        
        return result;
    }
}
