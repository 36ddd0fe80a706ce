/*
 * Master relation choices of a time node, same, last or next click, each with its token.
 */
package com.tf.show.doc.anim;

public enum STTLTimeNodeMasterRelation {
    
    SAME_CLICK("sameClick"), 
    
    LAST_CLICK("lastClick"), 
    
    NEXT_CLICK("nextClick");
    
    private final String value;
    
    STTLTimeNodeMasterRelation(String value) {
        this.value = value;
    }
}
