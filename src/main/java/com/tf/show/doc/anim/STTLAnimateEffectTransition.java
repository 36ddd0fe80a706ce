/*
 * Effect transition, in, out or none, each constant keeping its string token.
 */
package com.tf.show.doc.anim;

public enum STTLAnimateEffectTransition {
    
    IN  ("in"), 
    
    OUT ("out"), 
    
    NONE("none");
    
    private final String value;
    
    STTLAnimateEffectTransition(String value) {
        this.value = value;
    }
}
