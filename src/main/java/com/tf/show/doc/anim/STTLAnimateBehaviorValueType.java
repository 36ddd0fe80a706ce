/*
 * Value types an animate behavior works on, string, number or color, each with a token.
 */
package com.tf.show.doc.anim;

public enum STTLAnimateBehaviorValueType {
    
    STRING("str"), 
    
    NUMBER("num"), 
    
    COLOR ("clr");
    
    private final String value;
    
    STTLAnimateBehaviorValueType(String value) {
        this.value = value;
    }
}
