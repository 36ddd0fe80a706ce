/*
 * Run-level deletion annotation; type code 7 makes it export with w:type Word.Deletion.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

/**
 * 삭제 어노테이션 요소 : aml:annotation[@w:type="Word.Deletion"] 
 */
public class HRunDeletion extends AML_annotation implements IRunLevelElement {

    public HRunDeletion() {
        super(7);
    }
}
