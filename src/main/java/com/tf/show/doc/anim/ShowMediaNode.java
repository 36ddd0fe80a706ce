/*
 * Time node for media that reads its target element, volume, mute flag and time-node data from one
 * child node named cMediaNode. Each accessor looks that child up again on every call and returns
 * null when it is absent, so callers must handle null for every value.
 */
package com.tf.show.doc.anim;

public class ShowMediaNode extends ShowTimeNode {
    
    public ShowMediaNode(String name) {
        super(name);
    }
    
    /**
     * Returns the target element.
     * 
     * @return target element.
     */
    public Object getTargetElementSpecifier() {
        CTTLCommonMediaNodeData cMediaNode = this.getMediaNodeData();
        return (cMediaNode != null) ? cMediaNode.getTargetElement() : null;
    }
    
    /**
     * Returns value percentage from 0.000% to 100.000%.
     * 
     * @return volume value in the given media.
     */
    public AnimPercentage getVolume() {
        CTTLCommonMediaNodeData cMediaNode = this.getMediaNodeData();
        return (cMediaNode != null) ? cMediaNode.getVolume() : null;
    }
    
    public Boolean isMute() {
        CTTLCommonMediaNodeData cMediaNode = this.getMediaNodeData();
        return (cMediaNode != null) ? cMediaNode.getMute() : null;
    }
    
    /**
     * A child under that name of any other type makes this cast throw ClassCastException.
     */
    protected CTTLCommonMediaNodeData getMediaNodeData() {
        return (CTTLCommonMediaNodeData)(this.getChildNode("cMediaNode"));
    }
    
    public CTTLCommonTimeNodeData getTimeNodeData() {
        CTTLCommonMediaNodeData cMediaNode = this.getMediaNodeData();
        return (cMediaNode != null) ? cMediaNode.getTimeNodeData() : null;
    }
}
