package com.tf.write.filter.xmlmodel.aml;

/**
 * 번호에 대한 속성 변화 어노테이션 요소 : aml:annotation 
 */
public class HPropNumbering extends AML_annotation {

    public HPropNumbering() {
        // Type 8 is exported as w:type "Word.Numbering".
        super(8);
    }
}
