package com.tf.show.doc.anim;

/**
 * Previous-action tokens; SKIP_TIMED is stored as "skipTimed".
 */
public enum STTLPreviousActionType {
    
    /** previous action is not specified. */
    NONE      ("none"), 
    
    /** the previous action was a skip of this timed element. */
    SKIP_TIMED("skipTimed");
    
    private final String value;
    
    STTLPreviousActionType(String value) {
        this.value = value;
    }
}
