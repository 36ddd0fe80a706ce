/*
 * Accumulate setting for a behavior, none or always, each with its string token.
 */
package com.tf.show.doc.anim;

public enum STTLBehaviorAccumulateType {
    
    NONE   ("none"), 
    
    ALWAYS ("always");
    
    private final String value;
    
    STTLBehaviorAccumulateType(String value) {
        this.value = value;
    }
}
