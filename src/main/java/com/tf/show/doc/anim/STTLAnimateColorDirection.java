/*
 * Clockwise or counter-clockwise direction for a color animation, each with its string token.
 */
package com.tf.show.doc.anim;

public enum STTLAnimateColorDirection {
    
    CLOCKWISE        ("cw"), 
    
    COUNTER_CLOCKWISE("ccw");
    
    private final String value;
    
    STTLAnimateColorDirection(String value) {
        this.value = value;
    }
}
