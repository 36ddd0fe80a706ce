/*
 * Sync type of a time node, can slip or locked, with its token.
 */
package com.tf.show.doc.anim;

public enum STTLTimeNodeSyncType {
    
    CAN_SLIP("canSlip"), 
    
    LOCKED  ("locked");
    
    private final String value;
    
    STTLTimeNodeSyncType(String value) {
        this.value = value;
    }
}
