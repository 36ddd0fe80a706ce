package com.tf.show.doc.anim;

/**
 * Build orders for animating a diagram. Declaration order fixes ordinal() and compareTo(), so
 * inserting a constant shifts every constant after it.
 */
public enum STTLDiagramBuildType {
    
    /** Build the diagram as a whole rather than gradually. */
    WHOLE          ("whole"), 
    
    /** Depth by Node<br>This build type is used to build the diagram depth by node. */
    DEPTH_BY_NODE  ("depthByNode"), 
    
    /** Depth by Branch<br>This build type is used to build the diagram depth by branch. */
    DEPTH_BY_BRANCH("depthByBranch"), 
    
    /** 
     * Breadth by Node<br>
     * This build type is used to build the diagram breadth by node.
     * Whether the build type is allowed depends on the diagram type.
     * If the build type is not allowed, the user interface should only allow the whole up/breadthByNode build type.
     */
    BREADTH_BY_NODE("breadthByNode"), 
    
    /** 
     * Breadth by Layer<br>
     * This build type is used to build the diagram breadth by layer.
     * Whether the build type is allowed depends on the diagram type.
     * If the build type is not allowed, the user interface should only allow the whole up/breadthByNode build type.
     */
    BREADTH_BY_LEVEL("breadthByLvl"), 
    
    /** Clockwise<br>This build type is used to build the diagram starting with the first point in the points list moving clockwise around the diagram. */
    CLOCKWISE               ("cw"), 
    
    /** Clockwise In<br>This build type is used to build the diagram starting with the first point in the points list moving clockwise around the diagram and working in. */
    CLOCKWISE_IN            ("cwIn"), 
    
    /** Clockwise Out<br>This build type is used to build the diagram starting with the first point in the points list moving clockwise around the diagram and working out. */
    CLOCKWISE_OUT           ("cwOut"), 
    
    /** Counter Clockwise<br>This build type is used to build the diagram starting with the first point in the points list moving counter clockwise around the diagram. */
    COUNTER_CLOCKWISE       ("ccw"), 
    
    /** Counter Clockwise In<br>This build type is used to build the diagram starting with the first point in the points list moving counter clockwise around the diagram and working in. */
    COUNTER_CLOCKWISE_IN    ("ccwIn"), 
    
    /** Counter Clockwise Out<br>This build type is used to build the diagram starting with the first point in the points list moving counter clockwise around the diagram and working out. */
    COUNTER_CLOCKWISE_OUT   ("ccwOut"), 
    
    /** In by Ring<br>This build type is used to build the diagram starting with the center (if one exists) and move out in a spiral pattern. */
    IN_BY_RING              ("inByRing"), 
    
    /** Out by Ring<br>This build type is used to build the diagram starting with the outermost layer (possibly several points depending on the diagram layout) and move in in a spiral pattern. */
    OUT_BY_RING             ("outByRing"), 
    
    /** Up<br>This build type is used to build the diagram from bottom to top. */
    UP                      ("up"), 
    
    /** Down<br>This build type is used to build the diagram from top to bottom. */
    DOWN                    ("down"), 
    
    /** 
     * All At Once<br>
     * This build type is used to build the diagram node by node with no pattern.
     * Picks a random point to start with then can go depth first or breadth first depending on what is easier to implement.
     */
    ALL_AT_ONCE             ("allAtOnce"), 
    
    /** 
     * Custom<br>
     * This build type is used for legacy files.
     * Nodes are built one at a time.
     * Any build types that have no diagram algo entry are mapped to cust.
     * diagram entries map directly to diagram algo entries but rotation 0 will not be used.
     * The user interface should only allow the whole and cust build types to be used.
     */
    CUSTOM                  ("cust");
    
    /**
     * The token as it appears in the file. The constructor stores it unchanged, and no lookup from
     * a token back to a constant is defined in this enum.
     */
    private final String value;
    
    STTLDiagramBuildType(String value) {
        this.value = value;
    }
}
