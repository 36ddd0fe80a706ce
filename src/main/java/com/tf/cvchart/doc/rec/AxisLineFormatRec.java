/*
 * Holds a short ID for one axis line, set through setAxisLineID and carried over by clone.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class AxisLineFormatRec extends Node {
    private short m_sID;

    public final void setAxisLineID(short p_sID) {
        this.m_sID = p_sID;
    }

    public Object clone() {
        AxisLineFormatRec cloneObj = new AxisLineFormatRec();

        cloneObj.m_sID = this.m_sID;

        return cloneObj;
    }
}
