package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Wrapper Record. record id :0x0851 Wrapper Section.
 */
public class WrapperRec extends Node {

    private short recordID = (short) 0x0851;
    private short zeroField = (short) 0;
    private byte grBit = 0x10;
    private byte field1 = 0x24;
    private short size;
    private byte[] data;

    public WrapperRec() {
    }

    /**
     * create clone.
     * @return clone node.
     */
    public Object clone() {
        WrapperRec node = new WrapperRec();

        // The record ID is reset to 0x0851 rather than copied.
        node.recordID = (short) 0x0851;
        node.zeroField = 0;
        node.field1 = field1;
        node.grBit = grBit;
        node.size = size;
        if (data != null) {
            // The copy is sized by size, not data.length. If data is longer than size, the
            // arraycopy throws; if it is shorter, the tail stays zero. Null data leaves the
            // clone's data null.
            node.data = new byte[size];
            System.arraycopy(data, 0, node.data, 0, data.length);
        }

        return node;
    }
    
    /**
     * set the RecordID value.
     * @param recordID - RecordID value.
     */
    public void setRecordID(short recordID) {
        this.recordID = recordID;
    }

    /**
     * set the ZeroField value.
     * @param zeroField - ZeroField value.
     */
    public void setZeroField(short zeroField) {
        this.zeroField = zeroField;
    }   
}
