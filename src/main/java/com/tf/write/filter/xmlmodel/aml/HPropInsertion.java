package com.tf.write.filter.xmlmodel.aml;

/**
 * 삽입에 대한 속성 변화 어노테이션 요소 : aml:annotation 
 */
public class HPropInsertion extends AML_annotation {

    public HPropInsertion() {
        // Type 6 is exported as w:type "Word.Insertion".
        super(6);
    }
    
}
