package com.tf.write.filter.xmlmodel.aml;

/**
 * 서식에 대한 속성 변화 어노테이션 요소 : aml:annotation 
 */
public class HPropFormatting extends AML_annotation {

    public HPropFormatting() {
        // Type 5 is exported as w:type "Word.Formatting".
        super(5);
    }
}
