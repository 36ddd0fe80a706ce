/*
 * Restart rules of a time node, always, only when not active, or never, each with its token.
 */
package com.tf.show.doc.anim;

public enum STTLTimeNodeRestartType {
    
    ALWAYS         ("always"), 
    
    WHEN_NOT_ACTIVE("whenNotActive"), 
    
    NEVER          ("never");
    
    private final String value;
    
    STTLTimeNodeRestartType(String value) {
        this.value = value;
    }
}
