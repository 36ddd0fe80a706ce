/*
 * Fill types of a time node, remove, freeze, hold or transition, each with its string token.
 */
package com.tf.show.doc.anim;

public enum STTLTimeNodeFillType {
    
    REMOVE    ("remove"), 
    
    FREEZE    ("freeze"), 
    
    HOLD      ("hold"), 
    
    TRANSITION("transition");
    
    private final String value;
    
    STTLTimeNodeFillType(String value) {
        this.value = value;
    }
}
