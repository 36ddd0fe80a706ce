/*
 * Next action of a time node, none or seek, with its token.
 */
package com.tf.show.doc.anim;

public enum STTLNextActionType {
    
    NONE("none"), 
    
    SEEK("seek");
    
    private final String value;
    
    STTLNextActionType(String value) {
        this.value = value;
    }
}
