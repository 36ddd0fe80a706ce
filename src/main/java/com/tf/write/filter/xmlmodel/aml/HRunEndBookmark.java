package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

/**
 * 북마크의 끝을 표시하는 run 수준 어노테이션 요소 : aml:annotation[@w:type="Word.Bookmark.End"]
 */
public class HRunEndBookmark extends AML_annotation implements IRunLevelElement {

    public HRunEndBookmark() {
        // Type 4 is exported as w:type "Word.Bookmark.End".
        super(4);
    }
    
}
