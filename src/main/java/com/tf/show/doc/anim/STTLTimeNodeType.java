package com.tf.show.doc.anim;

/**
 * Time node roles. The first three are per-effect triggers; the others name sequences, groups and
 * the timing root. Each constant stores a camel-case token that differs from its constant name.
 */
public enum STTLTimeNodeType {
    
    /** On Click, there exists a trigger that start this time node when the user clicks it. */
    CLICK_EFFECT       ("clickEffect"), 
    
    /** With Previous, this time runs at the same time as its parent. */
    WITH_EFFECT        ("withEffect"), 
    
    /** After Previous, this time runs after the node before it in its parent has finished. */
    AFTER_EFFECT       ("afterEffect"), 
    
    /** The main time line has a special set of end conditions that needed to be maintained throughout the runtime. */
    MAIN_SEQUENCE      ("mainSeq"), 
    
    /** On-click sequence. */
    INTERACTIVE_SEQUENCE("interactiveSeq"), 
    
    /** On-click paragraph. */
    CLICK_PARAGRAPH    ("clickPar"), 
    
    /** With group. */
    WITH_GROUP         ("withGroup"), 
    
    /** After group. */
    AFTER_GROUP        ("afterGroup"), 
    
    /** Time tree root. */
    TIMING_ROOT        ("tmRoot");
    
    private final String value;
    
    STTLTimeNodeType(String value) {
        this.value = value;
    }
}
