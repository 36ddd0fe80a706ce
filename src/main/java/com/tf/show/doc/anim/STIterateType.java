/*
 * Iteration units, element, word or letter, each with its string token.
 */
package com.tf.show.doc.anim;

public enum STIterateType {
    
    ELEMENT ("el"), 
    
    WORD    ("wd"), 
    
    LETTER  ("lt");
    
    private final String value;
    
    STIterateType(String value) {
        this.value = value;
    }
}
