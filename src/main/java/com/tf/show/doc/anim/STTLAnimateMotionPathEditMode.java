/*
 * Edit mode of a motion path, relative or fixed, each keeping its string token.
 */
package com.tf.show.doc.anim;

public enum STTLAnimateMotionPathEditMode {
    
    RELATIVE("relative"), 
    
    FIXED   ("fixed");
    
    private final String value;
    
    STTLAnimateMotionPathEditMode(String value) {
        this.value = value;
    }
}
