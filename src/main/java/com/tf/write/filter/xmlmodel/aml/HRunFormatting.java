package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

/**
 * 서식에 대한 run 수준 어노테이션 요소 : aml:annotation 
 */
public class HRunFormatting extends AML_annotation implements IRunLevelElement {

    public HRunFormatting() {
        // Type 5 is exported as w:type "Word.Formatting".
        super(5);
    }
}
