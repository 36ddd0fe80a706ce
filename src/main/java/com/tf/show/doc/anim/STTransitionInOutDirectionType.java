/*
 * In or out direction for a transition, each keeping its string token.
 */
package com.tf.show.doc.anim;

public enum STTransitionInOutDirectionType {
    
    OUT("out"), 
    
    IN ("in");
    
    private final String value;
    
    STTransitionInOutDirectionType(String value) {
        this.value = value;
    }
}
