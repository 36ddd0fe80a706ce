/*
 * Holds a run count and an int array of runs as a chart document node, and clone gives the copy
 * its own array instead of sharing the original's.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class AlRunsRec extends Node {
    private short m_sRunsNumber = 0;

    private int[] m_nayRuns;

    @Override
    public Object clone() {
        AlRunsRec cloneObj = new AlRunsRec();

        cloneObj.m_sRunsNumber = this.m_sRunsNumber;

        // A fresh array sized to the source keeps later writes to either copy from showing up in
        // the other.
        cloneObj.m_nayRuns = new int[this.m_nayRuns.length];
        System.arraycopy(this.m_nayRuns, 0, cloneObj.m_nayRuns, 0, this.m_nayRuns.length);

        return cloneObj;
    }
}
