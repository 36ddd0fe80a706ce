/*
 * Transition speed, slow, medium or fast, each keeping its string token.
 */
package com.tf.show.doc.anim;

public enum STTransitionSpeed {
    
    SLOW  ("slow"),
    
    MEDIUM("med"),
    
    FAST  ("fast");
    
    private final String value;
    
    STTransitionSpeed(String value) {
        this.value = value;
    }
}
