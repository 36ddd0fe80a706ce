/*
 * Control ptg node with id 0x15 and size 1 that turns a parser node's spacing counts into
 * SpaceAttrPtgNode children.
 */
package com.tf.spreadsheet.doc.formula;

public class ParenPtgNode extends ControlPtgNode {
    public ParenPtgNode() {
        super((byte) 0x15);
    }

    /**
     * Children are appended in the order return count (type 3), space count (type 2), then for a
     * NodeParen right return (type 5) and right space (type 4); each is added only when its count
     * is above zero.
     */
    public void appendSpaceAttr(SimpleNode parentNode) {
        if (parentNode.getReturnCount() > 0) {
            addChild(new SpaceAttrPtgNode((byte) 3, parentNode.getReturnCount()));
        }

        if (parentNode.getSpaceCount() > 0) {
            addChild(new SpaceAttrPtgNode((byte) 2, parentNode.getSpaceCount()));
        }

        if (parentNode instanceof NodeParen) {
            NodeParen parenNode = (NodeParen) parentNode;
            if (parenNode.getRightReturnCount() > 0) {
                addChild(new SpaceAttrPtgNode((byte) 5, parenNode.getRightReturnCount()));
            }

            if (parenNode.getRightSpaceCount() > 0) {
                addChild(new SpaceAttrPtgNode((byte) 4, parenNode.getRightSpaceCount()));
            }
        }
    }

    public short size() {
        return 1;
    }
}
