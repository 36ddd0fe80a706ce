/*
 * Which runtime node a trigger targets, first, last or all, each with its string token.
 */
package com.tf.show.doc.anim;

public enum STTLTriggerRuntimeNode {
    
    FIRST("first"), 
    
    LAST ("last"), 
    
    ALL  ("all");
    
    private final String value;
    
    STTLTriggerRuntimeNode(String value) {
        this.value = value;
    }
}
