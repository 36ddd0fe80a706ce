/*
 * Time node holding child time nodes, read from its time-node data and returned as a new list on
 * each call.
 */
package com.tf.show.doc.anim;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Time node that contains child time nodes.
 * 
 */
public abstract class ShowTimeContainerNode extends ShowTimeNode {
    
    public ShowTimeContainerNode(String name) {
        super(name);
    }
    
    public List<ShowTimeNode> getChildTimeNodeList() {
        List<ShowTimeNode> nodeList = null;
        CTTimeNodeList list = this.getTimeNodeData().getChildTimeNodeList();
        if (list != null) {
            nodeList = new ArrayList<ShowTimeNode>(list.size());
            for (int i = 0; i < list.size(); i++) {
                ShowTimeNode node = list.get(i);
                nodeList.add(node);
            }
        }
        // Without a child list, the immutable empty list is returned, so callers must not add to
        // it.
        return (nodeList != null) ? nodeList : Collections.<ShowTimeNode>emptyList();
    }
}
