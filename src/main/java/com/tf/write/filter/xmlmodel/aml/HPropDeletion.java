package com.tf.write.filter.xmlmodel.aml;

/**
 * 삭제에 대한 속성 변화 어노테이션 요소 : aml:annotation 
 */
public class HPropDeletion extends AML_annotation{
    
    public HPropDeletion() {
        // Type 7 is exported as w:type "Word.Deletion".
        super(7);
    }
}
