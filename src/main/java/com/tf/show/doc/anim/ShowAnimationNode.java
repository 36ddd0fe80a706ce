package com.tf.show.doc.anim;

/**
 * This element defines an animation effect within the advanced time line. The animation effects defined within it may be defined to run sequentially, in parallel, or exclusively to on another.
 *
 */
public abstract class ShowAnimationNode extends ShowTimeNode {
    
    public ShowAnimationNode(String name) {
        super(name);
    }
    
    /**
     * Returns the cummulative behavior of this animation.
     * 
     * @return the accumulate behavior of this animation
     */
    public STTLBehaviorAccumulateType getAccumulate() {
        CTTLCommonBehaviorData cBhvr = this.getBehaviorData();
        return cBhvr != null ? cBhvr.getAccumulate() : null;
    }
    
    /**
     * Returns the adding behavior of this animation.
     * 
     * @return the additive behavior of this animation
     */
    public STTLBehaviorAdditiveType getAdditive() {
        CTTLCommonBehaviorData cBhvr = this.getBehaviorData();
        return cBhvr != null ? cBhvr.getAdditive() : null;
    }
    
    /**
     * Returns incremental change to the behavior.
     * 
     * @return incremental change to the behavior
     */
    public Object getBy() {
        CTTLCommonBehaviorData cBhvr = this.getBehaviorData();
        // By, from and to are returned as untyped objects, so callers must know the value type to
        // use them.
        return cBhvr != null ? cBhvr.getBy() : null;
    }
    
    /**
     * Returns initial value of the animation.
     * 
     * @return initial value of the animation
     */
    public Object getFrom() {
        CTTLCommonBehaviorData cBhvr = this.getBehaviorData();
        return cBhvr != null ? cBhvr.getFrom() : null;
    }
    
    /**
     * Returns ending value of the animation.
     * 
     * @return ending value of the animation
     */
    public Object getTo() {
        CTTLCommonBehaviorData cBhvr = this.getBehaviorData();
        return cBhvr != null ? cBhvr.getTo() : null;
    }
    
    /**
     * Returns the override behavior of this animation
     * 
     * @return the override behavior of this animation
     */
    public STTLBehaviorOverrideType getOverride() {
        CTTLCommonBehaviorData cBhvr = this.getBehaviorData();
        return cBhvr != null ? cBhvr.getOverride() : null;
    }
    
    /**
     * Returns the target attribute this animation effects.
     * 
     * @return target atribute specifier
     */
    public String getTargetAttributeSpecifier() {
        CTTLCommonBehaviorData cBhvr = this.getBehaviorData();
        if (cBhvr != null) {
            CTTLBehaviorAttributeNameList list = cBhvr.getAttributeNameList();
            if (list != null) {
                // Only the first attribute name is reported, even when the list holds several.
                return list.get(0).getContent();
            }
        }
        return null;
    }
    
    /**
     * Returns the target element this animation effects.
     * 
     * @return target element specifier
     */
    public CTTLTimeTargetElement getTargetElementSpecifier() {
        CTTLCommonBehaviorData cBhvr = this.getBehaviorData();
        return cBhvr != null ? cBhvr.getTargetElement() : null;
    }
    
    /**
     * Behavior data is the child named "cBhvr". The getters above return null when it is absent,
     * and a child of another type under that name makes the cast fail.
     */
    protected CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData)(this.getChildNode("cBhvr"));
    }
    
    /**
     * Timing for an animation is read through its behavior data, not directly from this node, so
     * it is null whenever "cBhvr" is missing.
     */
    public CTTLCommonTimeNodeData getTimeNodeData() {
        CTTLCommonBehaviorData cBhvr = this.getBehaviorData();
        return cBhvr != null ? cBhvr.getTimeNodeData() : null;
    }
}
