package com.tf.show.doc.anim;

/**
 * Additive modes. REPLACE is stored as "repl" and MULTIPLY as "mult", so a constant's name is not
 * its token.
 */
public enum STTLBehaviorAdditiveType {
    
    /** behavior over earlier ("base") animations only beneath it on the runtime node tree. */
    BASE    ("base"), 
    
    /** behavior over earlier (if any) behaviors on the same property and block attribute setting. */
    SUM     ("sum"), 
    
    /** replace the underlying value of the animated property. */
    REPLACE ("repl"), 
    
    /** not defined */
    MULTIPLY("mult"), 
    
    /** no additional behavior */
    NONE    ("none");
    
    private final String value;
    
    STTLBehaviorAdditiveType(String value) {
        this.value = value;
    }
}
