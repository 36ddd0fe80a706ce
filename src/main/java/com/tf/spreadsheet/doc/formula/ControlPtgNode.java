/*
 * Formula token node that only passes its type to BasePtgNode.
 */
package com.tf.spreadsheet.doc.formula;

public class ControlPtgNode extends BasePtgNode
{

    public ControlPtgNode(byte type)
    {
        super(type);
    }
}
