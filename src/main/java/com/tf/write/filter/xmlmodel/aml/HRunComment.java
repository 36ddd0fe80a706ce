package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

/**
 * run 수준 주석문 어노테이션 요소 : aml:annotation[@w:type="Word.Comment"]
 */
public class HRunComment extends AML_annotation implements IRunLevelElement {
    public HRunComment() {
        // Type 0 is exported as w:type "Word.Comment".
        super(0);
    }
}
