/*
 * Four corner directions for a transition, each constant keeping a two-letter string token.
 */
package com.tf.show.doc.anim;

public enum STTransitionCornerDirectionType {
    
    LEFT_UP  ("lu"), 
    
    RIGHT_UP ("ru"), 
    
    LEFT_DOWN("ld"), 
    
    RIGHT_DOWN("rd");
    
    private final String value;
    
    STTransitionCornerDirectionType(String value) {
        this.value = value;
    }
}
