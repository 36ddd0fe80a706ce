/*
 * Origin of a motion behavior, parent or layout, each keeping its string token.
 */
package com.tf.show.doc.anim;

public enum STTLAnimateMotionBehaviorOrigin {
    
    PARENT("parent"), 
    
    LAYOUT("layout");
    
    private final String value;
    
    STTLAnimateMotionBehaviorOrigin(String value) {
        this.value = value;
    }
}
