package com.tf.spreadsheet.doc.util;

import java.util.Vector;

/**
 * Adds nothing to Vector beyond the two pass-through constructors.
 */
public class SortableVector extends Vector {
    
    // 기본 생성자
    public SortableVector( ){
        super();
    }
    
    // 초기 용량을 지정하는 생성자
    public SortableVector( int initSize ){
        super( initSize );
    }
}
