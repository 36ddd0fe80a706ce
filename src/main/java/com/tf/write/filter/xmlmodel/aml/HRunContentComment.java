/*
 * Run-content form of a comment annotation, created with type code 0 so it exports as
 * Word.Comment.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunContent;

/**
 * 주석문에 대한 어노테이션 요소 : aml:annotation[@w:type="Word.Comment"]
 */
public class HRunContentComment extends AML_annotation implements IRunContent {
 
	public HRunContentComment(){
        super(0);
    }
}
