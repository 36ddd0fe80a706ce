package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

/**
 * 주석문의 끝 부분에 대한 어노테이션 요소 : aml:annotation[@w:type="Word.Comment.End"]
 */
public class HRunEndComment extends AML_annotation implements IRunLevelElement {

    public HRunEndComment() {
        // Type 2 is exported as w:type "Word.Comment.End".
        super(2);
    }
}
